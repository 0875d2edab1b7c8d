package es.brinora.slide_bishop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

// Draws the slope diagram into a bitmap.
public final class SlopeDiagram {

    /**
     * Draws the slope, surcharge, slip-circle sector, grid and labels onto a white ARGB bitmap,
     * then crops the white borders. result3 must hold at least 15 values. Indices 0 to 2 give the
     * circle centre and radius, 3 is the factor of safety, and 11 to 14 give the two ends of the
     * slip surface.
     */
    public final Bitmap createSlopeBitmap(int sz, int szFinal, double[][]
            ptosDelTalud1, double[] result3, double cargaG, double cargaD, double
                                                  cargaL, boolean terraplen, double[][] ptosCarga, double
                                                  SC, double angInterno, double densidad, Context context,
                                          boolean imperial, boolean gridShow, double coordGridTermino, double
                                                  resolucion, double offSetNivel, double desplazamiento, double[][] solvedGridPatronM, double
                                                  progreso, double aReal) {
        // Each consecutive pair of points becomes one segment (x0, y0, x1, y1) for
        // Canvas.drawLines. So index 1 is point 0's y, 3 and 5 are point 1's y, 7 is point 2's y,
        // 8 is point 2's x and 10 is point 3's x. The input therefore needs at least four points.
        float [] ptosDelTalud = new float[ptosDelTalud1.length*4];
        //-----------------------------------------------------------------------
        //Resolution of our final image
        double pixelsByMeterMaxResolution = szFinal;
        // Pixels per metre that fit the slope width into szFinal. For example, 1000 px over 40 m
        // gives 25 px/m.
        double pixelsByMeterHeight = pixelsByMeterMaxResolution/(ptosDelTalud1[ptosDelTalud1.length-1][0] -ptosDelTalud1
                [0][0]);
        if (pixelsByMeterMaxResolution/(result3[13] -result3[11])<pixelsByMeterHeight){
            pixelsByMeterHeight = pixelsByMeterMaxResolution/(result3[13] -result3[11]);
            // The slip-circle span replaces the x of the first and fourth points here. This writes
            // into the caller's array, and every later read of ptosDelTalud1 sees the new values.
            ptosDelTalud1[0][0]= result3[11];
            ptosDelTalud1[3][0]= result3[13];
        }
        // The height span times the scale, doubled and capped at sz*6, plus 25 % of the span. For
        // example, 10 m at 25 px/m gives min(500, 6*sz) + 62.
        int finalHeight = (int) (Math.min((int) ((Math.max(ptosDelTalud1[0][1], result3[1])-Math.min(ptosDelTalud1[ptosDelTalud1.length-1][1], result3[1]-result3[2]))*pixelsByMeterHeight*2), sz*6)+ (Math.max(ptosDelTalud1[0][1],result3[1])-Math.min(ptosDelTalud1[ptosDelTalud1.length -1][1], result3[1]-result3[2]))*pixelsByMeterHeight*.25);
        // If the estimated height fits, the target drops to sz/2, but never below finalHeight.
        if (finalHeight<=szFinal){
            szFinal=sz/2;
            if (finalHeight>=szFinal){
                szFinal=finalHeight;
            }
        }
        double controlDimensionReduction = 3;
        double controlMarginReductionBottom = 10;
        double DifControlBot = -Math.max(ptosDelTalud1[1][1]/controlDimensionReduction,
                ptosDelTalud1[3][0]/controlMarginReductionBottom) + ptosDelTalud1[2][1];
        double DifControlTop = ptosDelTalud1[ptosDelTalud1.length-1][0]-ptosDelTalud1[0][0];
        double DifControlCG = (ptosDelTalud1[ptosDelTalud1.length-1][0]-result3[0]);
        //we increase the width of the actual drawing because we do not draw forces or soil base lines
        double finalWidth = Math.max(DifControlTop, DifControlCG)*1.6;

        //Height of image
        double DifHeightGeo = result3[1]-(ptosDelTalud1[2][1]- (float) Math.max(ptosDelTalud1[0][1]*.25,(-(result3[1])-
                ptosDelTalud1[0][1]+result3[2])));
        double DifHeightCircle = -DifControlBot+ptosDelTalud1[0][1]-(ptosDelTalud1[2][1]- (float) Math.max(ptosDelTalud1[0][1]*.25,(-(result3[1])-
                ptosDelTalud1[0][1]+result3[2])));
        double DifReal = Math.max(DifHeightGeo, DifHeightCircle);
        double DifHeight = 2*DifReal;
        // Vertical margin left over above the drawing
        double DifMargin = (DifHeight-(Math.max(result3[1], -DifControlBot+ptosDelTalud1[0][1])+
                Math.max(ptosDelTalud1[0][1]*.5, (-(result3[1])-ptosDelTalud1[0][1]+result3[2]))))/2;
        controlDimensionReduction = szFinal;
        controlDimensionReduction = controlDimensionReduction/DifHeight;
        // Take the smaller of the horizontal and vertical scales so both dimensions fit.
        pixelsByMeterHeight = Math.min(controlDimensionReduction, pixelsByMeterHeight);
        int heightFigure = (int) (DifHeight*pixelsByMeterHeight);  //Altura de la figura
        int widthFigure = (int) (finalWidth*pixelsByMeterHeight);
        //The figure is at least half as high as it is wide
        heightFigure = Math.max(heightFigure, widthFigure/2);
        // Vertical pixel offset that moves the top of the drawing down by the margin.
        float ConVerCircleX =(float) ((Math.max(result3[1], DifControlBot) - ptosDelTalud1[0][1] + DifMargin)*pixelsByMeterHeight);
        double desplaBase = Math.min(ptosDelTalud1[0][0], result3[0]);
        // Both branches equal -desplaBase * scale. For example, desplaBase = -4 at 25 px/m shifts
        // the drawing 100 px right.
        float ConHorCircleY = (float) (desplaBase<=0? Math.abs(desplaBase)*pixelsByMeterHeight : -(Math.abs(desplaBase)*pixelsByMeterHeight));
        Log.e("SolvedSlope corr", ConHorCircleY+" - ");
        // Copy the ptosDelTalud[][] to an array float []
        for(int i=0;i<ptosDelTalud1.length-1;i++){
            ptosDelTalud[i*4]=(float) ptosDelTalud1[i][0];
            ptosDelTalud[i*4+1]=(float) ptosDelTalud1[i][1];
            ptosDelTalud[i*4+2]=(float) ptosDelTalud1[i+1][0];
            ptosDelTalud[i*4+3]=(float) ptosDelTalud1[i+1][1];
        }
        //--------------------------------------------------------
        //________________________BITMAP_________________________
        final Bitmap bmp = Bitmap.createBitmap(widthFigure, heightFigure, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bmp);
        canvas.setBitmap(bmp);
        // We put white background
        canvas.drawColor(Color.WHITE);

        //We define the paint we will use in every call to drawline
        Paint paintGray = new Paint();
        paintGray.setColor(Color.LTGRAY);
        paintGray.setStyle(Paint.Style.STROKE);
        // The canvas is scaled by pixelsByMeterHeight, so widths are divided by it to come out as
        // 2 px on the bitmap. The same applies to the 35 px text, the 4 px grid and the 8 px
        // dashes.
        float corrStrokeWidth = (float) (2/pixelsByMeterHeight);
        paintGray.setStrokeWidth(corrStrokeWidth);
        paintGray.setAntiAlias(true);
        Paint paintBlue = new Paint();
        int teal = Color.rgb(0, 127, 127);
        paintBlue.setColor(teal);
        paintBlue.setStyle(Paint.Style.STROKE);
        paintBlue.setStrokeWidth(corrStrokeWidth);
        paintBlue.setAntiAlias(true);
        Paint paintBlack = new Paint();
        paintBlack.setColor(Color.BLACK);
        paintBlack.setStyle(Paint.Style.STROKE);
        paintBlack.setStrokeWidth(corrStrokeWidth);
        paintBlack.setAntiAlias(true);

        //Blue paint for real land
        Paint pBlue = new Paint();
        pBlue.setColor(Color.BLUE);
        pBlue.setStyle(Paint.Style.STROKE);
        pBlue.setStrokeWidth(corrStrokeWidth);

        //vertices de nuestra fleche
        int[] arrowColors = new int [] {Color.WHITE, Color.BLUE, Color.WHITE, Color.BLACK, Color.BLACK,
                Color.BLACK};
        //Reference Paint
        for (float yy = 0; yy<canvas.getWidth(); yy+=pixelsByMeterHeight){
        }
        for (float xx = (float) (canvas.getHeight()*.8); xx<canvas.getHeight() && ((int) xx)>0; xx-=pixelsByMeterHeight){
        }
        //############################################################################
        canvas.save();
        // Translate in pixels first, then scale. From here on every coordinate is in metres, until
        // restore() brings the text back to pixel space.
        canvas.translate(ConHorCircleY, ConVerCircleX);


        canvas.scale((float) pixelsByMeterHeight, (float) pixelsByMeterHeight);
        // Arrow and marker sizes scale with the larger of point 2's x and point 0's y.
        float triangLD = Math.max(ptosDelTalud[6]*.4f, ptosDelTalud[1]*.4f);
        float triangSD = Math.max(ptosDelTalud[6]*.05f, .05f*ptosDelTalud[1]);
        float triangVD = Math.max(ptosDelTalud[6]*.03f, .03f*ptosDelTalud[1]);
        //ARROW
        canvas.drawLine(ptosDelTalud[0]+triangSD, ptosDelTalud[1], ptosDelTalud[0]+triangSD, ptosDelTalud[7], paintGray);
        canvas.drawLine(ptosDelTalud[0], ptosDelTalud[1]-triangSD, ptosDelTalud[0]+2*triangSD, ptosDelTalud[1]+triangSD, paintGray);
        canvas.drawLine(ptosDelTalud[0], ptosDelTalud[7]-triangSD, ptosDelTalud[0]+2*triangSD, ptosDelTalud[7]+triangSD, paintGray);
        canvas.drawLine(ptosDelTalud[0], ptosDelTalud[7], ptosDelTalud[0]+2*triangSD, ptosDelTalud[7], paintGray);
        //FOR DRAW SURCHARGE
        if (ptosCarga!=null){
            //Copy the ptosCarga[][] to an array float []
            float[] ptosCarg = new float[ptosCarga.length * 4];
            for(int i=0;i<ptosCarga.length-1;i++){
                ptosCarg[i*4]=(float) ptosCarga[i][0];
                ptosCarg[i*4+1]=(float) ptosCarga[i][1];
                ptosCarg[i*4+2]=(float) ptosCarga[i+1][0];
                ptosCarg[i*4+3]=(float) ptosCarga[i+1][1];
            }
            // isR points at the last load point's x. For example, 5 points give length 20 and isR
            // 14, which is ptosCarga[4][0]. The code also reads ptosCarg[11], so ptosCarga needs
            // at least four points.
            int isR = ptosCarg.length-6;
            //The arrowhead stays at the original end of the line
            float xArrow = ptosCarg[isR];
            // This stretches the load line so it reaches at least cargaD + cargaL past the third
            // point's x. The arrowhead keeps the x saved in xArrow.
            ptosCarg[isR] = Math.max(ptosCarg[8]+(float)(cargaD+cargaL), ptosCarg[isR]);
            // Six floats make three vertices, forming one triangle. drawVertices reads one colour
            // per vertex from arrowColors.
            float[] ptosTriaRio =  new float[6];
            ptosTriaRio[0] = xArrow-7*triangSD;
            ptosTriaRio[1] = ptosCarg[11]-3*triangSD;
            ptosTriaRio[2] = xArrow-4*triangSD;
            ptosTriaRio[3] = ptosCarg[11];
            ptosTriaRio[4] = xArrow-triangSD;
            ptosTriaRio[5] = ptosCarg[11]-3*triangSD;
            //DRAW ARROWHEAD
            canvas.drawVertices(Canvas.VertexMode.TRIANGLES, 6, ptosTriaRio, 0, null, 0, arrowColors, 0, null, 0,
                    0, new Paint());
            canvas.drawLines(ptosCarg, pBlue);
        }
        // Slope angle in degrees between points 1 and 2, negated. The arc below runs from 10° to
        // this angle minus 10°, so it stays inside both edges.
        float angSueloDer = (float) ((-Math.toDegrees(Math.atan((ptosDelTalud[5]-ptosDelTalud[7])/
                (ptosDelTalud[6]-ptosDelTalud[4]))))); //ang de ladera en grados
        canvas.drawLine(ptosDelTalud[2] , ptosDelTalud[3], (float) (ptosDelTalud[2]+triangLD*1.25), ptosDelTalud[3], paintGray);
        canvas.drawArc(new RectF(ptosDelTalud[2]-triangLD, ptosDelTalud[3]-triangLD, ptosDelTalud[2]+
                triangLD, ptosDelTalud[3]+triangLD), 10f, angSueloDer-20, false, paintGray);
        canvas.drawLine(0f, ptosDelTalud[1]+ptosDelTalud[1]/2,0,ptosDelTalud[7]-(float)(ptosDelTalud[1]*.1),paintBlue);
        canvas.drawLine(0, ptosDelTalud[7]-(float)(ptosDelTalud[1]*.1), -triangVD, ptosDelTalud[7]+triangSD, paintBlue);
        canvas.drawLine(0, ptosDelTalud[7]-(float) (ptosDelTalud[1]*.1), triangVD, ptosDelTalud[7]+triangSD, paintBlue);
        canvas.drawLine(0, ptosDelTalud[1],ptosDelTalud[2]+3*triangLD, ptosDelTalud[1], paintBlue);
        canvas.drawLine(ptosDelTalud[2]+3*triangLD, ptosDelTalud[1], ptosDelTalud[2]+3*triangLD-2*triangSD, ptosDelTalud[1]-triangVD, paintBlue);
        canvas.drawLine(ptosDelTalud[2]+3*triangLD, ptosDelTalud[1], ptosDelTalud[2]+3*triangLD-2*triangSD, ptosDelTalud[1]+triangVD, paintBlue);
        //TEXT SECTION FORATTRIBUTES AND FORCES
        Paint paint_text_color = new Paint();
        paint_text_color.setColor(Color.GRAY);
        paint_text_color.setStyle(Paint.Style.STROKE);
        paint_text_color.setTextAlign(Paint.Align.LEFT);
        paint_text_color.setTextSize((float) (35/pixelsByMeterHeight));
        paint_text_color.setAntiAlias(true);
        // Red is used for the slip sector only. The paint is set back to black before the profile
        // is drawn.
        paintBlack.setColor(Color.RED);
        //ANGLE DRAWING
        float angleEsferaIni = (float) Math.toDegrees(Math.atan((result3[1]-result3[14])/(result3[13]-result3[0])));
        float SideA = (float) Math.sqrt(Math.pow(result3[13]-result3[11], 2)+ Math.pow(result3[12]-result3[14], 2));
        float SideB = (float) Math.sqrt(Math.pow((result3[0]-result3[13]), 2)+ Math.pow(result3[1]-result3[14], 2));
        float SideC = (float) Math.sqrt(Math.pow((result3[0]-result3[11]), 2)+ Math.pow(result3[1]-result3[12], 2));
        // By the law of cosines this is the angle at the circle centre between the two ends of the
        // slip surface, which SideA joins. It is used as the sweep starting from angleEsferaIni.
        float angleEsfera = (float) Math.toDegrees(Math.acos((Math.pow(SideA, 2)-Math.pow(SideB, 2)-Math.pow(SideC, 2))/(-2*SideB*SideC)));

        //SLIP CIRCLE ANGLE
        float arco1 = (float) (ptosDelTalud[2]+result3[0]+0.0-result3[2]);
        float arco2 = (float) (ptosDelTalud[3]-result3[1]+0.0-result3[2]);
        float arco3 = (float) (ptosDelTalud[2]+result3[0]+0.0+result3[2]);
        float arco4 = (float) (ptosDelTalud[3]-result3[1]+0.0+result3[2]);
        canvas.drawArc(new RectF(arco1, arco2, arco3, arco4), angleEsferaIni, angleEsfera, true, paintBlack);
        //FOR DRAW SURCHARGE
        if (terraplen){
            Paint textTerraplen = new Paint();
            Paint cargaFlechas = new Paint(textTerraplen);
            cargaFlechas.setAntiAlias(true);
            cargaFlechas.setColor(Color.DKGRAY);
            //Top line of the load
            float loadY = ptosDelTalud[7] - Math.max(ptosDelTalud[5]/3, ptosDelTalud[10]/10);
            canvas.drawLine(ptosDelTalud[8]+(float) (cargaD), loadY, ptosDelTalud[8]+(float) (
                    cargaD+cargaL), loadY, cargaFlechas);
            //arrow at the start of the load
            canvas.drawLine(ptosDelTalud[8]+(float) (cargaD), ptosDelTalud[7]-
                    Math.max(ptosDelTalud[5]/3, ptosDelTalud[10]/10), ptosDelTalud[8]+(float) (cargaD)
                    , ptosDelTalud[7], cargaFlechas);
            canvas.drawLine(ptosDelTalud[8]+(float) (cargaD), ptosDelTalud[7], ptosDelTalud[8]+
                    (float) (cargaD) -Math.max(ptosDelTalud[5]/3, ptosDelTalud[10]/10)/4, ptosDelTalud[7]-
                    Math.max(ptosDelTalud[5]/3, ptosDelTalud[10]/10)/2
                    , cargaFlechas);
            canvas.drawLine(ptosDelTalud[8]+(float) (cargaD), ptosDelTalud[7], ptosDelTalud[8]+(float) (
                    cargaD)+Math.max(ptosDelTalud[5]/3, ptosDelTalud[10]/10)/4, ptosDelTalud[7]
                    -Math.max(ptosDelTalud[5]/3, ptosDelTalud[10]/10)/2
                    , cargaFlechas);
            //arrow at the end of the load
            canvas.drawLine(ptosDelTalud[8]+(float) (cargaD+cargaL), ptosDelTalud[7]-
                    Math.max(ptosDelTalud[5]/3, ptosDelTalud[10]/10), ptosDelTalud[8]+(float) (cargaD+cargaL)
                    , ptosDelTalud[7], cargaFlechas);
            canvas.drawLine(ptosDelTalud[8]+(float) (cargaD+cargaL), ptosDelTalud[7], ptosDelTalud[8]+
                            (float) (cargaD+cargaL)-Math.max(ptosDelTalud[5]/3, ptosDelTalud[10]/10)/4,
                    ptosDelTalud[7]-Math.max(ptosDelTalud[5]/3, ptosDelTalud[10]/10)/2
                    , cargaFlechas);
            canvas.drawLine(ptosDelTalud[8]+(float) (cargaD+cargaL), ptosDelTalud[7], ptosDelTalud[8]+
                            (float) (cargaD+cargaL)+Math.max(ptosDelTalud[5]/3, ptosDelTalud[10]/10)/4,
                    ptosDelTalud[7]-Math.max(ptosDelTalud[5]/3, ptosDelTalud[10]/10)/2
                    , cargaFlechas);
            // Widening point 3's x makes the ground line drawn below reach the end of the load.
            // That is why this must run before drawLines.
            ptosDelTalud[10] = Math.max(ptosDelTalud[8]+(float) (cargaD+cargaL), ptosDelTalud[10]);
        }
        //Stroke black for use in different drawing functions
        paintBlack.setColor(Color.BLACK);
        canvas.drawLines(ptosDelTalud, paintBlack);
        //We calculate the grid lines and the procedure to be drawn if necessary
        float[][] patronProcGrid =computeGridLines(progreso, aReal, gridShow, desplazamiento, offSetNivel, resolucion, coordGridTermino);

        //drawer of bitmap's grid
        paintBlue.setColor(Color.rgb(0, 128, 0));
        paintBlue.setStyle(Paint.Style.STROKE);
        paintBlue.setStrokeWidth((float) (4/pixelsByMeterHeight));
        Paint proceso2 = new Paint();
        proceso2.setColor(Color.rgb(255, 128, 0));
        proceso2.setStyle(Paint.Style.FILL_AND_STROKE);
        float flecht = (float) (8/pixelsByMeterHeight);
        proceso2.setStrokeWidth(flecht);
        proceso2.setPathEffect(new DashPathEffect(new float[]{flecht,flecht},0));
        Paint proceso = new Paint();
        proceso.setColor(Color.rgb(255, 0, 0));
        proceso.setStyle(Paint.Style.FILL_AND_STROKE);
        proceso.setStrokeWidth(flecht);
        proceso.setPathEffect(new DashPathEffect(new float[]{flecht,flecht},0));
        if (patronProcGrid!= null) {
            for (int i = 0; i < patronProcGrid.length; i++) {
                canvas.drawLine(patronProcGrid[i][0], patronProcGrid[i][1], patronProcGrid[i][2], patronProcGrid[i][3], paintBlue);
                //------------------------------------------------
                if (solvedGridPatronM!=null){
                    // Column 9 picks what to draw. A value of 2 draws from (0,1) to (6,7), 1 draws
                    // from (6,7) to (2,3), and 3 draws the whole segment in red. Values are
                    // flipped against the first point's height. solvedGridPatronM needs at least
                    // as many rows as patronProcGrid.
                    if (solvedGridPatronM[i][9]==2){
                        canvas.drawLine((float) solvedGridPatronM[i][0], (float) (ptosDelTalud1[0][1]-solvedGridPatronM[i][1]), (float) solvedGridPatronM[i][6], (float) (ptosDelTalud1[0][1]-solvedGridPatronM[i][7]), proceso2);
                    }
                    if (solvedGridPatronM[i][9]==1) {
                        canvas.drawLine((float) solvedGridPatronM[i][6], (float) (ptosDelTalud1[0][1]-solvedGridPatronM[i][7]), (float) solvedGridPatronM[i][2], (float) (ptosDelTalud1[0][1]-solvedGridPatronM[i][3]), proceso2);
                    }
                    if (solvedGridPatronM[i][9]==3) {
                        canvas.drawLine((float) solvedGridPatronM[i][0], (float) (ptosDelTalud1[0][1]-solvedGridPatronM[i][1]), (float) solvedGridPatronM[i][2], (float) (ptosDelTalud1[0][1]-solvedGridPatronM[i][3]), proceso);
                    }
                }
            }
        }
        canvas.restore();
        //TEXT SECTION FOR ATTRIBUTES AND FORCES
        final Canvas canvasBMP = new Canvas(bmp);
        // After restore(), positions are in pixels. Metres are converted as value *
        // pixelsByMeterHeight plus the two offsets.
        paint_text_color.setTextSize(35);
        paint_text_color.setStyle(Paint.Style.FILL_AND_STROKE);
        String textHeight = imperial ? "H = " + ptosDelTalud[1] + "ft"
                :"H = " + ptosDelTalud[1] + "m";
        // This equals 0.1 * ConHorCircleY.
        float textX = (float) (ConHorCircleY - .9*ConHorCircleY);
        canvasBMP.drawText(textHeight, textX, (float) ((ConVerCircleX + ptosDelTalud[3] * pixelsByMeterHeight/2)+
                paint_text_color.getTextSize()/2), paint_text_color);
        canvasBMP.drawText(roundTo(-angSueloDer, 1) + "\u00ba" , (float) (ConHorCircleY + .2*ConHorCircleY), (float) (ConVerCircleX + ptosDelTalud[3] * pixelsByMeterHeight*1.05) + paint_text_color.getTextSize()  , paint_text_color);
        float pesoEspecifico = roundTo((float) densidad, 1);
        String textDensidad = imperial  ? "dens = " + pesoEspecifico + "lbs/ft\u00B3" :
                "dens = " + pesoEspecifico + "kN/m\u00B3" ;
        canvasBMP.drawText(textDensidad, (float) (ConHorCircleY +.8*ConHorCircleY), (float) (ConVerCircleX + ptosDelTalud[3] * pixelsByMeterHeight*1.05) + paint_text_color.getTextSize()*3, paint_text_color);
        String cohesionConvertido = imperial ? "c = " + roundTo((float) SC, 1) + "lbs/ft\u00B2" :
                "c = " + roundTo((float) SC, 1) + "kPa";
        canvasBMP.drawText(cohesionConvertido, (float) (ConHorCircleY + .8*ConHorCircleY) , (float) (ConVerCircleX + ptosDelTalud[3] * pixelsByMeterHeight*1.05)+paint_text_color.getTextSize()*2, paint_text_color);
        String textPhi = "phi = " + roundTo((float) angInterno, 1) +"\u00ba";
        canvasBMP.drawText(textPhi, (float) (ConHorCircleY + .8*ConHorCircleY) , (float) (ConVerCircleX + ptosDelTalud[3] * pixelsByMeterHeight*1.05) + paint_text_color.getTextSize(), paint_text_color);
        float ConHorFS = (float) ((result3[0]*pixelsByMeterHeight )+ ConHorCircleY);
        float RElatwnesretCarg;
        if (terraplen){
            paint_text_color.setColor(Color.DKGRAY);
            float posLoad = (float) ((ptosDelTalud[8]+(float) (cargaD)+Math.max(ptosDelTalud[5]/2, ptosDelTalud[10]/6)/10)*pixelsByMeterHeight + ConHorCircleY);
            canvasBMP.drawText(roundTo(cargaG, 1) + (imperial  ? "lbf/ft" : "kN/m") ,
                    posLoad, (float) ((ptosDelTalud[7]-Math.max(ptosDelTalud[5]/3, ptosDelTalud[10]/10))*0.05*pixelsByMeterHeight + ConVerCircleX), paint_text_color);
            // Ratio of the factor-of-safety x to the load label x. Without a load it is 0, so the
            // label stays left-aligned.
            RElatwnesretCarg = ConHorFS/ posLoad;
        } else {
            RElatwnesretCarg = 0;
        }
        // Right-align so the factor-of-safety text does not run into the load label.
        if( RElatwnesretCarg >.4){
            paint_text_color.setTextAlign(Paint.Align.RIGHT);
        }
        paint_text_color.setColor(Color.RED);
        // A factor that rounds to 90 is shown as "> 90.0".
        String resultFactorDeSeguridad = "FoS = " + (roundTo((float) result3[3], 2)==90 ? "> 90.0":
                roundTo((float) result3[3], 2)+"");

        canvasBMP.drawText(resultFactorDeSeguridad, ConHorFS, (float) ( ConVerCircleX - result3[1]*pixelsByMeterHeight+ptosDelTalud[3]*pixelsByMeterHeight), paint_text_color);
        //Alignment
        paint_text_color.setTextAlign( Paint.Align.LEFT);
        paint_text_color.setUnderlineText(true);
        paint_text_color.setFakeBoldText(true);
        paint_text_color.setColor(Color.BLACK);
        String name = context.getString(R.string.pdfBishop);
        float posX = ConVerCircleX;
        // Keep the baseline at least one text height below the top so the title is not clipped.
        canvasBMP.drawText(name, textX, Math.max((float) (posX - result3[1]*pixelsByMeterHeight+ptosDelTalud[3]*pixelsByMeterHeight-paint_text_color.getTextSize()*1.5), paint_text_color.getTextSize()), paint_text_color);
        paint_text_color.setUnderlineText(false);
        paint_text_color.setFakeBoldText(false);
        //recommended
        paint_text_color.setColor(Color.BLUE);
        paint_text_color.setTextSize(25);
        String labelReco = context.getString(R.string.pdfLink)+" "+context.getString(R.string.recommendation_subject);
        canvasBMP.drawText(labelReco, textX, (float) (posX+ptosDelTalud[3] * pixelsByMeterHeight*1.05)+ paint_text_color.getTextSize()*6, paint_text_color);
        //-----------------BITMAP PROCESSING FINISHED
        return cropBorders(bmp, Color.WHITE, getDefaultSetting());
    }

}
