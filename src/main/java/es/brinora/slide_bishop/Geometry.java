/*
 * Measures polygons given as arrays of [x, y] points and computes surcharge loads over a span.
 * Material and surcharge values are read from static getters on BishopSolver. The area methods
 * take their vertex count from BishopSolver.getLayerCount() rather than from the array length, so
 * each array they receive must hold at least that many points. The angle, distance and overlap
 * methods use only points 2 and 3, and getWidth uses only points 0 and 1. computeScore multiplies
 * the area by the unit weight.
 */
package es.brinora.slide_bishop;

public final class Geometry {

    private Geometry(){}

    public Geometry(kotlin.jvm.internal.DefaultConstructorMarker marker){
        this();
    }

    public final int getCount(){
        return BishopSolver.getLayerCount();
    }

    public final double getUnitWeight(){
        return BishopSolver.getUnitWeight();
    }

    public final double getWaterUnitWeight(){
        return BishopSolver.getWaterUnitWeight();
    }

    public final double getSurchargeStartX(){
        return BishopSolver.getSurchargeStartX();
    }

    public final double getSurchargeEndX(){
        return BishopSolver.getSurchargeEndX();
    }

    public final double getSurchargeLoad(){
        return BishopSolver.getSurchargeLoad();
    }

    // Share of the span from low to high that lies on the band from getSurchargeStartX() to getSurchargeEndX(), times getSurchargeLoad()
    public final double computeLoad(double low, double high){
        double load = 0;
        // Zero unless the span reaches the band. Low 2, high 6, band 4 to 8, rate 10 gives 0.5 × 10
        // × 4 = 20.
        if (!(high < getSurchargeStartX()) && !(low > getSurchargeEndX())) {
            double length = high - low;
            double fraction = (Math.min(high, getSurchargeEndX()) - Math.max(low, getSurchargeStartX())) / length;
            load = (fraction > 1 ? 1.0 : fraction) * getSurchargeLoad() * length;
        }
        return load;
    }

    public final double computeArea(double[][] Dovela){
        int nCount = getCount();
        double pdArea = 0;
        for ( int ulIndex = 0; ulIndex < nCount - 1; ulIndex++)
        {
            // This is the shoelace sum over each edge, adding x_i*y_(i+1) minus y_i*x_(i+1). The
            // statement after the loop closes the polygon from the last point back to the first.
            // For the unit square (0,0),(1,0),(1,1),(0,1) with a count of 4, the terms are 0, 1, 1
            // and 0, which gives 2 and, halved, an area of 1.
            pdArea += Dovela[ulIndex][0]*Dovela[ulIndex+1][1] - Dovela[ulIndex][1]*Dovela[ulIndex+1][0];
        }
        pdArea += Dovela[nCount - 1][0]*Dovela[0][1] - Dovela[nCount - 1][1]*Dovela[0][0];
        pdArea = Math.abs(pdArea)/2;

        return pdArea;
    }

    public final double computeSignedArea(double[][] Dovela){

        // A null array gives 0 here, whereas computeArea does not check for null. The rest is the
        // same shoelace sum, made non-negative.
        if (Dovela == null){
            return 0;
        }

        int nCount = getCount();
        double pdArea = 0;
        for ( int ulIndex = 0; ulIndex < nCount - 1; ulIndex++)
        {
            pdArea += Dovela[ulIndex][0]*Dovela[ulIndex+1][1] - Dovela[ulIndex][1]*Dovela[ulIndex+1][0];
        }
        pdArea += Dovela[nCount - 1][0]*Dovela[0][1] - Dovela[nCount - 1][1]*Dovela[0][0];
        pdArea = Math.abs(pdArea)/2;

        return pdArea;
    }

    public final double computeAngle(double[][] Dovela){
        // Gives the angle in degrees of the edge from point 2 to point 3. atan keeps the result
        // between -90 and 90, and equal x values give a ratio of ±infinity and therefore ±90.
        return Math.toDegrees(Math.atan((Dovela[3][1] - Dovela[2][1])/(Dovela[3][0] - Dovela[2][0])));
    }

    public final double computeDistance(double[][] Dovela){
        // Euclidean length of the same edge, from point 2 to point 3.
        return Math.pow(Math.pow(Dovela[3][1] - Dovela[2][1], 2) + Math.pow(Dovela[3][0] - Dovela[2][0], 2), 0.5);
    }

    public final double getWidth(double[][] Dovela){

        return Dovela[1][0] - Dovela[0][0];
    }

    public final double computeOverlap(double[][] dovelaA, double[][] dovelaB){

        double overlap = 0;

        if (dovelaB != null) {
            // Compares the mid-heights of edge 2–3 in each polygon. With B at 5 and A at 3 the
            // result is 2, and a negative result or a null B gives 0.
            double topB = (dovelaB[3][1] + dovelaB[2][1]) / 2.0;

            double bottomA = (dovelaA[3][1] + dovelaA[2][1]) / 2.0;

            overlap = topB - bottomA;
        }
        if (overlap <= 0) {
            overlap = 0;
        }
        return overlap;
    }

    public final double computeScore(double[][] dovelas2){
        return computeArea(dovelas2) * getUnitWeight();
    }

}
