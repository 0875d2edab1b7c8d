package es.brinora.slide_bishop;
import static java.lang.Math.max;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import java.util.List;
import report.table.DovelaCell;
import report.table.Ruler;

/* Esta clase genera los mapas de bits (BMP) que se usan para construir la
* visualización del Diagrama del Talud.*/


public final class SlopeDiagram {

    private final void drawPolygon(Canvas canvas, int color, PointF[] pointFArray)
    {
        // With fewer than two points nothing is drawn.
        if (pointFArray.length < 2) {
            return;
        }

        Paint strokePaint = new Paint();
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);

        Path path = new Path();
        PointF pointf = pointFArray[0];
        path.moveTo(pointf.getX(), pointf.getY());
        // The loop starts again at index 0, so its first segment has zero length. The path is
        // closed by returning to point 0.
        for (PointF pointF : pointFArray) {
            path.lineTo(pointF.getX(), pointF.getY());
        }
        PointF pointF = pointFArray[0];
        path.lineTo(pointF.getX(), pointF.getY());

        canvas.drawPath(path, strokePaint);
    }

    // Completa cada lista con celdas nuevas hasta el tamaño de la primera y amplía su última celda original.
    private final void padPointLists(List<? extends List<DovelaCell>> list, Ruler paramRuler)
    {
        // The outer list must not be empty. Lists as long as the first one or longer are left
        // unchanged.
        int size = ((List<DovelaCell>)list.get(0)).size();
        int nlist = list.size();

        for (int i = 0; i < nlist; i++) {
            List<DovelaCell> listi = (List<DovelaCell>) list.get(i);

            int size_listi = listi.size();

            if (size_listi < size) {
                int n = size - size_listi;

                // Lists must accept additions. A shorter list must hold at least one cell, because
                // its last original cell is read.
                for (int j = 0; j < n; j++){
                    listi.add(new DovelaCell(paramRuler));
                }

                (listi.get(size_listi-1)).setSpan(n+1);
            }
        }

    }

    //Esta función redondea a X decimales el numero Double que ingreso para mostrar en la App.
    public final double roundTo(double value, int digitsAfterComma)
    {
        // Inputs above 1e15 return 90. Math.round gives a long that is narrowed to int, so value *
        // 10^digits must stay within int range. Example: 12.345 with 1 digit gives 123.45, then
        // 123, then 12.3.
        return value > 1.0E15D ? 90.0D : (double)(int) Math.round(value * Math.pow(10.0D, (double)digitsAfterComma)) / Math.pow(10.0D, (double)digitsAfterComma);
    }

    //Esta función redondea a X decimales el numero Float que ingreso para mostrar en la App.
    public final float roundTo(float value, int digitsAfterComma)
    {
        // Example: 2.25f with 1 digit gives 22.5, which rounds half up to 23, then 2.3.
        return value > 1.0E15D ? 90.0F : (float)((double)(int) Math.round((double)value * Math.pow(10.0D, (double)digitsAfterComma)) / Math.pow(10.0D, (double)digitsAfterComma));
    }

    /**
     * @return valor por defecto configurado en la aplicación
     */
    public final int getDefaultSetting()
    {
        return AppConfig.getMaxItems();
    }

    // Cuenta los pasos de tamaño stepSize que hay desde start hasta alcanzar end
    public final int countSteps(double start, double stepSize, double end)
    {
        double next = start;
        int count = 0;

        // Returns 0 when start >= end. stepSize must be positive or the loop never ends. Example:
        // 0, 0.5, 1.2 gives 3.
        while (next < end) {
            count += 1;
            next += stepSize;
        }

        return count;
    }

    /*
       * Esta función dibuja el perfil del talud escalado, opcionalmente una segunda línea en azul y las
       * flechas de carga, y el arco del círculo de falla en rojo. */
    public final Bitmap renderLoadDiagram(int widthDiagram, int heightDiagram, boolean flipCoords, double maxForceNew, double startChart, float[] arrOfFloat, float someLocation, double LoadScaleFactor, float[] talud, float[] subtalud, boolean radioIsNotZero, double zE, double zen, double heightLoadCalc, boolean canvasHeightLesser)
    {
        Bitmap.Config localConfig = Bitmap.Config.ARGB_8888;
        Bitmap localBitmap;
        // flipCoords swaps width and height.
        if (flipCoords) {
            localBitmap = Bitmap.createBitmap(heightDiagram, widthDiagram, localConfig);
        } else {
            localBitmap = Bitmap.createBitmap(widthDiagram, heightDiagram, localConfig);
        }

        Canvas localCanvas = new Canvas(localBitmap);
        localCanvas.setBitmap(localBitmap);
        localCanvas.drawColor(-1);

        Paint paint1 = new Paint();
        Paint localPaint1 = new Paint(paint1);
        localPaint1.setColor(-16777216);
        localPaint1.setAntiAlias(true);

        Paint localPaint2 = new Paint(paint1);
        localPaint2.setColor(-16776961);
        localPaint2.setAntiAlias(true);

        localCanvas.save();
        // The origin sits at someLocation and 80% of the height. The negative y scale makes y grow
        // upward. save() here is paired with restore() below.
        localCanvas.translate(someLocation, (float)0.8 * localCanvas.getHeight());
        localCanvas.scale((float)LoadScaleFactor, (float)(-LoadScaleFactor));
        localCanvas.drawLines(talud, localPaint1);

        if (radioIsNotZero)
        {
            localCanvas.drawLines(subtalud, localPaint2);
        }

        if (canvasHeightLesser)
        {
            localPaint1.setColor(-12303292);

            float baseX = talud[8];
            float loadStartX = (float)zen;
            // The mark height is the larger of talud[5] / 3 and talud[10] / 10. Example: 6 and 30
            // give max(2, 3) = 3. Arrowheads are a quarter of this wide and half of it high. talud
            // needs at least 11 values.
            float markHeight = max(talud[5] / 3.0F, talud[10] / 10.0F);
            float topY = talud[5];

            float baseX2 = talud[8];
            float loadEndX = (float)(zen + heightLoadCalc);
            localCanvas.drawLine(baseX + loadStartX, markHeight + topY, baseX2 + loadEndX, markHeight + talud[5], localPaint1);

            localCanvas.drawLine(talud[8] + loadStartX, talud[5] + max(talud[5] / 3.0F, talud[10] / 10.0F), talud[8] + loadStartX, talud[5], localPaint1);

            localCanvas.drawLine(talud[8] + loadStartX, talud[5], talud[8] + loadStartX - max(talud[5] / 3.0F, talud[10] / 10.0F) / 4.0F, talud[5] + max(talud[5] / 3.0F, talud[10] / 10.0F) / 2.0F, localPaint1);
            float leftArrowX = talud[8] + loadStartX;
            float leftMark = max(talud[5] / 3.0F, talud[10] / 10.0F);
            localCanvas.drawLine(talud[8] + loadStartX, talud[5], leftArrowX + leftMark / 4.0F, talud[5] + max(talud[5] / 3.0F, talud[10] / 10.0F) / 2.0F, localPaint1);

            localCanvas.drawLine(talud[8] + loadEndX, max(talud[5] / 3.0F, talud[10] / 10.0F) + talud[5], talud[8] + loadEndX, talud[5], localPaint1);
            localCanvas.drawLine(talud[8] + loadEndX, talud[5], talud[8] + loadEndX - max(talud[5] / 3.0F, talud[10] / 10.0F) / 4.0F, talud[5] + max(talud[5] / 3.0F, talud[10] / 10.0F) / 2.0F, localPaint1);
            float rightArrowX = talud[8] + loadEndX;
            float rightMark = max(talud[5] / 3.0F, talud[10] / 10.0F);
            localCanvas.drawLine(talud[8] + loadEndX, talud[5], rightArrowX + rightMark / 4.0F, talud[5] + max(talud[5] / 3.0F, talud[10] / 10.0F) / 2.0F, localPaint1);
        }

        // The same paint is reused for the red outline, so the colour set above does not carry
        // over to the arc.
        localPaint1.setStyle(Paint.Style.STROKE);
        localPaint1.setColor(-65536);

        // The y difference is divided by the x difference. Equal x values give an infinite ratio,
        // and atan turns that into 90°.
        float startAngle = (float)Math.toDegrees(Math.atan((arrOfFloat[1] - arrOfFloat[7]) / (arrOfFloat[0] - arrOfFloat[6])));
        float sweepAngle = (float)Math.toDegrees(Math.atan((arrOfFloat[4] - arrOfFloat[0]) / (arrOfFloat[5] - arrOfFloat[1]))) + 90.0F + startAngle;

        // Indices 0 and 1 act as the arc centre and index 2 as its radius. arrOfFloat needs at
        // least 8 values.
        RectF localRectF = new RectF(arrOfFloat[0] - arrOfFloat[2], arrOfFloat[1] - arrOfFloat[2], arrOfFloat[0] + arrOfFloat[2], arrOfFloat[1] + arrOfFloat[2]);

        // useCenter is true, so the edges are joined to the centre as a wedge.
        localCanvas.drawArc(localRectF, startAngle, -sweepAngle, true, localPaint1);

        localCanvas.restore();

        return localBitmap;
    }

    /*
     * Esta función crea la visualización del Talud a partir de sus puntos X y Y, con la línea opcional
     * en azul, las cotas, las líneas verdes calculadas y los textos de altura, ángulo y carga.
     */

    public final Bitmap renderWallSection(int bmWidthB, int bmHeightB, double[][] ptosDelTaludX, double scaleXA, double scaleYA, double zTotal, double sizeFontSegment, double ArrowLengthCalc, boolean canvasHeightLesser, double[][] ptosDelTalud, boolean radioIsNotZero, boolean radioIsNegative, double radiusB, double centerXSlice, boolean bishopConverged, double txtRadiusVal, double H_sliceTxtSize, double heightItemsRender, double zE, double heightWallSection, double gridOffset, double gridLength, double reservedValue, boolean SelectedSystemUnits)

    {
        float[] TaludY_1 = new float[ptosDelTaludX.length * 4];
        float[] TaludX_1 = new float[ptosDelTaludX.length * 4];

        if (radioIsNotZero)
        {
            TaludY_1 = new float[ptosDelTalud.length * 4];
        }

        float[][] RLines = computeGridLines(scaleXA, scaleYA, bishopConverged, H_sliceTxtSize, gridLength, heightWallSection, gridOffset);

        // Pixels per drawing unit across the width; the first and last points must have different
        // x. Example: width 1000 over x 0..50 gives 20.
        double bmlocalZoom1 = bmWidthB / (ptosDelTaludX[(ptosDelTaludX.length - 1)][0] - ptosDelTaludX[0][0]);

        double localCoords2 = ptosDelTaludX[0][1] - ptosDelTaludX[(ptosDelTaludX.length - 1)][1];

        // The bitmap height is 1.9 times the scaled drop from the first to the last point, capped
        // at six times bmHeightB.
        int bmHeightC = Math.min((int)(localCoords2 * bmlocalZoom1 * 1.9), bmHeightB * 6);

        float y_wall_section;
        // Short profiles get a bitmap one third of bmHeightB high. Example: bmHeightB 1500, drop
        // 10, zoom 20: 380 < 500, so the height is 500 and y starts at 250 + 150 = 400, then 400 -
        // 200 = 200. The floor at 30% of 500 is 150, so 200 stays.
        if (bmHeightC < bmHeightB / 3)
        {
            y_wall_section = bmHeightB / 3 / 2 + (float)((double)(bmHeightB / 3) * 0.3D);
            float fittedY = (float)(y_wall_section - (ptosDelTaludX[0][1] - ptosDelTaludX[(ptosDelTaludX.length - 1)][1]) * bmlocalZoom1);
            y_wall_section = (float)((double)(bmHeightB / 3) * 0.3D);
            if (fittedY < y_wall_section) {
                fittedY = y_wall_section;
            }
            y_wall_section = fittedY;
            bmHeightC = bmHeightB / 3;
        }
        else
        {
            y_wall_section = (float)((double)bmHeightC * 0.3D);
        }
        // Takes the smaller scale so both the drop and the width fit the final bitmap height. In
        // the example, min(500 / 10, 20) = 20.
        double bmlocalZoom2 = Math.min(bmHeightC / (ptosDelTaludX[0][1] - ptosDelTaludX[(ptosDelTaludX.length - 1)][1]), bmlocalZoom1);

        // Both branches equal -x0 * zoom, which puts the first point at pixel 0. Example: x0 = -5
        // at zoom 20 gives 100.
        float offsetX = (float)(ptosDelTaludX[0][0] <= 0 ? bmlocalZoom2 * Math.abs(ptosDelTaludX[0][0]) : -(bmlocalZoom2 * Math.abs(ptosDelTaludX[0][0])));

        int j = ptosDelTaludX.length - 1;
        for (int i = 0; i < j; i++){
            TaludX_1[(4 * i)] = ((float)ptosDelTaludX[i][0]);
            TaludX_1[(4 * i + 1)] = ((float)ptosDelTaludX[i][1]);

            TaludX_1[(4 * i + 2)] = ((float)ptosDelTaludX[(i + 1)][0]);
            TaludX_1[(4 * i + 3)] = ((float)ptosDelTaludX[(i + 1)][1]);
        }

        float[] TaludY_2 = TaludY_1;

        if (radioIsNotZero)
        {
            int i = ptosDelTalud.length - 1;
            for (int n = 0; n < i; n++){
                TaludY_2[(4 * n)] = ((float)ptosDelTalud[n][0]);
                TaludY_2[(1 + 4 * n)] = ((float)ptosDelTalud[n][1]);
                TaludY_2[(2 + 4 * n)] = ((float)ptosDelTalud[(n + 1)][0]);
                TaludY_2[(3 + 4 * n)] = ((float)ptosDelTalud[(n + 1)][1]);
            }
        }

        Bitmap.Config localConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(bmWidthB, bmHeightC, localConfig);
        Canvas canvas = new Canvas(bitmap);
        canvas.setBitmap(bitmap);
        canvas.drawColor(-1);

        Paint localPaint1 = new Paint();
        localPaint1.setColor(-3355444);
        localPaint1.setStyle(Paint.Style.STROKE);
        // Strokes are set in drawing units and later multiplied by the canvas scale, so this gives
        // about 2 pixels at any zoom. The green lines get about 4.
        float width = (float)(2.0D / bmlocalZoom2);
        localPaint1.setStrokeWidth(width);

        Paint localPaint2 = new Paint();
        localPaint2.setColor(-16777216);
        localPaint2.setStyle(Paint.Style.STROKE);
        localPaint2.setStrokeWidth(width);

        Paint localPaint3 = new Paint();
        localPaint3.setColor(-16776961);
        localPaint3.setStyle(Paint.Style.STROKE);
        localPaint3.setStrokeWidth(width);

        Paint localPaint4 = new Paint();
        localPaint4.setColor(Color.rgb(0, 128, 0));
        localPaint4.setStyle(Paint.Style.STROKE);
        localPaint4.setStrokeWidth((float)(4 / bmlocalZoom2));

        int[] arrayOfInt = new int[6];
        arrayOfInt[0] = -16776961; arrayOfInt[1] = -16776961; arrayOfInt[2] = -16776961;
        arrayOfInt[3] = -16777216; arrayOfInt[4] = -16777216; arrayOfInt[5] = -16777216;

        // Recorridos de la rejilla que no dibujan nada
        float gridX;
        for (gridX = 0.0F; gridX < canvas.getWidth(); gridX = (float)(gridX + bmlocalZoom2)) {}

        double gridY;
        for (gridY = canvas.getHeight() * 0.8D; ((float)gridY < canvas.getHeight()) && ((int)(float)gridY > 0); gridY = (float)gridY - bmlocalZoom2) {}

        canvas.save();
        canvas.translate(offsetX, y_wall_section);
        canvas.scale((float)bmlocalZoom2, (float)bmlocalZoom2);
        canvas.drawLines(TaludX_1, localPaint2);

        if (radioIsNotZero) {
            canvas.drawLines(TaludY_2, localPaint3);
        }

        // Index 6 is the x of the third point and index 1 the y of the first. Example: 30 and 10
        // give an arc radius of 12 and a tick of 1.5. The profile needs at least four points,
        // because index 10 is read further down.
        float arcRadius = max(TaludX_1[6] * 0.4f, TaludX_1[1] * 0.4f);
        float tickSize = max(TaludX_1[6] * 0.05f, TaludX_1[1] * 0.05f);

        canvas.drawLine(TaludX_1[0] + tickSize, TaludX_1[1], TaludX_1[0] + tickSize, TaludX_1[7], localPaint1);
        canvas.drawLine(TaludX_1[0], TaludX_1[1] - tickSize, TaludX_1[0] + 2 * tickSize, TaludX_1[1] + tickSize, localPaint1);
        canvas.drawLine(TaludX_1[0], TaludX_1[7] - tickSize, TaludX_1[0] + 2 * tickSize, TaludX_1[7] + tickSize, localPaint1);
        canvas.drawLine(TaludX_1[0], TaludX_1[7], TaludX_1[0] + 2 * tickSize, TaludX_1[7], localPaint1);

        if (radioIsNotZero)
        {
            // Triangle with its tip on the fourth point of the second line and its base three
            // ticks above it. It needs at least four points in ptosDelTalud.
            float[] triangle = new float[6];
            triangle[0] = TaludY_2[10] - 7 * tickSize;
            triangle[1] = TaludY_2[11] - 3 * tickSize;
            triangle[2] = TaludY_2[10] - 4 * tickSize;
            triangle[3] = TaludY_2[11];
            triangle[4] = TaludY_2[10] - tickSize;
            triangle[5] = TaludY_2[11] - 3 * tickSize;
            canvas.drawVertices(Canvas.VertexMode.TRIANGLES, 6, triangle, 0, null, 0, arrayOfInt, 0, null, 0, 0, new Paint());
        }

        // Slope of the second segment, from point 1 to point 2, with y pointing down. The sign is
        // flipped so a descending slope gives a positive angle.
        float slopeAngle = (float)-Math.toDegrees(Math.atan((TaludX_1[5] - TaludX_1[7]) / (TaludX_1[6] - TaludX_1[4])));
        canvas.drawLine(TaludX_1[2], TaludX_1[3], (float)(TaludX_1[2] + 1.25D * arcRadius), TaludX_1[3], localPaint1);

        RectF myRectF = new RectF(TaludX_1[2] - arcRadius, TaludX_1[3] - arcRadius, TaludX_1[2] + arcRadius, TaludX_1[3] + arcRadius);

        // The arc starts at 10° and stops 10° short of the slope line. Example: 45° sweeps from
        // 10° to 35°.
        float arcDegree = slopeAngle - 20;
        canvas.drawArc(myRectF, 10, arcDegree, false, localPaint1);

        Paint localPaint6 = new Paint();
        localPaint6.setColor(-7829368);
        localPaint6.setStyle(Paint.Style.STROKE);
        localPaint6.setTextAlign(Paint.Align.LEFT);
        localPaint6.setAntiAlias(true);

        if (canvasHeightLesser)
        {
            Paint localPaint5 = new Paint();
            Paint localPaint7 = new Paint(localPaint5);
            localPaint7.setAntiAlias(true);
            localPaint7.setColor(-12303292);

            float baseX = TaludX_1[8];
            float loadStartX = (float)sizeFontSegment;

            // On this canvas y grows downward, so the load marks are subtracted to draw above the
            // y of the third point. In renderLoadDiagram they are added instead.
            float markY = -max(TaludX_1[5] / 3.0F, TaludX_1[10] / 10.0F) + TaludX_1[7];

            float baseX2 = TaludX_1[8];
            float loadEndX = (float)(sizeFontSegment + ArrowLengthCalc);
            canvas.drawLine(baseX + loadStartX, markY, baseX2 + loadEndX, markY, localPaint7);

            canvas.drawLine(TaludX_1[8] + loadStartX, -max(TaludX_1[5] / 3.0F, TaludX_1[10] / 10.0F) + TaludX_1[7],
                    TaludX_1[8] + loadStartX, TaludX_1[7], localPaint7);
            canvas.drawLine(TaludX_1[8] + loadStartX, TaludX_1[7], TaludX_1[8] + loadStartX - max(TaludX_1[5] / 3.0F, TaludX_1[10] / 10.0F) / 4.0F, -max(TaludX_1[5] / 3.0F, TaludX_1[10] / 10.0F) / 2.0F + TaludX_1[7], localPaint7);
            float leftArrowX = TaludX_1[8] + loadStartX;
            float leftMark = max(TaludX_1[5] / 3.0F, TaludX_1[10] / 10.0F);
            canvas.drawLine(TaludX_1[8] + loadStartX, TaludX_1[7], leftArrowX + leftMark / 4.0F, -max(TaludX_1[5] / 3.0F, TaludX_1[10] / 10.0F) / 2.0F + TaludX_1[7], localPaint7);

            canvas.drawLine(TaludX_1[8] + loadEndX, -max(TaludX_1[5] / 3.0F, TaludX_1[10] / 10.0F) + TaludX_1[7],
                    TaludX_1[8] + loadEndX, TaludX_1[7], localPaint7);
            canvas.drawLine(TaludX_1[8] + loadEndX, TaludX_1[7], TaludX_1[8] + loadEndX - max(TaludX_1[5] / 3.0F, TaludX_1[10] / 10.0F) / 4.0F, -max(TaludX_1[5] / 3.0F, TaludX_1[10] / 10.0F) / 2.0F + TaludX_1[7], localPaint7);
            float rightArrowX = TaludX_1[8] + loadEndX;
            float rightMark = max(TaludX_1[5] / 3.0F, TaludX_1[10] / 10.0F);
            canvas.drawLine(TaludX_1[8] + loadEndX, TaludX_1[7], rightArrowX + rightMark / 4.0F, -max(TaludX_1[5] / 3.0F, TaludX_1[10] / 10.0F) / 2.0F + TaludX_1[7], localPaint7);
        }

        // A null result draws no green lines.
        if (RLines != null) {
            for (float[] mLine : RLines) {
                canvas.drawLine(mLine[0], mLine[1], mLine[2], mLine[3], localPaint4);
            }
        }

        canvas.restore();

        // Text goes on an unscaled canvas after restore, so positions are in pixels. Drawing y
        // values are converted as y_wall_section + y * zoom.
        Canvas localCanvas1 = new Canvas(bitmap);
        localPaint6.setTextSize(35);
        localPaint6.setStyle(Paint.Style.FILL_AND_STROKE);
        String H_valueTxt = "H = " + TaludX_1[1] + "m";

        String xAxisName_trans;
        // true selects feet and lbf/ft; false selects metres and kN/m.
        if(SelectedSystemUnits)
        {
            H_valueTxt = "H = " + TaludX_1[1] + "ft";

            xAxisName_trans = "lbf/ft";
        } else {

            xAxisName_trans = "kN/m";
        }

        // This equals 0.1 * offsetX.
        double textX = offsetX - 0.9D * offsetX;
        double localyReturn = y_wall_section + TaludX_1[3] * bmlocalZoom2 / 2.0D + localPaint6.getTextSize() / 2;
        localCanvas1.drawText(H_valueTxt, (float)textX, (float)localyReturn, localPaint6);
        String angleTxt = String.valueOf(roundTo(-slopeAngle, 1)) + "º";
        localCanvas1.drawText(angleTxt, (float)(offsetX + 0.2D * offsetX), (float)(y_wall_section + TaludX_1[3] * bmlocalZoom2 * 1.05D) - localPaint6.getTextSize(), localPaint6);

        if (canvasHeightLesser) {
            localPaint6.setColor(-12303292);
            localPaint6.setTextAlign(Paint.Align.RIGHT);

            float labelX = TaludX_1[8];
            float labelOffset = max(TaludX_1[5] / 2, TaludX_1[10] /6);
            String graphicalLengthB = String.valueOf(roundTo(zTotal, 1)) + xAxisName_trans;
            // Right-aligned to the bitmap's right edge.
            localCanvas1.drawText(graphicalLengthB, (float)bmWidthB, (float)(y_wall_section * 0.95D), localPaint6);
        }

        return bitmap;
    }
}
