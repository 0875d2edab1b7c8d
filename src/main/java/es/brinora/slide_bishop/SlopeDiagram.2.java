package es.brinora.slide_bishop;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public final class SlopeDiagram {

    /*
    renderiza el talud con sus cotas y, si se pide, la carga
     */
    public final Bitmap renderSlope(int width, int height, double[][] ptosDelTalud1, double loadValue, double IR, double brazo, boolean isCantidadImpacto, double rockSize, double spacingX, double spacingY, boolean flagVista)
    {
        // Expects ptosDelTalud1 as rows {x, y}, at least three of them, with first and last
        // differing in both x and y, or the scale divides by zero. Each consecutive pair becomes
        // one segment of four floats (x0, y0, x1, y1). So [1] is the first y, [4],[5] are point 1,
        // [6],[7] are point 2, and [8],[10] are the x of points 2 and 3. Only the first 4*(n-1)
        // floats are written; the last four stay zero, as do [8] to [11] with just three points.
        float[] coordsTalud1 = new float[4*(ptosDelTalud1.length)];
        double scaleX;
        double scaleY;
        float witdhInicial;
        float heightInicial;

        // Pixels per slope unit across the whole horizontal extent; width 1000 over x from 0 to 50
        // gives 20.
        scaleX = width / (ptosDelTalud1[ptosDelTalud1.length-1][0]-ptosDelTalud1[0][0]);

        // Height is 1.9 times the scaled drop, then clamped to the range height/3 to height*6.
        // Example: a drop of 10 at 20 px per unit gives 380 px.
        int bitmapHeight = (int) (((ptosDelTalud1[0][1])-(ptosDelTalud1[ptosDelTalud1.length-1][1]))*scaleX*1.9);

        if(bitmapHeight > (height*6))
        {
            bitmapHeight = (int)(height*6);
        }

        if(bitmapHeight < height/3)
        {
            float heightMinimo = (float) ((height/3 * 0.3));
            // For short profiles the bitmap gets height/3 (integer division) and a top offset
            // floored at 30% of that. Example: height 1500 gives 500 and a floor of 150; a scaled
            // drop of 200 gives 250+150-200 = 200.
            heightInicial = ((float) ((height/3/2)+heightMinimo-((ptosDelTalud1[0][1]-ptosDelTalud1[ptosDelTalud1.length-1][1])*scaleX)));
            if(heightInicial<heightMinimo)
            {
                heightInicial = heightMinimo;
            }
            bitmapHeight = height/3;
        }
        else
        {
            // Tall profiles get a top margin of 30% of the bitmap height.
            heightInicial = (float) ((bitmapHeight * 0.3));
        }

        // One scale serves both axes so the profile keeps its proportions, and the smaller ratio
        // wins so the drop fits. With 500 px for a drop of 10 and scaleX 20, it gives min(50, 20)
        // = 20.
        scaleY = Math.min(bitmapHeight / (ptosDelTalud1[0][1] - ptosDelTalud1[ptosDelTalud1.length-1][1]), scaleX);

        // Both branches equal -x0*scaleY, which lands the first point at pixel column 0 after the
        // translate.
        witdhInicial = (float) (ptosDelTalud1[0][0] <= 0 ? Math.abs(ptosDelTalud1[0][0])*scaleY : -(Math.abs(ptosDelTalud1[0][0])*scaleY));

        int ptos = 0;

        int cuentaPtos = 4;

        while (ptos < (ptosDelTalud1.length - 1)) {
            coordsTalud1[cuentaPtos * (ptos) + 0] = (float) (ptosDelTalud1[ptos][0]);
            coordsTalud1[cuentaPtos * (ptos) + 1] = (float) (ptosDelTalud1[ptos][1]);

            coordsTalud1[cuentaPtos * (ptos) + 2] = (float) (ptosDelTalud1[ptos + 1][0]);
            coordsTalud1[cuentaPtos * (ptos) + 3] = (float) (ptosDelTalud1[ptos + 1][1]);
            ptos++;
        }

        Bitmap bmp = Bitmap.createBitmap(width, bitmapHeight, Bitmap.Config.ARGB_8888);

        android.graphics.Canvas canvas = new android.graphics.Canvas(bmp);

        canvas.setBitmap(bmp);

        canvas.drawColor(Color.WHITE);

        android.graphics.Paint gridPaint = new android.graphics.Paint();
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStyle(android.graphics.Paint.Style.STROKE);
        // Widths are divided by scaleY because the canvas is scaled before drawing, so strokes
        // come out about 2 px wide.
        gridPaint.setStrokeWidth((float) (2 / scaleY));

        android.graphics.Paint blackPaint = new android.graphics.Paint();
        blackPaint.setColor(Color.BLACK);
        blackPaint.setStyle(android.graphics.Paint.Style.STROKE);
        blackPaint.setStrokeWidth((float) (2 / scaleY));

        // recorrido de la rejilla, sin dibujo
        for (float x = 0; x < canvas.getWidth(); x += scaleY) {
        }

        float yInicio = (float) (0.8 * canvas.getHeight());

        while ( yInicio < canvas.getHeight() && (int)yInicio > 0){
            yInicio = (float) (yInicio  - scaleY);
        }

        canvas.save();

        // Translate in pixels first, then scale; everything drawn until restore is in slope units.
        canvas.translate(witdhInicial, (heightInicial));

        canvas.scale((float) scaleY, (float) scaleY);

        canvas.drawLines(coordsTalud1, blackPaint);

        // Annotation sizes follow the larger of the first y and the x of point 2: 40% sets the
        // angle arc radius, 5% the H offset and arrow size. Example: 10 and 15 give 6 and 0.75.
        float AhCascada = coordsTalud1[1]*0.4f;
        float AhImpacto = coordsTalud1[1]*0.05f;
        if( AhCascada < coordsTalud1[6]*0.4f)
        {
            AhCascada = coordsTalud1[6]*0.4f;
        }
        if( AhImpacto < coordsTalud1[6]*0.05f)
        {
            AhImpacto = coordsTalud1[6]*0.05f;
        }

        //H
        canvas.drawLine(coordsTalud1[0]+AhImpacto, coordsTalud1[1], coordsTalud1[0]+AhImpacto, coordsTalud1[7], gridPaint);

        //flecha inferior
        canvas.drawLine(coordsTalud1[0], coordsTalud1[1]-AhImpacto, (coordsTalud1[0]+2*AhImpacto), (coordsTalud1[1]+AhImpacto), gridPaint);
        canvas.drawLine(coordsTalud1[0], (coordsTalud1[7]-AhImpacto), (coordsTalud1[0]+2*AhImpacto), (coordsTalud1[7]+AhImpacto), gridPaint);
        canvas.drawLine(coordsTalud1[0], coordsTalud1[7], (coordsTalud1[0]+2*AhImpacto), coordsTalud1[7], gridPaint);


        // Angle of the segment from point 1 to point 2, negated. A vertical segment divides by
        // zero in float and yields ±90° rather than an exception.
        float angulo = (float) -Math.toDegrees(Math.atan((coordsTalud1[5]-coordsTalud1[7]) / (coordsTalud1[6]-coordsTalud1[4])));

        float iniArco = 10;
        // Android measures arc angles clockwise from the positive x axis; the arc starts at 10°
        // and sweeps angulo - 20.
        float finArco = angulo - 20;

        //cota alfa
        canvas.drawLine(coordsTalud1[2], coordsTalud1[3], (float) (coordsTalud1[2]+AhCascada*1.25), (coordsTalud1[3]), gridPaint);
        canvas.drawArc(new RectF(coordsTalud1[2]-AhCascada, coordsTalud1[3]-AhCascada, coordsTalud1[2]+AhCascada, coordsTalud1[3]+AhCascada), iniArco, finArco, false, gridPaint);

        Paint textPaint = new Paint();
        textPaint.setColor(Color.GRAY);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setAntiAlias(true);

        //LOAD

        if(isCantidadImpacto){
            // Two arrows at x2 + IR and x2 + IR + brazo joined by a bar. Their height is max(y1/3,
            // x3/10); the heads are a quarter of that to each side and half of it tall.
            Paint loadPaint = new Paint(new Paint());
            loadPaint.setAntiAlias(true);
            loadPaint.setColor(Color.DKGRAY);
            //pintar línea horizontal de carga

            canvas.drawLine(coordsTalud1[8] + (float) IR, coordsTalud1[7]-Math.max(coordsTalud1[5]/3, coordsTalud1[10]/10), coordsTalud1[8] + (float) (IR + brazo), coordsTalud1[7]-Math.max(coordsTalud1[5]/3, coordsTalud1[10]/10), loadPaint);

            //carga
            canvas.drawLine(coordsTalud1[8] + (float) IR, coordsTalud1[7]-Math.max(coordsTalud1[5]/3, coordsTalud1[10]/10),  coordsTalud1[8] + (float) IR, coordsTalud1[7],  loadPaint);
            canvas.drawLine(coordsTalud1[8] + (float) IR,  coordsTalud1[7],  coordsTalud1[8] + (float) IR - Math.max(coordsTalud1[5]/3, coordsTalud1[10]/10)/4,  coordsTalud1[7]-Math.max(coordsTalud1[5]/3, coordsTalud1[10]/10)/2,  loadPaint);
            canvas.drawLine(coordsTalud1[8] + (float) IR,  coordsTalud1[7],  coordsTalud1[8] + (float) IR + Math.max(coordsTalud1[5]/3, coordsTalud1[10]/10)/4,  coordsTalud1[7]-Math.max(coordsTalud1[5]/3, coordsTalud1[10]/10)/2,  loadPaint);

            //flecha carga
            canvas.drawLine(coordsTalud1[8] + (float) (IR + brazo),  coordsTalud1[7]-Math.max(coordsTalud1[5]/3, coordsTalud1[10]/10),  coordsTalud1[8] + (float) (IR + brazo), coordsTalud1[7],  loadPaint);
            canvas.drawLine(coordsTalud1[8] + (float) (IR + brazo),  coordsTalud1[7],  coordsTalud1[8] + (float) (IR + brazo) - Math.max(coordsTalud1[5]/3, coordsTalud1[10]/10)/4,  coordsTalud1[7]-Math.max(coordsTalud1[5]/3, coordsTalud1[10]/10)/2,  loadPaint);
            canvas.drawLine(coordsTalud1[8] + (float) (IR + brazo),  coordsTalud1[7],  coordsTalud1[8] + (float) (IR + brazo) + Math.max(coordsTalud1[5]/3, coordsTalud1[10]/10)/4,  coordsTalud1[7]-Math.max(coordsTalud1[5]/3, coordsTalud1[10]/10)/2,  loadPaint);

        }



        // Text comes after restore so the size 35 and all positions are in pixels, not slope
        // units.
        canvas.restore();

        //TEXTOS grid
        Canvas canvas2 = new Canvas(bmp);
        textPaint.setTextSize(35);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // flagVista picks imperial labels; H shows the first y unrounded.
        String h = "H = " + coordsTalud1[1] + (flagVista ? "ft" : "m");
        // x works out to 0.1 * witdhInicial; y sits halfway down to point 1, in pixels.
        canvas2.drawText(h, (float) (witdhInicial-0.9*witdhInicial), (float) (heightInicial + coordsTalud1[3]*scaleY/2 + textPaint.getTextSize()/2), textPaint);

        String AngTal1=roundTo(-angulo,1) + "º";
        canvas2.drawText(AngTal1, (float) (witdhInicial + 0.2*witdhInicial), (float) (heightInicial + coordsTalud1[3]*scaleY*1.05) - textPaint.getTextSize(), textPaint);

        if (isCantidadImpacto){
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextAlign(Paint.Align.RIGHT);

            float ax = (coordsTalud1[8]+Math.max(coordsTalud1[5]/2, coordsTalud1[10]/(12/2)));

            // Right-aligned at x = width so the value ends at the right edge, just above the top
            // offset.
            canvas2.drawText(roundTo(loadValue,1) + (flagVista ? "lbf/ft" : "kN/m"), width, (float) (heightInicial*0.95), textPaint);
        }


        return bmp;
    }
    /*
    renderiza el talud con sus cotas, la carga, la línea ptosImpacto y las líneas verdes de computeGridLines
     */
    public final Bitmap renderSlopeWithOverlay(
            int width,
            int height,
            double[][] ptosDelTalud1,
            double loadValue,
            double IR,
            double brazo,
            boolean isCantidadImpacto,
            double[][] ptosImpacto,
            boolean isOverlay,
            boolean flagOverlay,
            boolean flagGrid,
            double heightSector,
            double theta2,
            double downSlope,
            double attack
    )
    {
        // Same layout as renderSlope, but units follow isOverlay, not flagOverlay. ptosImpacto is
        // read only when flagOverlay is set and needs at least four rows, since the marker uses
        // the end of its third segment.
        float[] coordsImpacto = new float[2];
        float[] coordsTalud1 = new float[4*(ptosDelTalud1.length)];
        float[][] gridLines;
        double scaleX;
        double scaleY;
        float witdhInicial;
        float heightInicial;

        // Degrees from the x of point 2 over the y of point 1; needs three points.
        double alpha = Math.toDegrees(Math.atan(ptosDelTalud1[2][0] / ptosDelTalud1[1][1]));

        gridLines = computeGridLines(alpha, ptosDelTalud1[0][1], flagGrid, attack, downSlope, theta2, heightSector);

        if (flagOverlay){
            // Replaces the two-float placeholder with the same four-floats-per-segment layout as
            // coordsTalud1.
            coordsImpacto = new float[2*2*ptosImpacto.length];
        }

        scaleX = width / (ptosDelTalud1[ptosDelTalud1.length-1][0]-ptosDelTalud1[0][0]);

        int bitmapHeight = (int) (((ptosDelTalud1[0][1])-(ptosDelTalud1[ptosDelTalud1.length-1][1]))*scaleX*1.9);

        if(bitmapHeight > (height*6))
        {
            bitmapHeight = height*6;
        }

        if(bitmapHeight < height/3)
        {
            float heightMinimo = (float) ((height/3 * 0.3));
            heightInicial = ((float) ((height/3/2)+heightMinimo-((ptosDelTalud1[0][1]-ptosDelTalud1[ptosDelTalud1.length-1][1])*scaleX)));
            if(heightInicial<heightMinimo)
            {
                heightInicial = heightMinimo;
            }
            bitmapHeight = height/3;
        }
        else
        {
            heightInicial = (float) ((bitmapHeight * 0.3));
        }

        scaleY = Math.min(bitmapHeight / (ptosDelTalud1[0][1] - ptosDelTalud1[ptosDelTalud1.length-1][1]), scaleX);

        witdhInicial = (float) (ptosDelTalud1[0][0] <= 0 ? Math.abs(ptosDelTalud1[0][0])*scaleY : -(Math.abs(ptosDelTalud1[0][0])*scaleY));

        int ptos = 0;

        int cuentaPtos = 4;

        while (ptos < (ptosDelTalud1.length - 1)) {
            coordsTalud1[cuentaPtos * (ptos) + 0] = (float) (ptosDelTalud1[ptos][0]);
            coordsTalud1[cuentaPtos * (ptos) + 1] = (float) (ptosDelTalud1[ptos][1]);

            coordsTalud1[cuentaPtos * (ptos) + 2] = (float) (ptosDelTalud1[ptos + 1][0]);
            coordsTalud1[cuentaPtos * (ptos) + 3] = (float) (ptosDelTalud1[ptos + 1][1]);
            ptos++;
        }

        if (flagOverlay){
            ptos = 0;
            cuentaPtos = 4;
            while (ptos < (ptosImpacto.length - 1)) {
                coordsImpacto[cuentaPtos * (ptos) + 0] = (float)  (ptosImpacto[ptos][0]);
                coordsImpacto[cuentaPtos * (ptos) + 1] = (float)  (ptosImpacto[ptos][1]);

                coordsImpacto[cuentaPtos * (ptos) + 2] = (float) (ptosImpacto[ptos + 1][0]);
                coordsImpacto[cuentaPtos * (ptos) + 3] = (float) (ptosImpacto[ptos + 1][1]);
                ptos++;
            }
        }

        Bitmap bmp = Bitmap.createBitmap(width, bitmapHeight, Bitmap.Config.ARGB_8888);

        android.graphics.Canvas canvas = new android.graphics.Canvas(bmp);

        canvas.setBitmap(bmp);

        canvas.drawColor(Color.WHITE);

        android.graphics.Paint gridPaint = new android.graphics.Paint();
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStyle(android.graphics.Paint.Style.STROKE);
        gridPaint.setStrokeWidth((float) (2 / scaleY));

        android.graphics.Paint blackPaint = new android.graphics.Paint();
        blackPaint.setColor(Color.BLACK);
        blackPaint.setStyle(android.graphics.Paint.Style.STROKE);
        blackPaint.setStrokeWidth((float) (2 / scaleY));

        android.graphics.Paint bluePaint = new android.graphics.Paint();
        bluePaint.setColor(Color.BLUE);
        bluePaint.setStyle(android.graphics.Paint.Style.STROKE);
        bluePaint.setStrokeWidth((float) (2 / scaleY));

        int [] colors = {Color.BLUE, Color.BLUE, Color.BLUE, Color.BLACK, Color.BLACK, Color.BLACK};

        // recorrido de la rejilla, sin dibujo
        for (float x = 0; x < canvas.getWidth(); x += scaleY) {
        }

        float coorYOriginal = (float) (0.8 * canvas.getHeight());

        while ( coorYOriginal < canvas.getHeight() && (int)coorYOriginal > 0){
            coorYOriginal = (float) (coorYOriginal  - scaleY);
        }

        canvas.save();

        canvas.translate(witdhInicial, (heightInicial));

        canvas.scale((float) scaleY, (float) scaleY);

        canvas.drawLines(coordsTalud1, blackPaint);

        if (flagOverlay){
            canvas.drawLines(coordsImpacto, bluePaint);
        }

        // Same sizes as in renderSlope, written with Math.max.
        float AhCascada = Math.max(coordsTalud1[6]*0.4f, coordsTalud1[1]*0.4f);
        float AhImpacto = Math.max(coordsTalud1[6]*0.05f, coordsTalud1[1]*0.05f);

        //H
        canvas.drawLine(coordsTalud1[0]+AhImpacto, coordsTalud1[1], coordsTalud1[0]+AhImpacto, coordsTalud1[7], gridPaint);

        //flecha inferior
        canvas.drawLine(coordsTalud1[0], coordsTalud1[1]-AhImpacto, (coordsTalud1[0]+2*AhImpacto), (coordsTalud1[1]+AhImpacto), gridPaint);
        canvas.drawLine(coordsTalud1[0], coordsTalud1[7]-AhImpacto, (coordsTalud1[0]+2*AhImpacto), (coordsTalud1[7]+AhImpacto), gridPaint);
        canvas.drawLine(coordsTalud1[0], coordsTalud1[7], (coordsTalud1[0]+2*AhImpacto), coordsTalud1[7], gridPaint);

        if (flagOverlay){
            //marca impacto
            float[] ptosTriangulo = new float[6];

            // Triangle tip at (x-4a, y) of ptosImpacto[3], with a = AhImpacto. Its base lies 3a
            // lower in y, from x-7a to x-a.
            ptosTriangulo[0] = coordsImpacto[10]-7*AhImpacto;
            ptosTriangulo[1] = coordsImpacto[11]-3*AhImpacto;
            ptosTriangulo[2] = coordsImpacto[10]-4*AhImpacto;
            ptosTriangulo[3] = coordsImpacto[11];
            ptosTriangulo[4] = coordsImpacto[10]-AhImpacto;
            ptosTriangulo[5] = coordsImpacto[11]-3*AhImpacto;

            // vertexCount counts floats, so six values make one triangle.
            canvas.drawVertices(android.graphics.Canvas.VertexMode.TRIANGLES, ptosTriangulo.length, ptosTriangulo, 0, null, 0, colors, 0, null, 0, 0, new android.graphics.Paint());
        }

        float iniArco = 10;
        float angulo = (float) -Math.toDegrees(Math.atan((coordsTalud1[5]-coordsTalud1[7]) / (coordsTalud1[6]-coordsTalud1[4])));
        float finArco = angulo - 20;

        //cota alfa
        canvas.drawLine(coordsTalud1[2], coordsTalud1[3], (float) (coordsTalud1[2]+AhCascada*1.25), (coordsTalud1[3]), gridPaint);
        canvas.drawArc(new RectF(coordsTalud1[2]-AhCascada, coordsTalud1[3]-AhCascada, coordsTalud1[2]+AhCascada, coordsTalud1[3]+AhCascada), iniArco, finArco, false, gridPaint);

        Paint textPaint = new Paint();
        textPaint.setColor(Color.GRAY);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setAntiAlias(true);

        //LOAD

        if(isCantidadImpacto){
            Paint loadPaint = new Paint(new Paint());
            loadPaint.setAntiAlias(true);
            loadPaint.setColor(Color.DKGRAY);
            //pintar línea horizontal de carga

            canvas.drawLine(coordsTalud1[8] + (float) IR, coordsTalud1[7]-Math.max(coordsTalud1[5]/3, coordsTalud1[10]/10), coordsTalud1[8] + (float) (IR + brazo), coordsTalud1[7]-Math.max(coordsTalud1[5]/3, coordsTalud1[10]/10), loadPaint);

            //carga
            canvas.drawLine(coordsTalud1[8] + (float) IR, coordsTalud1[7]-Math.max(coordsTalud1[5]/3, coordsTalud1[10]/10),  coordsTalud1[8] + (float) (IR), coordsTalud1[7],  loadPaint);
            canvas.drawLine(coordsTalud1[8] + (float) IR,  coordsTalud1[7],  coordsTalud1[8] + (float) IR - Math.max(coordsTalud1[5]/3, coordsTalud1[10]/10)/4,  coordsTalud1[7]-Math.max(coordsTalud1[5]/3, coordsTalud1[10]/10)/2,  loadPaint);
            canvas.drawLine(coordsTalud1[8] + (float) IR,  coordsTalud1[7],  coordsTalud1[8] + (float) IR + Math.max(coordsTalud1[5]/3, coordsTalud1[10]/10)/4,  coordsTalud1[7]-Math.max(coordsTalud1[5]/3, coordsTalud1[10]/10)/2,  loadPaint);

            //flecha carga
            canvas.drawLine(coordsTalud1[8] + (float) (IR + brazo),  coordsTalud1[7]-Math.max(coordsTalud1[5]/3, coordsTalud1[10]/10),  coordsTalud1[8] + (float) (IR + brazo), coordsTalud1[7],  loadPaint);
            canvas.drawLine(coordsTalud1[8] + (float) (IR + brazo),  coordsTalud1[7],  coordsTalud1[8] + (float) (IR + brazo) - Math.max(coordsTalud1[5]/3, coordsTalud1[10]/10)/4,  coordsTalud1[7]-Math.max(coordsTalud1[5]/3, coordsTalud1[10]/10)/2,  loadPaint);
            canvas.drawLine(coordsTalud1[8] + (float) (IR + brazo),  coordsTalud1[7],  coordsTalud1[8] + (float) (IR + brazo) + Math.max(coordsTalud1[5]/3, coordsTalud1[10]/10)/4,  coordsTalud1[7]-Math.max(coordsTalud1[5]/3, coordsTalud1[10]/10)/2,  loadPaint);

        }

        android.graphics.Paint greenPaint = new android.graphics.Paint();
        greenPaint.setColor(Color.rgb(0,128,0));
        greenPaint.setStyle(android.graphics.Paint.Style.STROKE);
        // Twice the stroke of the profile, about 4 px after scaling.
        greenPaint.setStrokeWidth((float) (4 / scaleY));

        // gridLines may be null; each row is drawn as x0, y0, x1, y1 in slope units.
        if (gridLines != null) {
            for (float[] pts : gridLines) {
                canvas.drawLine(pts[0], pts[1], pts[2], pts[3], greenPaint);
            }
        }


        canvas.restore();

        //TEXTOS grid
        Canvas canvas2 = new Canvas(bmp);
        textPaint.setTextSize(35);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // isOverlay picks ft here and lbf/ft for the load text below.
        String h = "H = " + coordsTalud1[1] + "m";

        if (isOverlay) {
            h = "H = " + coordsTalud1[1] + "ft";
        }

        canvas2.drawText(h, (float) (witdhInicial-0.9*witdhInicial), (float) (heightInicial + (coordsTalud1[3]*scaleY)/2 + (textPaint.getTextSize()/2)), textPaint);

        String AngTal1=roundTo(-angulo,1) + "º";

        canvas2.drawText(AngTal1, (float) (witdhInicial + 0.2*witdhInicial), (float) (heightInicial + (coordsTalud1[3]*scaleY*1.05)) - textPaint.getTextSize(), textPaint);

        if (isCantidadImpacto){
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextAlign(Paint.Align.RIGHT);

            float ax = (coordsTalud1[8]+Math.max(coordsTalud1[5]/2, coordsTalud1[10]/(12/2)));

            if (isOverlay) {
                canvas2.drawText(roundTo(loadValue,1) + "lbf/ft", width, (float) (heightInicial*0.95), textPaint);
            }else {
                canvas2.drawText(roundTo(loadValue,1) + "kN/m", width, (float) (heightInicial*0.95), textPaint);
            }
        }


        return bmp;
    }
}
