package es.brinora.slide_bishop;
import static java.lang.Math.max;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import java.util.List;
import com.pdfjet.A4;
import com.pdfjet.Cell;
import com.pdfjet.CoreFont;
import com.pdfjet.Font;
import com.pdfjet.Image;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.Table;
import com.pdfjet.TextLine;
import android.content.Context;
import android.graphics.DashPathEffect;
import android.util.Log;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import android.content.SharedPreferences;
import java.io.IOException;
import java.io.OutputStreamWriter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/* Esta clase genera los mapas de bits (BMP) que se usan para construir la
* visualización del Diagrama del Talud.*/

public final class SlopeDiagram {

    /**
     * Takes no arguments and sets nothing. The class declares no fields, so every instance behaves
     * the same, and the only state its methods share sits in SlopeCalc statics and in the app's
     * preferences.
     */
    private SlopeDiagram() {
    }

    /**
     * The marker argument is ignored; SlopeCalc holds the one instance.
     */
    public SlopeDiagram(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }


    /**
     * Strokes a closed outline through the points in array order with a fresh paint of the given
     * colour, and fewer than two points draw nothing. The path starts at point 0, adds a line to
     * every point including point 0 itself, which makes a zero-length first edge, and then returns
     * to point 0, so A, B, C trace A-A-B-C-A. createSliceBitmap calls it on a canvas that is
     * already scaled and y-flipped to model units.
     */
    private final void drawPolygon(Canvas canvas, int color, PointF[] pointFArray)
    {
        if (pointFArray.length < 2) {
            return;
        }

        // A new Paint has stroke width 0, which Android draws as a one-pixel hairline whatever the
        // canvas matrix, so slice outlines stay thin at any zoom.
        Paint strokePaint = new Paint();
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);

        Path path = new Path();
        PointF pointf = pointFArray[0];
        path.moveTo(pointf.getX(), pointf.getY());
        for (PointF pointF : pointFArray) {
            path.lineTo(pointF.getX(), pointF.getY());
        }
        PointF pointF = pointFArray[0];
        path.lineTo(pointF.getX(), pointF.getY());

        canvas.drawPath(path, strokePaint);
    }

    // Completa cada lista con celdas nuevas hasta el tamaño de la primera y amplía su última celda original.
    private final void padCellRows(List<? extends List<Cell>> list, Font font)
    {
        // Row 0 fixes the target width, and rows longer than it are left as they are. A shorter
        // row gets empty cells in the given font until it matches, and its last original cell
        // spans them all. For example, a 4-cell row against a width of 7 gets three new cells, and
        // cell 3 spans 4 columns. The list needs at least one row, and each shorter row at least
        // one cell, because row 0 and that last cell are read.
        int size = ((List<Cell>)list.get(0)).size();
        int nlist = list.size();

        for (int i = 0; i < nlist; i++) {
            List<Cell> listi = (List<Cell>) list.get(i);

            int size_listi = listi.size();

            if (size_listi < size) {
                int n = size - size_listi;

                for (int j = 0; j < n; j++){
                    listi.add(new Cell(font));
                }

                (listi.get(size_listi-1)).setColSpan(n+1);
            }
        }

    }

    //Esta función redondea a X decimales el numero Double que ingreso para mostrar en la App.
    public final double roundTo(double value, int digitsAfterComma)
    {
        // Scales by 10^digits, rounds half up with Math.round and divides back. For example,
        // 3.14159 with 2 digits gives 314.159, then 314, then 3.14. Any value above 1e15 returns
        // 90 instead, which the FoS labels print as "> 90.0". NaN fails the comparison and
        // Math.round turns it into 0, so the result is 0.
        return value > 1.0E15D ? 90.0D : (double)(int) Math.round(value * Math.pow(10.0D, (double)digitsAfterComma)) / Math.pow(10.0D, (double)digitsAfterComma);
    }

    //Esta función redondea a X decimales el numero Float que ingreso para mostrar en la App.
    public final float roundTo(float value, int digitsAfterComma)
    {
        // Same steps as the double version, but the comparison, power and division run in double
        // and only the final quotient is narrowed to float. For example, 2.345f with 1 digit gives
        // 23.45, rounds to 23 and returns 2.3f. The three FoS labels compare this float result
        // with 90.
        return value > 1.0E15D ? 90.0F : (float)((double)(int) Math.round((double)value * Math.pow(10.0D, (double)digitsAfterComma)) / Math.pow(10.0D, (double)digitsAfterComma));
    }

    /**
     * @return valor por defecto configurado en la aplicación
     */
    public final int getDefaultSetting()
    {
        // Supplies the padding that createSlopeBitmap, drawSlopeDiagram and createSliceBitmap pass
        // to cropBorders, so changing the SlopeCalc value changes how much blank space stays below
        // and to the right of every cropped diagram.
        return SlopeCalc.getCropPadding();
    }

    // Cuenta los pasos de tamaño stepSize que hay desde start hasta alcanzar end
    public final int countSteps(double start, double stepSize, double end)
    {
        // Counts the values start, start + stepSize, start + 2·stepSize, … that are still below
        // end. For example, start 0.5, step 1.5 and end 5 visit 0.5, 2.0 and 3.5 and return 3,
        // while start >= end returns 0 at once. computeGridLines uses the count as its number of
        // rows. stepSize must be positive whenever start < end for the loop to finish.
        double next = start;
        int count = 0;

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
        // flipCoords swaps the bitmap's sides, making it heightDiagram wide and widthDiagram tall.
        // The translate below reads getHeight, so the vertical placement follows whichever size
        // the bitmap ends up with.
        Bitmap.Config localConfig = Bitmap.Config.ARGB_8888;
        Bitmap localBitmap;
        if (flipCoords) {
            localBitmap = Bitmap.createBitmap(heightDiagram, widthDiagram, localConfig);
        } else {
            localBitmap = Bitmap.createBitmap(widthDiagram, heightDiagram, localConfig);
        }

        Canvas localCanvas = new Canvas(localBitmap);
        localCanvas.setBitmap(localBitmap);
        localCanvas.drawColor(-1);

        Paint paint1 = new Paint();
        // paint1 is only a template: both drawing paints copy its defaults through the copy
        // constructor and then get their own colour and anti-aliasing.
        Paint localPaint1 = new Paint(paint1);
        localPaint1.setColor(-16777216);
        localPaint1.setAntiAlias(true);

        Paint localPaint2 = new Paint(paint1);
        localPaint2.setColor(-16776961);
        localPaint2.setAntiAlias(true);

        // Moves the origin to x = someLocation and 80% of the way down, then scales by
        // LoadScaleFactor with y negated so larger model heights go up the screen. With a height
        // of 1000 and a factor of 20, model point (1, 2) lands at pixel (someLocation + 20, 760).
        // This save() pairs with the restore() just before the return.
        localCanvas.save();
        localCanvas.translate(someLocation, (float)0.8 * localCanvas.getHeight());
        localCanvas.scale((float)LoadScaleFactor, (float)(-LoadScaleFactor));
        // drawLines takes talud four values at a time as x0, y0, x1, y1, so each segment needs its
        // own two endpoints even where segments share a point.
        localCanvas.drawLines(talud, localPaint1);

        if (radioIsNotZero)
        {
            localCanvas.drawLines(subtalud, localPaint2);
        }

        // Draws the distributed load in model units above the surface at height talud[5]. The mark
        // height is max(talud[5]/3, talud[10]/10), so talud[5] = 6 and talud[10] = 40 give max(2,
        // 4) = 4. Because y is negated, adding that height raises the top line, which runs from
        // talud[8] + zen to talud[8] + zen + heightLoadCalc. Each end gets a vertical stroke down
        // to the surface and two head strokes that spread a quarter of the mark height sideways
        // and rise half of it.
        if (canvasHeightLesser)
        {
            localPaint1.setColor(-12303292);

            float baseX = talud[8];
            float loadStartX = (float)zen;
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

        localPaint1.setStyle(Paint.Style.STROKE);
        localPaint1.setColor(-65536);

        // arrOfFloat holds the circle centre in [0] and [1] and the radius in [2], as the bounding
        // square below shows. The start angle is the atan of the rise over the run from the centre
        // to ([6], [7]). The sweep adds 90 degrees and the atan of the x difference over the y
        // difference toward ([4], [5]). With a start of 30 and an inner angle of 20 the sweep is
        // 140, and the negated value below draws it from 30 round to −110.
        float startAngle = (float)Math.toDegrees(Math.atan((arrOfFloat[1] - arrOfFloat[7]) / (arrOfFloat[0] - arrOfFloat[6])));
        float sweepAngle = (float)Math.toDegrees(Math.atan((arrOfFloat[4] - arrOfFloat[0]) / (arrOfFloat[5] - arrOfFloat[1]))) + 90.0F + startAngle;

        RectF localRectF = new RectF(arrOfFloat[0] - arrOfFloat[2], arrOfFloat[1] - arrOfFloat[2], arrOfFloat[0] + arrOfFloat[2], arrOfFloat[1] + arrOfFloat[2]);

        // useCenter true closes the arc with two radii back to the centre, giving a wedge rather
        // than an open curve. The angles are measured on the y-negated canvas set up above.
        localCanvas.drawArc(localRectF, startAngle, -sweepAngle, true, localPaint1);

        localCanvas.restore();

        return localBitmap;
    }

    /*
     * Esta función crea la visualización del Talud a partir de sus puntos X y Y, con la línea opcional
     * en azul, las cotas, las líneas verdes calculadas y los textos de altura, ángulo y carga.
     */

    public final Bitmap renderWallSection(int bmWidthB, int bmHeightB, double[][] ptosDelTaludX, double slopeDegrees, double scaleYA, double loadValue, double sizeFontSegment, double ArrowLengthCalc, boolean canvasHeightLesser, double[][] ptosDelTalud, boolean showWater, boolean radioIsNegative, double radiusB, double centerXSlice, boolean showReinforcement, double txtRadiusVal, double H_sliceTxtSize, double heightItemsRender, double zE, double heightWallSection, double gridOffset, double gridLength, double reservedValue, boolean SelectedSystemUnits)

    {
        // Both arrays hold four floats per input point, but only length − 1 segments are filled,
        // so the last four values stay 0. TaludY_1 is resized from ptosDelTalud only when
        // showWater is true, because the water line may have a different number of points than the
        // profile.
        float[] TaludY_1 = new float[ptosDelTaludX.length * 4];
        float[] profileSegments = new float[ptosDelTaludX.length * 4];

        if (showWater)
        {
            TaludY_1 = new float[ptosDelTalud.length * 4];
        }

        // Maps the arguments as follows: slopeDegrees is the angle, scaleYA the height,
        // showReinforcement the visibility flag, H_sliceTxtSize the row spacing, gridLength the
        // first row depth, heightWallSection the line angle and gridOffset the line length. The
        // result is null when showReinforcement is false.
        float[][] RLines = computeGridLines(slopeDegrees, scaleYA, showReinforcement, H_sliceTxtSize, gridLength, heightWallSection, gridOffset);

        // Pixels per model unit that make the profile's x span fill bmWidthB, so 1000 pixels over
        // x from −10 to 30 gives 25. The first point must be higher than the last, because the
        // drop ptosDelTaludX[0][1] − last[1] sizes the height next.
        double bmlocalZoom1 = bmWidthB / (ptosDelTaludX[(ptosDelTaludX.length - 1)][0] - ptosDelTaludX[0][0]);

        double localCoords2 = ptosDelTaludX[0][1] - ptosDelTaludX[(ptosDelTaludX.length - 1)][1];

        // The height is the drop times the scale times 1.9, capped at six times bmHeightB. A drop
        // of 8 at 25 px per unit gives 380.
        int bmHeightC = Math.min((int)(localCoords2 * bmlocalZoom1 * 1.9), bmHeightB * 6);

        float y_wall_section;
        // A drawing shorter than a third of bmHeightB gets exactly that third, with the origin
        // placed so the drop sits near the middle. With bmHeightB = 1500 the third is 500, and the
        // start is 250 + 150 = 400. Subtracting 8 × 25 = 200 for the drop leaves 200, which is
        // above the 150 floor, so y_wall_section = 200 and the height becomes 500. The int
        // divisions truncate, so a height of 1000 uses 333.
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
            // Taller drawings keep their computed height and put the origin 30% of the way down.
            y_wall_section = (float)((double)bmHeightC * 0.3D);
        }
        // Uses the smaller of the height fit and the width fit, so the whole profile stays inside
        // the bitmap. In the example, 500 / 8 = 62.5 loses to 25.
        double bmlocalZoom2 = Math.min(bmHeightC / (ptosDelTaludX[0][1] - ptosDelTaludX[(ptosDelTaludX.length - 1)][1]), bmlocalZoom1);

        // Both branches come to −x0 × zoom, which puts the first profile point on pixel column 0.
        // For example, x0 = −10 at zoom 25 shifts right by 250.
        float offsetX = (float)(ptosDelTaludX[0][0] <= 0 ? bmlocalZoom2 * Math.abs(ptosDelTaludX[0][0]) : -(bmlocalZoom2 * Math.abs(ptosDelTaludX[0][0])));

        // Segment i, from point i to point i + 1, sits at indexes 4i to 4i + 3. So [1] is the
        // first point's y, [2]/[3] and [4]/[5] both hold point 1, [6]/[7] hold point 2, [8] is
        // point 2's x and [10] is point 3's x. The marks below read these indexes, so the profile
        // needs at least four points.
        int j = ptosDelTaludX.length - 1;
        for (int i = 0; i < j; i++){
            profileSegments[(4 * i)] = ((float)ptosDelTaludX[i][0]);
            profileSegments[(4 * i + 1)] = ((float)ptosDelTaludX[i][1]);

            profileSegments[(4 * i + 2)] = ((float)ptosDelTaludX[(i + 1)][0]);
            profileSegments[(4 * i + 3)] = ((float)ptosDelTaludX[(i + 1)][1]);
        }

        // TaludY_2 refers to the same array as TaludY_1, so filling one fills the other.
        float[] TaludY_2 = TaludY_1;

        if (showWater)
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
        // 2 / zoom becomes a 2-pixel stroke once the canvas is scaled by zoom. The green paint
        // below uses 4 / zoom for 4 pixels.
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

        // drawVertices reads one colour per vertex. It is called with six floats, which make three
        // vertices, so only the first three entries are used, and since they are equal the
        // triangle is one flat colour.
        int[] arrayOfInt = new int[6];
        arrayOfInt[0] = -16776961; arrayOfInt[1] = -16776961; arrayOfInt[2] = -16776961;
        arrayOfInt[3] = -16777216; arrayOfInt[4] = -16777216; arrayOfInt[5] = -16777216;

        // Recorridos de la rejilla que no dibujan nada
        float gridX;
        for (gridX = 0.0F; gridX < canvas.getWidth(); gridX = (float)(gridX + bmlocalZoom2)) {}

        double gridY;
        for (gridY = canvas.getHeight() * 0.8D; ((float)gridY < canvas.getHeight()) && ((int)(float)gridY > 0); gridY = (float)gridY - bmlocalZoom2) {}

        canvas.save();
        // From here until restore, coordinates are in model units: pixel x = offsetX + x·zoom and
        // pixel y = y_wall_section + y·zoom, with y growing downward as on a plain canvas.
        canvas.translate(offsetX, y_wall_section);
        canvas.scale((float)bmlocalZoom2, (float)bmlocalZoom2);
        canvas.drawLines(profileSegments, localPaint2);

        if (showWater) {
            canvas.drawLines(TaludY_2, localPaint3);
        }

        // Sizes of the dimension marks are taken from the larger of point 2's x and the first
        // point's y. With 12 and 8, the arc radius is 4.8 and the tick 0.6.
        float arcRadius = max(profileSegments[6] * 0.4f, profileSegments[1] * 0.4f);
        float tickSize = max(profileSegments[6] * 0.05f, profileSegments[1] * 0.05f);

        // Height dimension: a line one tick right of point 0 running from the first point's height
        // to point 2's height, with slanted ticks across both ends and a short base stroke at
        // point 2's height.
        canvas.drawLine(profileSegments[0] + tickSize, profileSegments[1], profileSegments[0] + tickSize, profileSegments[7], localPaint1);
        canvas.drawLine(profileSegments[0], profileSegments[1] - tickSize, profileSegments[0] + 2 * tickSize, profileSegments[1] + tickSize, localPaint1);
        canvas.drawLine(profileSegments[0], profileSegments[7] - tickSize, profileSegments[0] + 2 * tickSize, profileSegments[7] + tickSize, localPaint1);
        canvas.drawLine(profileSegments[0], profileSegments[7], profileSegments[0] + 2 * tickSize, profileSegments[7], localPaint1);

        // The water marker sits at water point 3 (indexes 10 and 11), so the water line needs at
        // least four points. Its vertices are (x − 7t, y − 3t), (x − 4t, y) and (x − t, y − 3t), a
        // triangle whose tip touches the water line.
        if (showWater)
        {
            float[] triangle = new float[6];
            triangle[0] = TaludY_2[10] - 7 * tickSize;
            triangle[1] = TaludY_2[11] - 3 * tickSize;
            triangle[2] = TaludY_2[10] - 4 * tickSize;
            triangle[3] = TaludY_2[11];
            triangle[4] = TaludY_2[10] - tickSize;
            triangle[5] = TaludY_2[11] - 3 * tickSize;
            canvas.drawVertices(Canvas.VertexMode.TRIANGLES, 6, triangle, 0, null, 0, arrayOfInt, 0, null, 0, 0, new Paint());
        }

        // The slope angle runs from point 1 ([4], [5]) to point 2 ([6], [7]) and is negated. For
        // example, point 1 at (0, 8) and point 2 at (12, 0) give −atan(8/12) = −33.7 degrees, and
        // the label later prints 33.7º.
        float slopeAngle = (float)-Math.toDegrees(Math.atan((profileSegments[5] - profileSegments[7]) / (profileSegments[6] - profileSegments[4])));
        // Angle dimension: a horizontal reference of 1.25 arc radii from point 1, and an arc round
        // point 1 that starts at 10 degrees and sweeps slopeAngle − 20. A −33.7 slope gives −53.7,
        // so the arc runs counter-clockwise.
        canvas.drawLine(profileSegments[2], profileSegments[3], (float)(profileSegments[2] + 1.25D * arcRadius), profileSegments[3], localPaint1);

        RectF myRectF = new RectF(profileSegments[2] - arcRadius, profileSegments[3] - arcRadius, profileSegments[2] + arcRadius, profileSegments[3] + arcRadius);

        float arcDegree = slopeAngle - 20;
        canvas.drawArc(myRectF, 10, arcDegree, false, localPaint1);

        Paint localPaint6 = new Paint();
        localPaint6.setColor(-7829368);
        localPaint6.setStyle(Paint.Style.STROKE);
        localPaint6.setTextAlign(Paint.Align.LEFT);
        localPaint6.setAntiAlias(true);

        // Load marks as in renderLoadDiagram. Here y grows downward, so the mark height is
        // subtracted from point 2's height to place the top line above the surface. With [5] = 8
        // and [10] = 40 that height is max(2.67, 4) = 4, and the line runs from [8] +
        // sizeFontSegment to [8] + sizeFontSegment + ArrowLengthCalc.
        if (canvasHeightLesser)
        {
            Paint localPaint5 = new Paint();
            Paint localPaint7 = new Paint(localPaint5);
            localPaint7.setAntiAlias(true);
            localPaint7.setColor(-12303292);

            float baseX = profileSegments[8];
            float loadStartX = (float)sizeFontSegment;

            float markY = -max(profileSegments[5] / 3.0F, profileSegments[10] / 10.0F) + profileSegments[7];

            float baseX2 = profileSegments[8];
            float loadEndX = (float)(sizeFontSegment + ArrowLengthCalc);
            canvas.drawLine(baseX + loadStartX, markY, baseX2 + loadEndX, markY, localPaint7);

            canvas.drawLine(profileSegments[8] + loadStartX, -max(profileSegments[5] / 3.0F, profileSegments[10] / 10.0F) + profileSegments[7],
                    profileSegments[8] + loadStartX, profileSegments[7], localPaint7);
            canvas.drawLine(profileSegments[8] + loadStartX, profileSegments[7], profileSegments[8] + loadStartX - max(profileSegments[5] / 3.0F, profileSegments[10] / 10.0F) / 4.0F, -max(profileSegments[5] / 3.0F, profileSegments[10] / 10.0F) / 2.0F + profileSegments[7], localPaint7);
            float leftArrowX = profileSegments[8] + loadStartX;
            float leftMark = max(profileSegments[5] / 3.0F, profileSegments[10] / 10.0F);
            canvas.drawLine(profileSegments[8] + loadStartX, profileSegments[7], leftArrowX + leftMark / 4.0F, -max(profileSegments[5] / 3.0F, profileSegments[10] / 10.0F) / 2.0F + profileSegments[7], localPaint7);

            canvas.drawLine(profileSegments[8] + loadEndX, -max(profileSegments[5] / 3.0F, profileSegments[10] / 10.0F) + profileSegments[7],
                    profileSegments[8] + loadEndX, profileSegments[7], localPaint7);
            canvas.drawLine(profileSegments[8] + loadEndX, profileSegments[7], profileSegments[8] + loadEndX - max(profileSegments[5] / 3.0F, profileSegments[10] / 10.0F) / 4.0F, -max(profileSegments[5] / 3.0F, profileSegments[10] / 10.0F) / 2.0F + profileSegments[7], localPaint7);
            float rightArrowX = profileSegments[8] + loadEndX;
            float rightMark = max(profileSegments[5] / 3.0F, profileSegments[10] / 10.0F);
            canvas.drawLine(profileSegments[8] + loadEndX, profileSegments[7], rightArrowX + rightMark / 4.0F, -max(profileSegments[5] / 3.0F, profileSegments[10] / 10.0F) / 2.0F + profileSegments[7], localPaint7);
        }

        // Each row is x1, y1, x2, y2 in model units from computeGridLines, drawn over the profile
        // and the load marks.
        if (RLines != null) {
            for (float[] mLine : RLines) {
                canvas.drawLine(mLine[0], mLine[1], mLine[2], mLine[3], localPaint4);
            }
        }

        // Text is drawn after restore on a fresh canvas over the same bitmap, so its 35 size and
        // its positions are plain pixels and are not stretched by zoom.
        canvas.restore();

        Canvas localCanvas1 = new Canvas(bitmap);
        localPaint6.setTextSize(35);
        localPaint6.setStyle(Paint.Style.FILL_AND_STROKE);
        // The height is printed as the raw float of the first point's y, e.g. "H = 8.0m", with no
        // rounding. SelectedSystemUnits switches both this suffix and the load unit.
        String H_valueTxt = "H = " + profileSegments[1] + "m";

        String loadUnit;
        if(SelectedSystemUnits)
        {
            H_valueTxt = "H = " + profileSegments[1] + "ft";

            loadUnit = "lbf/ft";
        } else {

            loadUnit = "kN/m";
        }

        // offsetX − 0.9·offsetX leaves 10% of the shift as a left margin, 25 pixels for a shift of
        // 250. The y places the label halfway down to point 1, offset by half the text size so it
        // is centred on that height.
        double textX = offsetX - 0.9D * offsetX;
        double localyReturn = y_wall_section + profileSegments[3] * bmlocalZoom2 / 2.0D + localPaint6.getTextSize() / 2;
        localCanvas1.drawText(H_valueTxt, (float)textX, (float)localyReturn, localPaint6);
        // The angle label goes at 1.2·offsetX, one text height above 1.05 times point 1's scaled
        // height, and shows the negated slope angle rounded to one decimal.
        String angleTxt = String.valueOf(roundTo(-slopeAngle, 1)) + "º";
        localCanvas1.drawText(angleTxt, (float)(offsetX + 0.2D * offsetX), (float)(y_wall_section + profileSegments[3] * bmlocalZoom2 * 1.05D) - localPaint6.getTextSize(), localPaint6);

        // The load label is right-aligned so it ends at the bitmap's right edge, at 95% of the
        // origin's height.
        if (canvasHeightLesser) {
            localPaint6.setColor(-12303292);
            localPaint6.setTextAlign(Paint.Align.RIGHT);

            float labelX = profileSegments[8];
            float labelOffset = max(profileSegments[5] / 2, profileSegments[10] /6);
            String loadLabel = String.valueOf(roundTo(loadValue, 1)) + loadUnit;
            localCanvas1.drawText(loadLabel, (float)bmWidthB, (float)(y_wall_section * 0.95D), localPaint6);
        }

        return bitmap;
    }


    /*
    renderiza el talud con sus cotas y, si se pide, la carga
     */
    public final Bitmap renderSlope(int width, int height, double[][] ptosDelTalud1, double loadValue, double IR, double brazo, boolean isCantidadImpacto, double rockSize, double spacingX, double spacingY, boolean flagVista)
    {
        // Same fitting as renderWallSection. coordsTalud1 holds four floats per point, width sets
        // the x scale, and the height is the drop × scale × 1.9, capped at 6 × height. With width
        // 1000, x from −10 to 30 and a drop of 8, scaleX is 25 and the uncapped height is 380.
        float[] coordsTalud1 = new float[4*(ptosDelTalud1.length)];
        double scaleX;
        double scaleY;
        float witdhInicial;
        float heightInicial;

        scaleX = width / (ptosDelTalud1[ptosDelTalud1.length-1][0]-ptosDelTalud1[0][0]);

        int bitmapHeight = (int) (((ptosDelTalud1[0][1])-(ptosDelTalud1[ptosDelTalud1.length-1][1]))*scaleX*1.9);

        if(bitmapHeight > (height*6))
        {
            bitmapHeight = (int)(height*6);
        }

        // Short case: heightInicial = height/3/2 + 30% of height/3 − drop × scaleX, floored at
        // that 30%. A height of 1500 gives 250 + 150 − 200 = 200 and a bitmap 500 tall.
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

        // scaleY is the scale actually drawn with, the smaller of the height fit and scaleX.
        // Stroke widths, the translate offset and the text positions all use it.
        scaleY = Math.min(bitmapHeight / (ptosDelTalud1[0][1] - ptosDelTalud1[ptosDelTalud1.length-1][1]), scaleX);

        // Equals −x0 × scaleY in both branches, so the first profile point lands on pixel column
        // 0.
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

        canvas.translate(witdhInicial, (heightInicial));

        canvas.scale((float) scaleY, (float) scaleY);

        canvas.drawLines(coordsTalud1, blackPaint);

        // Mark sizes are 40% (arc) and 5% (tick) of the larger of the first point's y and point
        // 2's x. The two if blocks reach the same maximum that the other methods get from
        // Math.max.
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


        // The negated atan of the drop from point 1 to point 2 over its run, in degrees. It sets
        // the arc sweep below and the angle label.
        float angulo = (float) -Math.toDegrees(Math.atan((coordsTalud1[5]-coordsTalud1[7]) / (coordsTalud1[6]-coordsTalud1[4])));

        float iniArco = 10;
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
            // The load spans [8] + IR to [8] + IR + brazo, with its top line at point 2's height
            // minus max([5]/3, [10]/10). Each end gets a vertical stroke and a two-stroke head.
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



        canvas.restore();

        //TEXTOS grid
        Canvas canvas2 = new Canvas(bmp);
        // Text size 35 is in pixels. FILL_AND_STROKE fills the glyphs that the STROKE style set
        // earlier would only outline.
        textPaint.setTextSize(35);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // flagVista picks feet or metres, and the value is the unrounded float of the first
        // point's y.
        String h = "H = " + coordsTalud1[1] + (flagVista ? "ft" : "m");
        canvas2.drawText(h, (float) (witdhInicial-0.9*witdhInicial), (float) (heightInicial + coordsTalud1[3]*scaleY/2 + textPaint.getTextSize()/2), textPaint);

        String AngTal1=roundTo(-angulo,1) + "º";
        canvas2.drawText(AngTal1, (float) (witdhInicial + 0.2*witdhInicial), (float) (heightInicial + coordsTalud1[3]*scaleY*1.05) - textPaint.getTextSize(), textPaint);

        // With a load, its label is right-aligned at the bitmap's right edge at 95% of
        // heightInicial. Without one, nothing more is drawn.
        if (isCantidadImpacto){
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextAlign(Paint.Align.RIGHT);

            float ax = (coordsTalud1[8]+Math.max(coordsTalud1[5]/2, coordsTalud1[10]/(12/2)));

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
        // coordsImpacto starts as a two-float placeholder and is replaced only when flagOverlay is
        // set. With flagOverlay, ptosImpacto must hold at least four points, because the marker
        // reads indexes 10 and 11.
        float[] coordsImpacto = new float[2];
        float[] coordsTalud1 = new float[4*(ptosDelTalud1.length)];
        float[][] gridLines;
        double scaleX;
        double scaleY;
        float witdhInicial;
        float heightInicial;

        // Slope angle in degrees from the ratio of point 2's x to point 1's y, so 12 over 8 gives
        // atan(1.5) = 56.3. computeGridLines divides by the tangent of this angle when it places
        // row starts.
        double alpha = Math.toDegrees(Math.atan(ptosDelTalud1[2][0] / ptosDelTalud1[1][1]));

        // Maps the arguments as follows: alpha is the angle, the first point's y the height,
        // flagGrid the visibility flag, attack the row spacing, downSlope the first row depth,
        // theta2 the line angle and heightSector the line length. The result is null when flagGrid
        // is false.
        gridLines = computeGridLines(alpha, ptosDelTalud1[0][1], flagGrid, attack, downSlope, theta2, heightSector);

        if (flagOverlay){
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

        // The overlay line is packed like the profile, four floats per pair of consecutive points,
        // with the last four left at 0.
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

        // drawVertices below passes six floats, which make three vertices, so only the first three
        // colours are read, and all three are Color.BLUE, giving a solid blue marker.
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

        // Mark sizes as in renderWallSection: 40% and 5% of the larger of point 2's x and the
        // first point's y.
        float AhCascada = Math.max(coordsTalud1[6]*0.4f, coordsTalud1[1]*0.4f);
        float AhImpacto = Math.max(coordsTalud1[6]*0.05f, coordsTalud1[1]*0.05f);

        //H
        canvas.drawLine(coordsTalud1[0]+AhImpacto, coordsTalud1[1], coordsTalud1[0]+AhImpacto, coordsTalud1[7], gridPaint);

        //flecha inferior
        canvas.drawLine(coordsTalud1[0], coordsTalud1[1]-AhImpacto, (coordsTalud1[0]+2*AhImpacto), (coordsTalud1[1]+AhImpacto), gridPaint);
        canvas.drawLine(coordsTalud1[0], coordsTalud1[7]-AhImpacto, (coordsTalud1[0]+2*AhImpacto), (coordsTalud1[7]+AhImpacto), gridPaint);
        canvas.drawLine(coordsTalud1[0], coordsTalud1[7], (coordsTalud1[0]+2*AhImpacto), coordsTalud1[7], gridPaint);

        // The triangle's tip is at the overlay's fourth point (x = [10], y = [11]). Its base is 3
        // ticks higher and 6 ticks wide, centred 4 ticks to the left of that point.
        if (flagOverlay){
            //marca impacto
            float[] ptosTriangulo = new float[6];

            ptosTriangulo[0] = coordsImpacto[10]-7*AhImpacto;
            ptosTriangulo[1] = coordsImpacto[11]-3*AhImpacto;
            ptosTriangulo[2] = coordsImpacto[10]-4*AhImpacto;
            ptosTriangulo[3] = coordsImpacto[11];
            ptosTriangulo[4] = coordsImpacto[10]-AhImpacto;
            ptosTriangulo[5] = coordsImpacto[11]-3*AhImpacto;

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

        // Green row lines are drawn last inside the scaled block, so they sit over the profile,
        // the overlay and the load. 4 / scaleY gives 4 pixels.
        android.graphics.Paint greenPaint = new android.graphics.Paint();
        greenPaint.setColor(Color.rgb(0,128,0));
        greenPaint.setStyle(android.graphics.Paint.Style.STROKE);
        greenPaint.setStrokeWidth((float) (4 / scaleY));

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

        // isOverlay, not flagOverlay, decides between feet and metres here and for the load unit
        // below.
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

    // Draws the slope diagram into a bitmap.

    public final Bitmap createSlopeBitmap(int sz, int szFinal, double[][]
            ptosDelTalud1, double[] result3, double cargaG, double cargaD, double
                                                  cargaL, boolean terraplen, double[][] waterLine, double
                                                  SC, double angInterno, double densidad, Context context,
                                          boolean imperial, boolean gridShow, double reinforcementLength, double
                                                  resolucion, double offSetNivel, double desplazamiento, double[][] solvedGridPatronM, double
                                                  progreso, double aReal) {
        // Four floats per point, filled for length − 1 segments. The reads of points 0 to 3 below
        // need at least four profile points. result3 needs at least 15 entries: the circle centre
        // in [0] and [1], the radius in [2], the factor of safety in [3], and two more points in
        // [11]/[12] and [13]/[14].
        float [] ptosDelTalud = new float[ptosDelTalud1.length*4];
        //-----------------------------------------------------------------------
        //Resolution of our final image
        double pixelsByMeterMaxResolution = szFinal;
        // Pixels per model unit that make the profile's x span fill szFinal, so 1000 over x from
        // −10 to 30 gives 25.
        double pixelsByMeterHeight = pixelsByMeterMaxResolution/(ptosDelTalud1[ptosDelTalud1.length-1][0] -ptosDelTalud1
                [0][0]);
        // If the span from result3[11] to result3[13] is wider than the profile, it sets the scale
        // instead, and points 0 and 3 of the caller's profile array are moved to those x values,
        // so the caller sees the change. A span of −15 to 35 lowers the scale to 1000 / 50 = 20.
        if (pixelsByMeterMaxResolution/(result3[13] -result3[11])<pixelsByMeterHeight){
            pixelsByMeterHeight = pixelsByMeterMaxResolution/(result3[13] -result3[11]);
            ptosDelTalud1[0][0]= result3[11];
            ptosDelTalud1[3][0]= result3[13];
        }
        // Estimated pixel height. The vertical extent runs from the higher of the first point and
        // the circle centre down to the lower of the last point and the circle bottom (centre y −
        // radius). It is multiplied by the scale, doubled and capped at 6 × sz, then a quarter
        // more is added. A top of 8, centre y 20, radius 25 and last point 0 give an extent of 20
        // − (−5) = 25, which at 20 px per unit is 1000 + 125 = 1125.
        int finalHeight = (int) (Math.min((int) ((Math.max(ptosDelTalud1[0][1], result3[1])-Math.min(ptosDelTalud1[ptosDelTalud1.length-1][1], result3[1]-result3[2]))*pixelsByMeterHeight*2), sz*6)+ (Math.max(ptosDelTalud1[0][1],result3[1])-Math.min(ptosDelTalud1[ptosDelTalud1.length -1][1], result3[1]-result3[2]))*pixelsByMeterHeight*.25);
        // When the estimate fits within szFinal, szFinal becomes the larger of sz/2 and the
        // estimate. With sz = 1200, an estimate of 800 gives 800 and an estimate of 500 gives 600.
        if (finalHeight<=szFinal){
            szFinal=sz/2;
            if (finalHeight>=szFinal){
                szFinal=finalHeight;
            }
        }
        double controlDimensionReduction = 3;
        double controlMarginReductionBottom = 10;
        // Height of the load's top line, the same y − max(y1/3, x3/10) that loadY uses further
        // down. Point 2 at height 0, point 1 at 8 and point 3 at x 35 give 0 − max(2.67, 3.5) =
        // −3.5.
        double DifControlBot = -Math.max(ptosDelTalud1[1][1]/controlDimensionReduction,
                ptosDelTalud1[3][0]/controlMarginReductionBottom) + ptosDelTalud1[2][1];
        double DifControlTop = ptosDelTalud1[ptosDelTalud1.length-1][0]-ptosDelTalud1[0][0];
        // The horizontal extent is the larger of the profile span and the distance from the circle
        // centre to the last point, widened by 1.6 below. A span of 50, with the centre at x 5 and
        // the last x at 35, keeps 50 and gives 80.
        double DifControlCG = (ptosDelTalud1[ptosDelTalud1.length-1][0]-result3[0]);
        //we increase the width of the actual drawing because we do not draw forces or soil base lines
        double finalWidth = Math.max(DifControlTop, DifControlCG)*1.6;

        //Height of image
        double DifHeightGeo = result3[1]-(ptosDelTalud1[2][1]- (float) Math.max(ptosDelTalud1[0][1]*.25,(-(result3[1])-
                ptosDelTalud1[0][1]+result3[2])));
        // Both extents measure down to point 2 less a margin of max(0.25 × y0, −cy − y0 + r), here
        // max(2, −3) = 2. DifHeightGeo starts from the circle centre and gives 20 − (0 − 2) = 22.
        // DifHeightCircle starts from the load line and gives 3.5 + 8 + 2 = 13.5. So DifHeight is
        // 2 × 22 = 44.
        double DifHeightCircle = -DifControlBot+ptosDelTalud1[0][1]-(ptosDelTalud1[2][1]- (float) Math.max(ptosDelTalud1[0][1]*.25,(-(result3[1])-
                ptosDelTalud1[0][1]+result3[2])));
        double DifReal = Math.max(DifHeightGeo, DifHeightCircle);
        // Half of the doubled height is spare. DifMargin halves what the content does not use: (44
        // − (max(20, 11.5) + max(4, −3))) / 2 = 10.
        double DifHeight = 2*DifReal;
        // Vertical margin left over above the drawing
        double DifMargin = (DifHeight-(Math.max(result3[1], -DifControlBot+ptosDelTalud1[0][1])+
                Math.max(ptosDelTalud1[0][1]*.5, (-(result3[1])-ptosDelTalud1[0][1]+result3[2]))))/2;
        controlDimensionReduction = szFinal;
        controlDimensionReduction = controlDimensionReduction/DifHeight;
        // The final scale is the smaller of the height fit and the width fit, so 800 / 44 = 18.18
        // against 20 keeps 18.18.
        pixelsByMeterHeight = Math.min(controlDimensionReduction, pixelsByMeterHeight);
        int heightFigure = (int) (DifHeight*pixelsByMeterHeight);  //Altura de la figura
        // 44 × 18.18 = 800 tall and 80 × 18.18 = 1454 wide. The next step raises the height to
        // half the width when it is less; half the width is 727 here, so 800 stays.
        int widthFigure = (int) (finalWidth*pixelsByMeterHeight);
        //The figure is at least half as high as it is wide
        heightFigure = Math.max(heightFigure, widthFigure/2);
        // Vertical shift: (max(20, 11.5) − 8 + 10) × 18.18 = 400 pixels.
        float offsetY =(float) ((Math.max(result3[1], -DifControlBot+ptosDelTalud1[0][1]) - ptosDelTalud1[0][1] + DifMargin)*pixelsByMeterHeight);
        double desplaBase = Math.min(ptosDelTalud1[0][0], result3[0]);
        // Both branches equal −min(x0, centre x) × scale, which puts the leftmost of the first
        // point and the centre on column 0. min(−15, 5) = −15 gives 272.7 pixels.
        float offsetX = (float) (desplaBase<=0? Math.abs(desplaBase)*pixelsByMeterHeight : -(Math.abs(desplaBase)*pixelsByMeterHeight));
        Log.e("SolvedSlope corr", offsetX+" - ");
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
        // corrStrokeWidth becomes 2 pixels after scaling. The arc, grid and dash widths below
        // follow the same rule of dividing by the scale.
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
        canvas.translate(offsetX, offsetY);


        // Model y adds to pixel y here, so larger y values are drawn lower. The slip circle centre
        // is therefore placed at point 1's y minus result3[1].
        canvas.scale((float) pixelsByMeterHeight, (float) pixelsByMeterHeight);
        float triangLD = Math.max(ptosDelTalud[6]*.4f, ptosDelTalud[1]*.4f);
        float triangSD = Math.max(ptosDelTalud[6]*.05f, .05f*ptosDelTalud[1]);
        // Mark sizes from the larger of point 2's x and the first point's y: 40%, 5% and 3%, e.g.
        // 4.8, 0.6 and 0.36 for 12 and 8.
        float triangVD = Math.max(ptosDelTalud[6]*.03f, .03f*ptosDelTalud[1]);
        //ARROW
        canvas.drawLine(ptosDelTalud[0]+triangSD, ptosDelTalud[1], ptosDelTalud[0]+triangSD, ptosDelTalud[7], paintGray);
        canvas.drawLine(ptosDelTalud[0], ptosDelTalud[1]-triangSD, ptosDelTalud[0]+2*triangSD, ptosDelTalud[1]+triangSD, paintGray);
        canvas.drawLine(ptosDelTalud[0], ptosDelTalud[7]-triangSD, ptosDelTalud[0]+2*triangSD, ptosDelTalud[7]+triangSD, paintGray);
        canvas.drawLine(ptosDelTalud[0], ptosDelTalud[7], ptosDelTalud[0]+2*triangSD, ptosDelTalud[7], paintGray);
        //FOR DRAW SURCHARGE
        if (waterLine!=null){
            //Copy the waterLine[][] to an array float []
            float[] waterSegments = new float[waterLine.length * 4];
            for(int i=0;i<waterLine.length-1;i++){
                waterSegments[i*4]=(float) waterLine[i][0];
                waterSegments[i*4+1]=(float) waterLine[i][1];
                waterSegments[i*4+2]=(float) waterLine[i+1][0];
                waterSegments[i*4+3]=(float) waterLine[i+1][1];
            }
            // markerIndex points at the last load point's x. For example, 5 points give length 20 and markerIndex
            // 14, which is waterLine[4][0]. The code also reads waterSegments[11], so waterLine needs
            // at least four points.
            int markerIndex = waterSegments.length-6;
            //The arrowhead stays at the original end of the line
            float xArrow = waterSegments[markerIndex];
            // Stretches the water line's last x to at least the load end, which is water point 2's
            // x plus cargaD and cargaL. 12 + 2 + 5 = 19 replaces 16 but not 25. xArrow was read
            // before this, so only the line grows and the marker stays put.
            waterSegments[markerIndex] = Math.max(waterSegments[8]+(float)(cargaD+cargaL), waterSegments[markerIndex]);
            float[] ptosTriaRio =  new float[6];
            ptosTriaRio[0] = xArrow-7*triangSD;
            ptosTriaRio[1] = waterSegments[11]-3*triangSD;
            ptosTriaRio[2] = xArrow-4*triangSD;
            ptosTriaRio[3] = waterSegments[11];
            ptosTriaRio[4] = xArrow-triangSD;
            ptosTriaRio[5] = waterSegments[11]-3*triangSD;
            //DRAW ARROWHEAD
            canvas.drawVertices(Canvas.VertexMode.TRIANGLES, 6, ptosTriaRio, 0, null, 0, arrowColors, 0, null, 0,
                    0, new Paint());
            // The water line is drawn after its marker, so the line lies over the triangle.
            canvas.drawLines(waterSegments, pBlue);
        }
        float angSueloDer = (float) ((-Math.toDegrees(Math.atan((ptosDelTalud[5]-ptosDelTalud[7])/
                (ptosDelTalud[6]-ptosDelTalud[4]))))); //ang de ladera en grados
        // Angle dimension round point 1 as in renderWallSection: a reference line of 1.25 arc
        // radii and an arc from 10 degrees sweeping angSueloDer − 20.
        canvas.drawLine(ptosDelTalud[2] , ptosDelTalud[3], (float) (ptosDelTalud[2]+triangLD*1.25), ptosDelTalud[3], paintGray);
        canvas.drawArc(new RectF(ptosDelTalud[2]-triangLD, ptosDelTalud[3]-triangLD, ptosDelTalud[2]+
                triangLD, ptosDelTalud[3]+triangLD), 10f, angSueloDer-20, false, paintGray);
        // Teal arrows along x = 0. The vertical shaft runs from y = 1.5·y0 to y = y2 − 0.1·y0,
        // with two strokes out to ±triangVD one tick past point 2's height. The horizontal shaft
        // runs at the first point's height out to 3 arc radii past point 1, with a head two ticks
        // long.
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
        // The black paint is red only for the slip wedge and is reset before the profile is drawn,
        // so the profile lines cover the wedge.
        paintBlack.setColor(Color.RED);
        //ANGLE DRAWING
        float angleEsferaIni = (float) Math.toDegrees(Math.atan((result3[1]-result3[14])/(result3[13]-result3[0])));
        // SideA is the chord between the two result points, and SideB and SideC are the distances
        // from the centre to each. The law of cosines gives the angle at the centre, which becomes
        // the wedge's sweep. B = C = 25 and A = 30 give acos((900 − 625 − 625) / −1250) =
        // acos(0.28) = 73.7 degrees.
        float SideA = (float) Math.sqrt(Math.pow(result3[13]-result3[11], 2)+ Math.pow(result3[12]-result3[14], 2));
        float SideB = (float) Math.sqrt(Math.pow((result3[0]-result3[13]), 2)+ Math.pow(result3[1]-result3[14], 2));
        float SideC = (float) Math.sqrt(Math.pow((result3[0]-result3[11]), 2)+ Math.pow(result3[1]-result3[12], 2));
        float angleEsfera = (float) Math.toDegrees(Math.acos((Math.pow(SideA, 2)-Math.pow(SideB, 2)-Math.pow(SideC, 2))/(-2*SideB*SideC)));

        //SLIP CIRCLE ANGLE
        float arco1 = (float) (ptosDelTalud[2]+result3[0]+0.0-result3[2]);
        // Bounding square of the slip circle, centred at (x1 + cx, y1 − cy) with half-side r,
        // where x1 and y1 are point 1. With point 1 at (0, 8), centre (5, 20) and r 25, it spans x
        // −20 to 30 and y −37 to 13. The start angle is the direction to point (13, 14): a centre
        // at (5, 20) and point (35, 2) give atan(18/30) = 31 degrees.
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
            // The load runs from point 2's x + cargaD to point 2's x + cargaD + cargaL at loadY.
            // Each end gets a vertical stroke and two head strokes a quarter of the mark height
            // wide and half of it high.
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
            // Extends the profile's point 3 x to at least the load end before the profile is
            // drawn, so the last segment reaches under the whole load. Point 2 at 12 with 2 + 5 of
            // load gives 19, which leaves a point 3 at 35 unchanged. Only the float copy changes,
            // not ptosDelTalud1.
            ptosDelTalud[10] = Math.max(ptosDelTalud[8]+(float) (cargaD+cargaL), ptosDelTalud[10]);
        }
        //Stroke black for use in different drawing functions
        paintBlack.setColor(Color.BLACK);
        // The profile goes on after the wedge and the load so its black lines stay on top.
        canvas.drawLines(ptosDelTalud, paintBlack);
        //We calculate the grid lines and the procedure to be drawn if necessary
        float[][] gridLines =computeGridLines(progreso, aReal, gridShow, desplazamiento, offSetNivel, resolucion, reinforcementLength);

        //drawer of bitmap's grid
        paintBlue.setColor(Color.rgb(0, 128, 0));
        // computeGridLines above receives progreso as the angle, aReal as the height, gridShow as
        // the visibility flag, desplazamiento as the row spacing, offSetNivel as the first depth,
        // resolucion as the line angle and reinforcementLength as the line length.
        paintBlue.setStyle(Paint.Style.STROKE);
        paintBlue.setStrokeWidth((float) (4/pixelsByMeterHeight));
        Paint orangeDashPaint = new Paint();
        orangeDashPaint.setColor(Color.rgb(255, 128, 0));
        orangeDashPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Dash length, gap and stroke width all come to 8 pixels after scaling.
        float flecht = (float) (8/pixelsByMeterHeight);
        orangeDashPaint.setStrokeWidth(flecht);
        orangeDashPaint.setPathEffect(new DashPathEffect(new float[]{flecht,flecht},0));
        Paint redDashPaint = new Paint();
        redDashPaint.setColor(Color.rgb(255, 0, 0));
        redDashPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        redDashPaint.setStrokeWidth(flecht);
        redDashPaint.setPathEffect(new DashPathEffect(new float[]{flecht,flecht},0));
        if (gridLines!= null) {
            for (int i = 0; i < gridLines.length; i++) {
                canvas.drawLine(gridLines[i][0], gridLines[i][1], gridLines[i][2], gridLines[i][3], paintBlue);
                //------------------------------------------------
                if (solvedGridPatronM!=null){
                    // Column 9 picks what to draw. A value of 2 draws from (0,1) to (6,7), 1 draws
                    // from (6,7) to (2,3), and 3 draws the whole segment in red. Values are
                    // flipped against the first point's height. solvedGridPatronM needs at least
                    // as many rows as gridLines.
                    if (solvedGridPatronM[i][9]==2){
                        canvas.drawLine((float) solvedGridPatronM[i][0], (float) (ptosDelTalud1[0][1]-solvedGridPatronM[i][1]), (float) solvedGridPatronM[i][6], (float) (ptosDelTalud1[0][1]-solvedGridPatronM[i][7]), orangeDashPaint);
                    }
                    if (solvedGridPatronM[i][9]==1) {
                        canvas.drawLine((float) solvedGridPatronM[i][6], (float) (ptosDelTalud1[0][1]-solvedGridPatronM[i][7]), (float) solvedGridPatronM[i][2], (float) (ptosDelTalud1[0][1]-solvedGridPatronM[i][3]), orangeDashPaint);
                    }
                    if (solvedGridPatronM[i][9]==3) {
                        canvas.drawLine((float) solvedGridPatronM[i][0], (float) (ptosDelTalud1[0][1]-solvedGridPatronM[i][1]), (float) solvedGridPatronM[i][2], (float) (ptosDelTalud1[0][1]-solvedGridPatronM[i][3]), redDashPaint);
                    }
                }
            }
        }
        // Ends the model-unit block. Labels follow in pixels on a new canvas over the same bitmap.
        canvas.restore();
        //TEXT SECTION FOR ATTRIBUTES AND FORCES
        final Canvas canvasBMP = new Canvas(bmp);
        // The text size is reset from 35 / scale to 35 pixels because this canvas is not scaled.
        paint_text_color.setTextSize(35);
        paint_text_color.setStyle(Paint.Style.FILL_AND_STROKE);
        String textHeight = imperial ? "H = " + ptosDelTalud[1] + "ft"
                :"H = " + ptosDelTalud[1] + "m";
        // 10% of offsetX serves as the left margin for the height label and the title.
        float textX = (float) (offsetX - .9*offsetX);
        canvasBMP.drawText(textHeight, textX, (float) ((offsetY + ptosDelTalud[3] * pixelsByMeterHeight/2)+
                paint_text_color.getTextSize()/2), paint_text_color);
        // The angle label sits one text height below 1.05 × point 1's scaled height. The phi, c
        // and dens labels stack one, two and three heights down at 1.8 × offsetX.
        canvasBMP.drawText(roundTo(-angSueloDer, 1) + "\u00ba" , (float) (offsetX + .2*offsetX), (float) (offsetY + ptosDelTalud[3] * pixelsByMeterHeight*1.05) + paint_text_color.getTextSize()  , paint_text_color);
        float pesoEspecifico = roundTo((float) densidad, 1);
        String textDensidad = imperial  ? "dens = " + pesoEspecifico + "lbs/ft\u00B3" :
                "dens = " + pesoEspecifico + "kN/m\u00B3" ;
        canvasBMP.drawText(textDensidad, (float) (offsetX +.8*offsetX), (float) (offsetY + ptosDelTalud[3] * pixelsByMeterHeight*1.05) + paint_text_color.getTextSize()*3, paint_text_color);
        String cohesionConvertido = imperial ? "c = " + roundTo((float) SC, 1) + "lbs/ft\u00B2" :
                "c = " + roundTo((float) SC, 1) + "kPa";
        canvasBMP.drawText(cohesionConvertido, (float) (offsetX + .8*offsetX) , (float) (offsetY + ptosDelTalud[3] * pixelsByMeterHeight*1.05)+paint_text_color.getTextSize()*2, paint_text_color);
        String textPhi = "phi = " + roundTo((float) angInterno, 1) +"\u00ba";
        canvasBMP.drawText(textPhi, (float) (offsetX + .8*offsetX) , (float) (offsetY + ptosDelTalud[3] * pixelsByMeterHeight*1.05) + paint_text_color.getTextSize(), paint_text_color);
        // Pixel x of the slip circle centre, where the FoS label is anchored.
        float ConHorFS = (float) ((result3[0]*pixelsByMeterHeight )+ offsetX);
        float labelRatio;
        if (terraplen){
            paint_text_color.setColor(Color.DKGRAY);
            // The load label's x is point 2's x + cargaD + max(y1/2, x3/6)/10, scaled and shifted.
            // Its y is 5% of the load line's height, scaled and shifted.
            float posLoad = (float) ((ptosDelTalud[8]+(float) (cargaD)+Math.max(ptosDelTalud[5]/2, ptosDelTalud[10]/6)/10)*pixelsByMeterHeight + offsetX);
            canvasBMP.drawText(roundTo(cargaG, 1) + (imperial  ? "lbf/ft" : "kN/m") ,
                    posLoad, (float) ((ptosDelTalud[7]-Math.max(ptosDelTalud[5]/3, ptosDelTalud[10]/10))*0.05*pixelsByMeterHeight + offsetY), paint_text_color);
            // Ratio of the centre's pixel x to the load label's x. Above 0.4, the FoS label is
            // right-aligned so it ends at the centre, so 363 over 600 = 0.6 gives right alignment.
            // With no load the ratio is 0 and the label stays left-aligned.
            labelRatio = ConHorFS/ posLoad;
        } else {
            labelRatio = 0;
        }
        if( labelRatio >.4){
            paint_text_color.setTextAlign(Paint.Align.RIGHT);
        }
        paint_text_color.setColor(Color.RED);
        // A factor that rounds to exactly 90 prints as "> 90.0", and so does any value above 1e15,
        // because roundTo returns 90 for those.
        String resultFactorDeSeguridad = "FoS = " + (roundTo((float) result3[3], 2)==90 ? "> 90.0":
                roundTo((float) result3[3], 2)+"");

        // Drawn at the circle centre's pixel position: offsetY + (y1 − cy) × scale.
        canvasBMP.drawText(resultFactorDeSeguridad, ConHorFS, (float) ( offsetY - result3[1]*pixelsByMeterHeight+ptosDelTalud[3]*pixelsByMeterHeight), paint_text_color);
        //Alignment
        paint_text_color.setTextAlign( Paint.Align.LEFT);
        paint_text_color.setUnderlineText(true);
        paint_text_color.setFakeBoldText(true);
        paint_text_color.setColor(Color.BLACK);
        String name = context.getString(R.string.pdfBishop);
        float posX = offsetY;
        // posX holds offsetY. The title goes 1.5 text heights above the circle centre, but never
        // higher than one text height from the top, so it stays on the bitmap.
        canvasBMP.drawText(name, textX, Math.max((float) (posX - result3[1]*pixelsByMeterHeight+ptosDelTalud[3]*pixelsByMeterHeight-paint_text_color.getTextSize()*1.5), paint_text_color.getTextSize()), paint_text_color);
        paint_text_color.setUnderlineText(false);
        paint_text_color.setFakeBoldText(false);
        //recommended
        paint_text_color.setColor(Color.BLUE);
        paint_text_color.setTextSize(25);
        String labelReco = context.getString(R.string.pdfLink)+" "+context.getString(R.string.recommendation_subject);
        // A smaller blue line six text heights (of size 25) below 1.05 × point 1's scaled height.
        canvasBMP.drawText(labelReco, textX, (float) (posX+ptosDelTalud[3] * pixelsByMeterHeight*1.05)+ paint_text_color.getTextSize()*6, paint_text_color);
        //-----------------BITMAP PROCESSING FINISHED
        return cropBorders(bmp, Color.WHITE, getDefaultSetting());
    }


    // Draws the slope diagram onto a bitmap.

	public final Bitmap drawSlopeDiagram(int width, int height, double[][] ptosDelTalud1, double[] result3, double surcharge, double ux, double dux, boolean dloc, double[][] ptossob, double coh, double fric, double dens, boolean unit, boolean grid, double dx1, double dx2, double dx3, double dx4, double[][] dlpoints, double factorD, double factorH) {

		// Follows createSlopeBitmap step by step, with height in the role of szFinal and width in
		// the role of sz. ux and dux are the load start and width, dloc is the load flag, ptossob
		// is the water line, and unit picks imperial labels. It draws no title and no extra link
		// line, and its orange dashes are 10 pixels wide instead of 8.
		int realh = height;
		float[] _ptosDelTalud = new float[(ptosDelTalud1.length)*2*2];
		double zoom = (double) realh / (ptosDelTalud1[ptosDelTalud1.length -1][0] -ptosDelTalud1[0][0]); //real scale

		// As in createSlopeBitmap, a wider circle span sets the scale and overwrites points 0 and
		// 3 in the caller's array.
		if((double) realh / (result3[11+2] -result3[11]) < zoom) {
			zoom = (double) realh / (result3[11+2] -result3[11]);
			ptosDelTalud1[0][0] = result3[11];
			ptosDelTalud1[3][0] = result3[11+2];
		}

		int wbound = (int) (Math.min((int) ((Math.max(ptosDelTalud1[0][1], result3[1]) - Math.min(ptosDelTalud1[ptosDelTalud1.length -1][1], result3[1] - result3[2])) * zoom * 2.0), width * 6) + ((Math.max(ptosDelTalud1[0][1], result3[1]) - Math.min(ptosDelTalud1[ptosDelTalud1.length -1][1], result3[1] - result3[2])) * zoom * 0.25));

		// wbound is the same height estimate. When it fits, realh becomes max(wbound, width/2), so
		// width 1200 and wbound 500 give 600.
		if(wbound <= realh) {
			realh = wbound;
			if (realh<(width/2)) realh = width/2;
		}

		// height of the distributed load line
		double loadLevel = -Math.max(ptosDelTalud1[1][1] / 3.0, ptosDelTalud1[3][0] / 10.0) + ptosDelTalud1[2][1];

		double xbound = (Math.max((ptosDelTalud1[ptosDelTalud1.length -1][0] - ptosDelTalud1[0][0]), ptosDelTalud1[ptosDelTalud1.length -1][0] - result3[0]) *(1.6));

		// margin is max(0.25·y0, −cy − y0 + r), narrowed through float. ybound doubles the larger
		// of the circle and load-line extents down to point 2 less that margin. ybound2 is half
		// the room left over, just as DifMargin is.
		double margin = (float) Math.max(ptosDelTalud1[0][1] * 0.25, -result3[1] - ptosDelTalud1[0][1] + result3[2]);
		double ybound = Math.max(result3[1] - (ptosDelTalud1[2][1] - margin), (-loadLevel + ptosDelTalud1[0][1]) - (ptosDelTalud1[2][1] - margin)) * 2;

		double ybound2 = ybound - (Math.max(result3[1], -loadLevel + ptosDelTalud1[0][1]) + Math.max(0.5 * ptosDelTalud1[0][1], -result3[1] - ptosDelTalud1[0][1] + result3[2]));
		ybound2 /= 2;

				// The final zoom is the smaller of the height fit realh / ybound and the width
				// fit.
				zoom = Math.min((double) realh / (ybound), zoom);

				int realwidth = (int) ((xbound) * zoom);

				int realheight = (int) ((ybound) * zoom);
				// Keeps the bitmap at least half as tall as it is wide.
				if (realheight < realwidth/2) realheight = realwidth/2;

				double ybound3 = (float) Math.max(result3[1], -loadLevel + ptosDelTalud1[0][1]);

				// ycorr = (max(cy, load line) − y0 + ybound2) × zoom. With 20, 8 and 10 at zoom
				// 18.18 it is 400.
				float ycorr = (float) ((ybound3-ptosDelTalud1[0][1]+ybound2)*zoom);
				double xcorrx = Math.min(ptosDelTalud1[0][0], result3[0]);
				// Both branches give −min(x0, cx) × zoom, so the leftmost of the first point and
				// the centre lands on column 0.
				float xcorr = (float) (xcorrx > 0 ? - (Math.abs(xcorrx)*zoom) : Math.abs(xcorrx)*zoom );
				Math.abs(xcorrx);

				Log.e("SolvedSlope ycorr", ycorr + " - ");
				Log.e("SolvedSlope corr", xcorr + " - ");

				// z advances by 4 per segment, the same layout as i·4 in the other methods.
				for(int i = 0, z = 0; i < ptosDelTalud1.length -1; i++){
					_ptosDelTalud[0+z] = (float) ptosDelTalud1[i][0];
					_ptosDelTalud[0+z+1] = (float) (ptosDelTalud1[i][1]);
					_ptosDelTalud[0+z+2] = (float) ptosDelTalud1[i+1][0];
					_ptosDelTalud[0+z+3] = (float) (ptosDelTalud1[i+1][1]);
					z += 4;
				}

				Bitmap bmp1 = Bitmap.createBitmap((int) realwidth, (int) realheight, Bitmap.Config.ARGB_8888);

				Canvas canvas = new Canvas(bmp1);
			    canvas.setBitmap(bmp1);
			    canvas.drawColor(Color.WHITE);

		    	Paint grey = new Paint();
		    	grey.setColor(Color.LTGRAY);
		    	grey.setStyle(Paint.Style.STROKE);
		    	grey.setStrokeWidth((float) (2/zoom));
		    	grey.setAntiAlias(true);

		    	Paint blue = new Paint();
		    	blue.setColor(Color.rgb(0, 127, 127));
		    	blue.setStyle(Paint.Style.STROKE);
		    	blue.setStrokeWidth((float) (2/zoom));
		    	blue.setAntiAlias(true);

		    	Paint blck = new Paint();
		    	blck.setColor(Color.BLACK);
		    	blck.setStyle(Paint.Style.STROKE);
		    	blck.setStrokeWidth((float) (2/zoom));
		    	blck.setAntiAlias(true);

		    	Paint blck1 = new Paint();
		    	blck1.setColor(Color.BLUE);
		    	blck1.setStyle(Paint.Style.STROKE);
		    	blck1.setStrokeWidth((float) (2/zoom));

		    	int[] colors = {Color.WHITE, Color.BLUE, Color.WHITE, Color.BLACK, Color.BLACK, Color.BLACK};

		    	// grid passes; nothing is drawn in them
		    	for(float i=0; i < canvas.getWidth(); i=(float) (i+zoom)){
		    	}
		    	for(float i=(float) (canvas.getHeight()*0.8); i < canvas.getHeight() && (int)i>0; i=(float) (i-zoom)){
		    	}
				canvas.save();

				canvas.translate(xcorr, ycorr);
				canvas.scale((float)zoom, (float)zoom);

		    	float arrow = (float) Math.max((_ptosDelTalud[6]*0.4f), (_ptosDelTalud[1]*0.4f));
		    	float small = (float) Math.max((_ptosDelTalud[6]*0.05f), (_ptosDelTalud[1]*0.05f));
		    	float smallest = (float) Math.max((_ptosDelTalud[6]*0.03f), (_ptosDelTalud[1]*0.03f));

		    	canvas.drawLine(_ptosDelTalud[0] + small, _ptosDelTalud[1], _ptosDelTalud[0]+small, _ptosDelTalud[7], grey);
		    	canvas.drawLine(_ptosDelTalud[0], _ptosDelTalud[1] - small, _ptosDelTalud[0]+2*small, _ptosDelTalud[1]+small, grey);
		    	canvas.drawLine(_ptosDelTalud[0], _ptosDelTalud[7]-small, _ptosDelTalud[0]+2*small, _ptosDelTalud[7]+small, grey);
		    	canvas.drawLine(_ptosDelTalud[0], _ptosDelTalud[7], _ptosDelTalud[0]+2*small, _ptosDelTalud[7], grey);

		    	// The water line is packed the same way. It needs at least four points, because
		    	// index 11 (water point 3's y) anchors the marker.
		    	if(ptossob!=null){
		    		float[] _ptossob = new float[2*(ptossob.length)*2];
		    		for(int i = 0, z = 0; i < ptossob.length -1; i++){
						_ptossob[0+z] = (float) ptossob[i][0];
						_ptossob[0+z+1] = (float) (ptossob[i][1]);
						_ptossob[0+z+2] = (float) ptossob[i+1][0];
						_ptossob[0+z+3] = (float) (ptossob[i+1][1]);
						z += 4;
		    		}
		    		// highestax keeps the last water point's x for the marker before that x is
		    		// stretched to at least water point 2's x + ux + dux.
		    		float highestax = _ptossob[_ptossob.length -6];
		    		_ptossob[_ptossob.length -6] = Math.max(_ptossob[8] + (float) (ux + dux), _ptossob[_ptossob.length -6]);
		        	float[] verts = {
		        			highestax-7*small, _ptossob[11]-3*small,
		        		    highestax-4*small, _ptossob[11],
		        		    highestax-1*small, _ptossob[11]-3*small
		        		};

		        	// verts holds three vertices, so drawVertices reads only the first three
		        	// colours, which shade the marker between two values.
		        	canvas.drawVertices(Canvas.VertexMode.TRIANGLES, verts.length, verts, 0, null, 0, colors
	            			, 0, null, 0, 0, new Paint());

			   		canvas.drawLines(_ptossob, blck1);
		    	}

		    	// Slope angle from point 1 to point 2, negated, as in the other drawings.
		    	float angle = (float) -(Math.toDegrees(Math.atan((_ptosDelTalud[5] - _ptosDelTalud[7]) / (_ptosDelTalud[6] - _ptosDelTalud[4]))));
				canvas.drawLine(_ptosDelTalud[2], _ptosDelTalud[3], (float) (_ptosDelTalud[2]+arrow*1.25), _ptosDelTalud[3], grey);
		    	RectF oval3 = new RectF(_ptosDelTalud[2]-arrow,_ptosDelTalud[3]-arrow,_ptosDelTalud[2]+arrow,_ptosDelTalud[3]+arrow); // set bounds of rectangle

		    	canvas.drawArc(oval3, 10, (float) (angle-20), false, grey); // draw arc
		    	canvas.drawLine(0, _ptosDelTalud[1] + _ptosDelTalud[1]/2, 0, _ptosDelTalud[7] - (float) (0.1*(_ptosDelTalud[1])), blue);
		    	canvas.drawLine(0, _ptosDelTalud[7] - (float) (0.1*(_ptosDelTalud[1])), -smallest, _ptosDelTalud[7]+small, blue);
		    	canvas.drawLine(0, _ptosDelTalud[7] - (float) (0.1*(_ptosDelTalud[1])), smallest, _ptosDelTalud[7]+small, blue);

		    	canvas.drawLine(0, _ptosDelTalud[1], _ptosDelTalud[2]+3*arrow, _ptosDelTalud[1], blue);

		    	canvas.drawLine(_ptosDelTalud[2]+3*arrow, _ptosDelTalud[1], _ptosDelTalud[2]+3*arrow-2*small, _ptosDelTalud[1]-smallest, blue);
		    	canvas.drawLine(_ptosDelTalud[2]+3*arrow, _ptosDelTalud[1], _ptosDelTalud[2]+3*arrow-2*small, _ptosDelTalud[1]+smallest, blue);

		    	Paint textPaint = new Paint();
		    	textPaint.setColor(Color.GRAY);
		    	textPaint.setStyle(Paint.Style.STROKE);

		    	textPaint.setTextAlign(Paint.Align.LEFT);
		    	textPaint.setTextSize((float)(35/zoom));
		    	textPaint.setAntiAlias(true);

		    	// The black paint is red only for the slip wedge and goes back to black before the
		    	// profile.
		    	blck.setColor(Color.RED);

		    	float biangle = (float) Math.toDegrees(Math.atan((result3[1]-result3[14])/(result3[13]-result3[0])));

		    	float bisize = (float) (Math.sqrt(Math.pow(result3[13]-result3[11],2)+Math.pow(result3[12]-result3[14],2)));
		    	float Rbi = (float) (Math.sqrt(Math.pow(result3[13]-result3[0],2)+Math.pow(result3[1]-result3[14],2)));
		    	float Lbi = (float) (Math.sqrt(Math.pow(result3[0]-result3[11],2)+Math.pow(result3[1]-result3[12],2)));
		    	// Law of cosines for the angle at the centre between the rays to the two result
		    	// points. biangle is the start direction, as in createSlopeBitmap.
		    	float braces = (float) (Math.toDegrees(Math.acos(((Math.pow(bisize,2) - Math.pow(Rbi,2) - Math.pow(Lbi,2))/(-2*Rbi*Lbi)))));

		    	RectF oval = new RectF((float) (_ptosDelTalud[2]+result3[0]  - result3[2]),(float) (_ptosDelTalud[3]-result3[1]  - result3[2]),(float) (_ptosDelTalud[2]+result3[0] + result3[2]),(float) (_ptosDelTalud[3]-result3[1] + result3[2])); // set bounds of rectangle

			    // The square is centred on (x1 + cx, y1 − cy), where x1 and y1 are point 1, and
			    // useCenter true closes the wedge.
			    canvas.drawArc(oval, (float) biangle, braces, true, blck); // draw arc

			    if(dloc){
			    	Paint misc = new Paint();

			    	Paint linePaint = new Paint(misc);
			    	linePaint.setAntiAlias(true);
			    	linePaint.setColor(Color.DKGRAY);

			    	// distributed load: top line and a downward arrow at each end
			    	float loadStart = _ptosDelTalud[8] + (float) ux;
			    	float loadEnd = _ptosDelTalud[8] + (float) (ux + dux);
			    	// loadHeight = max(y1/3, x3/10) sets how far above point 2's height the top
			    	// line sits. The heads are a quarter of it wide and half of it high.
			    	float loadHeight = Math.max(_ptosDelTalud[5]/3, _ptosDelTalud[10]/10);
			    	float loadTop = -loadHeight + _ptosDelTalud[7];
			    	float arrowTip = -loadHeight/2 + _ptosDelTalud[7];
			    	canvas.drawLine(loadStart, loadTop, loadEnd, loadTop, linePaint);
			    	canvas.drawLine(loadStart, _ptosDelTalud[7] - loadHeight, loadStart, _ptosDelTalud[7], linePaint);
			    	canvas.drawLine(loadStart, _ptosDelTalud[7], loadStart - loadHeight/4, arrowTip, linePaint);
			    	canvas.drawLine(loadStart, _ptosDelTalud[7], loadStart + loadHeight/4, arrowTip, linePaint);
			    	canvas.drawLine(loadEnd, _ptosDelTalud[7] - loadHeight, loadEnd, _ptosDelTalud[7], linePaint);
			    	canvas.drawLine(loadEnd, _ptosDelTalud[7], loadEnd - loadHeight/4, arrowTip, linePaint);
			    	canvas.drawLine(loadEnd, _ptosDelTalud[7], loadEnd + loadHeight/4, arrowTip, linePaint);
			    	// Point 3's x grows to at least the load end, so the profile drawn next
			    	// reaches under the load.
			    	_ptosDelTalud[10] = Math.max(loadEnd, _ptosDelTalud[10]);
			    }

			    blck.setColor(Color.BLACK);
			    canvas.drawLines(_ptosDelTalud, blck);

				blue.setColor(Color.rgb(0, 128,0));
				blue.setStyle(Paint.Style.STROKE);
				blue.setStrokeWidth((float) (4/zoom));

				Paint linePaint0 = new Paint();
				linePaint0.setColor(Color.rgb(255, 128,0));
				linePaint0.setStyle(Paint.Style.FILL_AND_STROKE);
				// Orange dashes are 10 pixels wide with 8-pixel dashes and gaps. The red ones are
				// 8 pixels wide.
				linePaint0.setStrokeWidth((float) (10/zoom));
				DashPathEffect effects = new DashPathEffect(new float[] { (float) (8/zoom), (float) (8/zoom)}, 0);
				linePaint0.setPathEffect(effects);

				Paint linePaint1 = new Paint();
				linePaint1.setColor(Color.rgb(255, 0,0));
				linePaint1.setStyle(Paint.Style.FILL_AND_STROKE);
				linePaint1.setStrokeWidth((float) (8/zoom));
				DashPathEffect effects1 = new DashPathEffect(new float[] { (float) (8/zoom), (float) (8/zoom)}, 0);
				linePaint1.setPathEffect(effects1);

				// Maps the arguments as follows: factorD is the angle, factorH the height, grid
				// the visibility flag, dx4 the row spacing, dx3 the first row depth, dx2 the line
				// angle and dx1 the line length.
				float[][] tetphiprobrupt= computeGridLines(factorD,factorH,grid,dx4,dx3, dx2,dx1);

				if(tetphiprobrupt!=null)
				{for(int i=0;i<tetphiprobrupt.length;i++){
					canvas.drawLine(tetphiprobrupt[i][0], tetphiprobrupt[i][1], tetphiprobrupt[i][2], tetphiprobrupt[i][3], blue);
					if(dlpoints!=null){
						// Same column 9 rule as createSlopeBitmap: 2 and 1 draw the two parts of a
						// row that meet at point 6/7 in orange, and 3 draws the whole row in red,
						// with y flipped against the first point's height. dlpoints needs a row
						// for each grid line.
						if(dlpoints[i][9]==2) canvas.drawLine((float)dlpoints[i][0], (float) (ptosDelTalud1[0][1]-dlpoints[i][1]), (float)dlpoints[i][6], (float) (ptosDelTalud1[0][1]-dlpoints[i][7]), linePaint0);
						if(dlpoints[i][9]==1) canvas.drawLine((float)dlpoints[i][6], (float) (ptosDelTalud1[0][1]-dlpoints[i][7]), (float)dlpoints[i][2], (float) (ptosDelTalud1[0][1]-dlpoints[i][3]), linePaint0);
						if(dlpoints[i][9]==3) canvas.drawLine((float)dlpoints[i][0], (float) (ptosDelTalud1[0][1]-dlpoints[i][1]), (float)dlpoints[i][2], (float) (ptosDelTalud1[0][1]-dlpoints[i][3]), linePaint1);
					}
				}}

				canvas.restore();

				Canvas canvas2 = new Canvas(bmp1);

		    	textPaint.setTextSize((float)(35));
		    	textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		    	String Hland = "H = "+_ptosDelTalud[1] + (unit?"ft":"m");
		    	// 1*xcorr*0.9 is 0.9·xcorr, so the height label starts at 10% of xcorr.
		    	canvas2.drawText(Hland , (float) ((xcorr)-(1*xcorr*0.9)), (float) ((_ptosDelTalud[3])*zoom/2 + ycorr + textPaint.getTextSize()/2) , textPaint);

		    	float Angle = (float) (roundTo(-angle, 1));
		    	String TheAngle = Angle + "\u00ba";
		    	canvas2.drawText(TheAngle  , (float) ((xcorr)+(1*xcorr*0.2)), (float) ((_ptosDelTalud[3])*zoom*1.05 + ycorr) + textPaint.getTextSize() , textPaint);

		    	float Gamma = (float) dens;
		    	String TheGamma = "dens = "+ roundTo(Gamma, 1) + ((unit)?"lbs/ft\u00B3":"kN/m\u00B3");
		    	canvas2.drawText(TheGamma  ,(float) ((xcorr)+(1*xcorr*0.8)), (float) ((_ptosDelTalud[3])*zoom*1.05 + ycorr) + 3*textPaint.getTextSize() , textPaint);

		    	float Coh = (float) coh;
		    	String TheCoh = "c = "+ roundTo(Coh, 1) + ((unit)?"lbs/ft\u00B2":"kPa");
		    	canvas2.drawText(TheCoh , (float) ((xcorr)+(1*xcorr*0.8)), (float) ((_ptosDelTalud[3])*zoom*1.05 + ycorr) + 2*textPaint.getTextSize(), textPaint);

				float Phi = (float) fric;
				String ThePhi = "phi = " + roundTo(Phi, 1) + "\u00ba";
				canvas2.drawText(ThePhi , (float) ((xcorr)+(1*xcorr*0.8)), (float) ((_ptosDelTalud[3])*zoom*1.05 + ycorr) + textPaint.getTextSize() , textPaint);

				float abscisa = (float) (result3[0]*zoom+xcorr);

				float pord = 0;

				if(dloc){
					textPaint.setColor(Color.DKGRAY);

					float absc = (float) ((_ptosDelTalud[8] + (float) ux + Math.max(_ptosDelTalud[5]/2, _ptosDelTalud[10]/6)/10)*zoom + xcorr);

					float ordend = -Math.max(_ptosDelTalud[5]/3, _ptosDelTalud[10]/10)+_ptosDelTalud[7];
					String Loac = roundTo(surcharge, 1) + ((unit)?"lbf/ft":"kN/m");
					canvas2.drawText(Loac , absc, (float) (ordend*0.05*zoom + ycorr) , textPaint);
					// pord compares the circle centre's x with the load label's x. Above 0.4, the
					// FoS label below is right-aligned so it ends at the centre.
					pord = abscisa/absc;
				}

				if(pord>0.4) textPaint.setTextAlign(Paint.Align.RIGHT);
				textPaint.setColor(Color.RED);

				// a factor of safety of 90 is shown as a lower bound
		    	String TheFoS = "FoS" + " = " + (roundTo((float) result3[3], 2)== 90 ? "> 90.0" : roundTo((float) result3[3], 2));
		    	// y = ycorr + (y1 − cy) × zoom, the centre's pixel height.
		    	canvas2.drawText(TheFoS , abscisa, (float) (ycorr - result3[1]*zoom + _ptosDelTalud[3]*zoom), textPaint);

				// White is what the bitmap was filled with, so cropBorders trims the untouched
				// margins.
				return cropBorders(bmp1, Color.WHITE, getDefaultSetting());

}


	public final Bitmap createSliceBitmap(int baseSize, int targetSize, double[][] ptosDelTalud1, double[] result3,
			double load, double loadStart, double loadWidth, boolean showLoad, double[][] waterLine,
			double[][][] slices, double firstExtra, double secondExtra, double thirdExtra, boolean imperial,
			boolean fullGrid, double gridOriginX, double gridSpacing, double gridBaseY, double gridStep,
			double[][] reinforcementData, double gridWidth, double gridHeight) {
		// Fits the same way as createSlopeBitmap, with targetSize in the role of szFinal and
		// baseSize in the role of sz. A circle span wider than the profile sets the scale and
		// overwrites points 0 and 3 of the caller's array.
		float[] segments = new float[ptosDelTalud1.length * 4];
		double target = targetSize;
		double scale = target / (ptosDelTalud1[ptosDelTalud1.length - 1][0] - ptosDelTalud1[0][0]);
		double circleSpan = result3[13] - result3[11];
		if (target / circleSpan < scale) {
			scale = target / (result3[13] - result3[11]);
			ptosDelTalud1[0][0] = result3[11];
			ptosDelTalud1[3][0] = result3[13];
		}
		// cappedHeight is the doubled extent capped at 6 × baseSize, and heightMargin adds a
		// quarter of the extent.
		double cappedHeight = Math.min((int) ((Math.max(ptosDelTalud1[0][1], result3[1])
				- Math.min(ptosDelTalud1[ptosDelTalud1.length - 1][1], result3[1] - result3[2])) * scale * 2.0),
				baseSize * 6);
		double heightMargin = (Math.max(ptosDelTalud1[0][1], result3[1])
				- Math.min(ptosDelTalud1[ptosDelTalud1.length - 1][1], result3[1] - result3[2])) * scale * 0.25;
		int fittedHeight = (int) (cappedHeight + heightMargin);
		// An estimate that fits resets targetSize to the larger of the estimate and baseSize / 2.
		if (fittedHeight <= targetSize) {
			int minHeight = baseSize / 2;
			targetSize = fittedHeight < minHeight ? minHeight : fittedHeight;
		}
		double three = 3;
		double ten = 10;
		// Load line height: point 2's y − max(point 1's y / 3, point 3's x / 10).
		double topLevel = -Math.max(ptosDelTalud1[1][1] / three, ptosDelTalud1[3][0] / ten) + ptosDelTalud1[2][1];
		double drawingWidth = 1.6 * Math.max(ptosDelTalud1[ptosDelTalud1.length - 1][0] - ptosDelTalud1[0][0],
				ptosDelTalud1[ptosDelTalud1.length - 1][0] - result3[0]);
		double two = 2;
		// toeMargin and crestMargin are the same value, max(0.25·y0, −cy − y0 + r), each narrowed
		// through float.
		double toeMargin = (float) Math.max(ptosDelTalud1[0][1] * 0.25,
				-result3[1] - ptosDelTalud1[0][1] + result3[2]);
		double negTopLevel = -topLevel;
		double crestMargin = (float) Math.max(ptosDelTalud1[0][1] * 0.25,
				-result3[1] - ptosDelTalud1[0][1] + result3[2]);
		// The larger extent, measured from the circle centre or from the load line down to point 2
		// less the margin. Doubled, it is the drawing height. extraHeight is what the content
		// leaves over, and half of it goes above.
		double maxHalfHeight = Math.max(result3[1] - (ptosDelTalud1[2][1] - toeMargin),
				negTopLevel + ptosDelTalud1[0][1] - (ptosDelTalud1[2][1] - crestMargin));
		double drawingHeight = maxHalfHeight * two;
		double extraHeight = drawingHeight - (Math.max(result3[1], negTopLevel + ptosDelTalud1[0][1])
				+ Math.max(ptosDelTalud1[0][1] * 0.5, -result3[1] - ptosDelTalud1[0][1] + result3[2]));
		double available = targetSize;
		double zoom = Math.min(available / drawingHeight, scale);
		int bitmapHeight = (int) (drawingHeight * zoom);
		int bitmapWidth = (int) (drawingWidth * zoom);
		// offsetY = (max(cy, −topLevel + y0) − y0 + extraHeight/2) × zoom. offsetX below is
		// −min(x0, cx) × zoom in both branches.
		float offsetY = (float) ((Math.max(result3[1], negTopLevel + ptosDelTalud1[0][1]) - ptosDelTalud1[0][1] + extraHeight / two) * zoom);
		double leftMost = Math.min(ptosDelTalud1[0][0], result3[0]);
		double leftShift = Math.abs(leftMost) * zoom;
		float offsetX = (float) (!(leftMost <= 0) ? -leftShift : leftShift);
		Math.abs(leftMost);
		// slope profile as consecutive line segments (x0, y0, x1, y1)
		int lastPoint = ptosDelTalud1.length - 1;
		int point = 0;
		while (point < lastPoint) {
			int base = point * 4;
			segments[base] = (float) ptosDelTalud1[point][0];
			segments[base + 1] = (float) ptosDelTalud1[point][1];
			point++;
			segments[base + 2] = (float) ptosDelTalud1[point][0];
			segments[base + 3] = (float) ptosDelTalud1[point][1];
		}
		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.setBitmap(bitmap);
		canvas.drawColor(-1);
		Paint guidePaint = new Paint();
		guidePaint.setColor(-3355444);
		guidePaint.setStyle(Paint.Style.STROKE);
		// 2 / zoom gives 2 pixels after scaling. The text, grid and dash sizes below use the same
		// rule.
		float strokeWidth = (float) (two / zoom);
		guidePaint.setStrokeWidth(strokeWidth);
		guidePaint.setAntiAlias(true);
		Paint accentPaint = new Paint();
		accentPaint.setColor(Color.rgb(0, 127, 127));
		accentPaint.setStyle(Paint.Style.STROKE);
		accentPaint.setStrokeWidth(strokeWidth);
		accentPaint.setAntiAlias(true);
		Paint outlinePaint = new Paint();
		outlinePaint.setColor(-16777216);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(strokeWidth);
		outlinePaint.setAntiAlias(true);
		Paint waterPaint = new Paint();
		waterPaint.setColor(-16776961);
		waterPaint.setStyle(Paint.Style.STROKE);
		waterPaint.setStrokeWidth(strokeWidth);
		// Three vertices are drawn, so drawVertices reads only the first three of these colours.
		int[] triangleColors = {-1, -16776961, -1, -16777216, -16777216, -16777216};
		// steps across the canvas width and up its height; nothing is drawn
		double stepX;
		for (float x = 0.0F; x < canvas.getWidth(); x = (float) (stepX + zoom)) {
			stepX = x;
		}
		double stepY = canvas.getHeight() * 0.8;
		while (true) {
			float y = (float) stepY;
			if (!(y < canvas.getHeight()) || (int) y <= 0) {
				break;
			}
			double previous = y;
			stepY = previous - zoom;
		}
		canvas.save();
		canvas.translate(offsetX, offsetY);
		float zoomF = (float) zoom;
		canvas.scale(zoomF, zoomF);
		// Mark sizes from the larger of point 2's x and the first point's y: 40%, 5% and 3%.
		float arcRadius = Math.max(segments[6] * 0.4F, segments[1] * 0.4F);
		float tick = Math.max(segments[6] * 0.05F, 0.05F * segments[1]);
		float arrowHalf = Math.max(segments[6] * 0.03F, 0.03F * segments[1]);
		canvas.drawLine(segments[0] + tick, segments[1], segments[0] + tick, segments[7], guidePaint);
		float twoF = 2;
		float doubleTick = twoF * tick;
		canvas.drawLine(segments[0], segments[1] - tick, segments[0] + doubleTick, segments[1] + tick, guidePaint);
		canvas.drawLine(segments[0], segments[7] - tick, segments[0] + doubleTick, segments[7] + tick, guidePaint);
		canvas.drawLine(segments[0], segments[7], segments[0] + doubleTick, segments[7], guidePaint);
		// Needs at least four water points, because index 11 (water point 3's y) anchors the
		// marker.
		if (waterLine != null) {
			int waterCount = waterLine.length * 4;
			float[] waterSegments = new float[waterCount];
			int lastWater = waterLine.length - 1;
			int waterPoint = 0;
			while (waterPoint < lastWater) {
				int base = waterPoint * 4;
				waterSegments[base] = (float) waterLine[waterPoint][0];
				waterSegments[base + 1] = (float) waterLine[waterPoint][1];
				waterPoint++;
				waterSegments[base + 2] = (float) waterLine[waterPoint][0];
				waterSegments[base + 3] = (float) waterLine[waterPoint][1];
			}
			// markerIndex is the last water point's x. Its old value places the marker, while the
			// new value, stretched to water point 2's x + loadStart + loadWidth, only lengthens
			// the line.
			int markerIndex = waterCount - 6;
			float markerX = waterSegments[markerIndex];
			waterSegments[markerIndex] = Math.max(waterSegments[8] + (float) (loadStart + loadWidth),
					waterSegments[markerIndex]);
			// inverted triangle marking the water level
			float[] marker = new float[6];
			marker[0] = markerX - 7 * tick;
			float threeTicks = 3 * tick;
			marker[1] = waterSegments[11] - threeTicks;
			marker[2] = markerX - 4 * tick;
			marker[3] = waterSegments[11];
			marker[4] = markerX - tick;
			marker[5] = waterSegments[11] - threeTicks;
			canvas.drawVertices(Canvas.VertexMode.TRIANGLES, 6, marker, 0, null, 0, triangleColors, 0, null, 0, 0,
					new Paint());
			canvas.drawLines(waterSegments, waterPaint);
		}
		float tenF = 10;
		float slopeAngle = (float) -Math.toDegrees(
				Math.atan((segments[5] - segments[7]) / (segments[6] - segments[4])));
		double crestX = segments[2];
		double arcRadiusD = arcRadius;
		canvas.drawLine(segments[2], segments[3], (float) (crestX + arcRadiusD * 1.25), segments[3], guidePaint);
		canvas.drawArc(new RectF(segments[2] - arcRadius, segments[3] - arcRadius, segments[2] + arcRadius,
				segments[3] + arcRadius), tenF, slopeAngle - 20, false, guidePaint);
		// Teal arrows along x = 0 and at the first point's height, the same shapes that
		// createSlopeBitmap draws.
		float arrowTop = segments[1] + segments[1] / twoF;
		float arrowBottom = segments[7];
		double heightD = segments[1];
		canvas.drawLine(0.0F, arrowTop, 0.0F, arrowBottom - (float) (heightD * 0.1), accentPaint);
		canvas.drawLine(0.0F, segments[7] - (float) (heightD * 0.1), -arrowHalf, segments[7] + tick, accentPaint);
		canvas.drawLine(0.0F, segments[7] - (float) (heightD * 0.1), arrowHalf, segments[7] + tick, accentPaint);
		float threeF = 3;
		float arrowReach = arcRadius * threeF;
		canvas.drawLine(0.0F, segments[1], segments[2] + arrowReach, segments[1], accentPaint);
		canvas.drawLine(segments[2] + arrowReach, segments[1], segments[2] + arrowReach - doubleTick,
				segments[1] - arrowHalf, accentPaint);
		canvas.drawLine(segments[2] + arrowReach, segments[1], segments[2] + arrowReach - doubleTick,
				segments[1] + arrowHalf, accentPaint);
		Paint textPaint = new Paint();
		textPaint.setColor(-7829368);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextAlign(Paint.Align.LEFT);
		double textBase = 35;
		textPaint.setTextSize((float) (textBase / zoom));
		textPaint.setAntiAlias(true);
		// This colour is used for the centre dot below, and the same value is passed to
		// drawPolygon for the slices.
		outlinePaint.setColor(-65536);
		Math.toDegrees(Math.atan((result3[1] - result3[14]) / (result3[13] - result3[0])));
		float chord = (float) Math.sqrt(Math.pow(result3[13] - result3[11], 2.0)
				+ Math.pow(result3[12] - result3[14], 2.0));
		float exitRadius = (float) Math.sqrt(Math.pow(result3[0] - result3[13], 2.0)
				+ Math.pow(result3[1] - result3[14], 2.0));
		float entryRadius = (float) Math.sqrt(Math.pow(result3[0] - result3[11], 2.0)
				+ Math.pow(result3[1] - result3[12], 2.0));
		double cosineNumerator = Math.pow(chord, 2.0) - Math.pow(exitRadius, 2.0) - Math.pow(entryRadius, 2.0);
		double cosineDenominator = -2 * exitRadius * entryRadius;
		Math.toDegrees(Math.acos(cosineNumerator / cosineDenominator));
		outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// A dot of radius 3.5 pixels at the circle centre, at model y = point 1's y − cy, where
		// createSlopeBitmap puts the wedge's centre.
		canvas.drawCircle((float) result3[0], segments[3] - (float) result3[1] + 0.0F, (float) (3.5 / zoom),
				outlinePaint);
		outlinePaint.setStyle(Paint.Style.STROKE);
		// sliceBitmap is the same bitmap, so sliceCanvas draws into the same pixels while canvas
		// keeps its own transform.
		Bitmap sliceBitmap = bitmap;
		Canvas sliceCanvas = new Canvas(sliceBitmap);
		sliceCanvas.setBitmap(sliceBitmap);
		sliceCanvas.save();
		double offsetYD = offsetY;
		double heightAbove = segments[1];
		// Translating to y0·zoom + offsetY and scaling y by −zoom turns slice coordinates, which
		// are heights measured upward, into the model y' = y0 − y used by canvas. With y0 = 8, a
		// slice vertex at height 3 lands where model y 5 does.
		sliceCanvas.translate(offsetX, (float) (heightAbove * zoom + offsetYD));
		sliceCanvas.scale(zoomF, -zoomF);
		// Every slice is taken to have as many vertices, and each vertex as many values, as
		// slices[0], because the allocation and the copy both read those sizes from slice 0. An
		// empty slices array draws no polygons.
		int sliceCount = slices.length;
		float[][][] sliceCoords = new float[sliceCount][][];
		for (int slice = 0; slice < sliceCount; slice++) {
			int rowCount = slices[0].length;
			float[][] rows = new float[rowCount][];
			for (int row = 0; row < rowCount; row++) {
				rows[row] = new float[slices[0][0].length];
			}
			sliceCoords[slice] = rows;
		}
		int copyCount = slices.length;
		for (int slice = 0; slice < copyCount; slice++) {
			int rowCount = slices[0].length;
			for (int row = 0; row < rowCount; row++) {
				int valueCount = slices[0][0].length;
				for (int value = 0; value < valueCount; value++) {
					sliceCoords[slice][row][value] = (float) slices[slice][row][value];
				}
			}
		}
		for (int slice = 0; slice < sliceCount; slice++) {
			int vertexCount = sliceCoords[slice].length;
			// vertices that differ from the first one, plus the first one itself
			int distinctCount = 0;
			for (int vertex = 0; vertex < vertexCount; vertex++) {
				if (sliceCoords[slice][vertex][0] != sliceCoords[slice][0][0]
						|| sliceCoords[slice][vertex][1] != sliceCoords[slice][0][1]) {
					distinctCount++;
				}
			}
			// Adding one keeps the vertices before any closing copies of vertex 0. For example, A,
			// B, C, A gives 2 + 1 = 3 and the polygon A, B, C. Copies of vertex 0 are expected
			// only at the end of the list.
			distinctCount++;
			PointF[] points = new PointF[distinctCount];
			for (int vertex = 0; vertex < distinctCount; vertex++) {
				points[vertex] = new PointF(sliceCoords[slice][vertex][0], sliceCoords[slice][vertex][1]);
			}
			drawPolygon(sliceCanvas, -65536, points);
		}
		// The load is drawn on canvas, not sliceCanvas, so it uses the unflipped model coordinates
		// like the profile.
		if (showLoad) {
			Paint basePaint = new Paint();
			Paint loadPaint = new Paint(basePaint);
			loadPaint.setAntiAlias(true);
			loadPaint.setColor(-12303292);
			float loadBaseX = segments[8];
			float loadStartF = (float) loadStart;
			float loadLineY = -Math.max(segments[5] / threeF, segments[10] / tenF) + segments[7];
			float loadEndBaseX = segments[8];
			float loadEndF = (float) (loadStart + loadWidth);
			canvas.drawLine(loadBaseX + loadStartF, loadLineY, loadEndBaseX + loadEndF, loadLineY, loadPaint);
			float startX = segments[8] + loadStartF;
			float startRise = -Math.max(segments[5] / threeF, segments[10] / tenF);
			canvas.drawLine(startX, segments[7] + startRise, segments[8] + loadStartF, segments[7], loadPaint);
			float startTipX = segments[8] + loadStartF;
			float startTipY = segments[7];
			float startHeadX = segments[8] + loadStartF;
			float startHead = Math.max(segments[5] / threeF, segments[10] / tenF);
			float fourF = 4;
			float startHeadY = -Math.max(segments[5] / threeF, segments[10] / tenF) / twoF + segments[7];
			canvas.drawLine(startTipX, startTipY, startHeadX - startHead / fourF, startHeadY, loadPaint);
			canvas.drawLine(startTipX, startTipY,
					segments[8] + loadStartF + Math.max(segments[5] / threeF, segments[10] / tenF) / fourF,
					startHeadY, loadPaint);
			float endX = segments[8] + loadEndF;
			float endRise = -Math.max(segments[5] / threeF, segments[10] / tenF);
			canvas.drawLine(endX, segments[7] + endRise, segments[8] + loadEndF, segments[7], loadPaint);
			float endTipX = segments[8] + loadEndF;
			float endTipY = segments[7];
			float endHeadX = segments[8] + loadEndF - Math.max(segments[5] / threeF, segments[10] / tenF) / fourF;
			float endHeadY = -Math.max(segments[5] / threeF, segments[10] / tenF) / twoF + segments[7];
			canvas.drawLine(endTipX, endTipY, endHeadX, endHeadY, loadPaint);
			canvas.drawLine(endTipX, endTipY,
					segments[8] + loadEndF + Math.max(segments[5] / threeF, segments[10] / tenF) / fourF,
					endHeadY, loadPaint);
			// Point 3's x grows to at least the load end, so the profile drawn next reaches under
			// the load.
			segments[10] = Math.max(segments[8] + loadEndF, segments[10]);
		}
		sliceCanvas.restore();
		outlinePaint.setColor(-16777216);
		// The profile is drawn after the slices and the load so its lines lie over them.
		canvas.drawLines(segments, outlinePaint);
		// Maps the arguments as follows: gridWidth is the angle, gridHeight the height, fullGrid
		// the visibility flag, gridStep the row spacing, gridBaseY the first depth, gridSpacing
		// the line angle and gridOriginX the line length.
		float[][] gridLines = computeGridLines(gridWidth, gridHeight, fullGrid, gridStep, gridBaseY, gridSpacing,
				gridOriginX);
		accentPaint.setColor(Color.rgb(0, 128, 0));
		accentPaint.setStyle(Paint.Style.STROKE);
		double gridStroke = 4;
		accentPaint.setStrokeWidth((float) (gridStroke / zoom));
		Paint orangeDashPaint = new Paint();
		orangeDashPaint.setColor(Color.rgb(255, 128, 0));
		orangeDashPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		double dashBase = 8;
		float dash = (float) (dashBase / zoom);
		orangeDashPaint.setStrokeWidth(dash);
		orangeDashPaint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0.0F));
		Paint redDashPaint = new Paint();
		redDashPaint.setColor(Color.rgb(255, 0, 0));
		redDashPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		redDashPaint.setStrokeWidth(dash);
		redDashPaint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0.0F));
		if (gridLines != null) {
			int lineCount = gridLines.length;
			for (int line = 0; line < lineCount; line++) {
				canvas.drawLine(gridLines[line][0], gridLines[line][1], gridLines[line][2], gridLines[line][3],
						accentPaint);
				if (reinforcementData != null) {
					// Column 9 picks the dashed piece. 2 runs from point (0,1) to (6,7), 1 from
					// (6,7) to (2,3), and 3 from (0,1) to (2,3) in red. y is measured down from
					// the height of point 0. reinforcementData needs a row for every grid line.
					if (reinforcementData[line][9] == 2.0) {
						canvas.drawLine((float) reinforcementData[line][0],
								(float) (ptosDelTalud1[0][1] - reinforcementData[line][1]), (float) reinforcementData[line][6],
								(float) (ptosDelTalud1[0][1] - reinforcementData[line][7]), orangeDashPaint);
					}
					if (reinforcementData[line][9] == 1.0) {
						canvas.drawLine((float) reinforcementData[line][6],
								(float) (ptosDelTalud1[0][1] - reinforcementData[line][7]), (float) reinforcementData[line][2],
								(float) (ptosDelTalud1[0][1] - reinforcementData[line][3]), orangeDashPaint);
					}
					if (reinforcementData[line][9] == 3.0) {
						canvas.drawLine((float) reinforcementData[line][0],
								(float) (ptosDelTalud1[0][1] - reinforcementData[line][1]), (float) reinforcementData[line][2],
								(float) (ptosDelTalud1[0][1] - reinforcementData[line][3]), redDashPaint);
					}
				}
			}
		}
		// Ends the model-unit block on canvas. sliceCanvas was already restored above.
		canvas.restore();
		Bitmap textBitmap = sliceBitmap;
		Canvas textCanvas = new Canvas(textBitmap);
		// The text size returns from 35 / zoom to 35 pixels for the unscaled text canvas.
		textPaint.setTextSize(35);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		StringBuilder builder;
		if (imperial) {
			builder = new StringBuilder();
			builder.append("H = ");
			builder.append(segments[1]);
			builder.append("ft");
		} else {
			builder = new StringBuilder();
			builder.append("H = ");
			builder.append(segments[1]);
			builder.append("m");
		}
		String heightLabel = builder.toString();
		double offsetXD = offsetX;
		double crestY = segments[3];
		double halfText = textPaint.getTextSize() / twoF;
		// The height label starts at 10% of offsetX, halfway down to point 1's scaled height,
		// offset by half a text height.
		textCanvas.drawText(heightLabel, (float) (offsetXD - 0.9 * offsetXD),
				(float) (offsetYD + crestY * zoom / two + halfText), textPaint);
		String angleLabel = roundTo(-slopeAngle, 1) + "\u00ba";
		// The angle label goes at 1.2 × offsetX, one text height below 1.05 × point 1's scaled
		// height.
		textCanvas.drawText(angleLabel, (float) (0.2 * offsetXD + offsetXD),
				(float) (offsetYD + crestY * zoom * 1.05) + textPaint.getTextSize(), textPaint);
		double centerShift = result3[0] * zoom;
		float centerTextX = (float) (centerShift + offsetXD);
		float textRatio;
		if (showLoad) {
			textPaint.setColor(-12303292);
			double loadTextX = segments[8] + (float) loadStart
					+ Math.max(segments[5] / twoF, segments[10] / 6) / tenF;
			float loadLabelX = (float) (loadTextX * zoom + offsetXD);
			double loadTextY = -Math.max(segments[5] / threeF, segments[10] / tenF) + segments[7];
			textCanvas.drawText(new StringBuilder().append(String.valueOf(roundTo(load, 1)))
					.append(imperial ? "lbf/ft" : "kN/m").toString(), loadLabelX,
					(float) (loadTextY * 0.05 * zoom + offsetYD), textPaint);
			// Ratio of the centre's pixel x to the load label's x. Above 0.4 the FoS label is
			// right-aligned, and with no load it stays left-aligned.
			textRatio = centerTextX / loadLabelX;
		} else {
			textRatio = 0.0F;
		}
		if (textRatio > 0.4) {
			textPaint.setTextAlign(Paint.Align.RIGHT);
		}
		textPaint.setColor(-65536);
		// A roundTo result of 90, including every input above 1e15, prints "> 90.0". Any other
		// value prints as the rounded float.
		String safetyLabel = new StringBuilder().append("FoS = ")
				.append(roundTo((float) result3[3], 2) == 90.0F ? "> 90.0"
						: (Object) Float.valueOf(roundTo((float) result3[3], 2)))
				.toString();
		double centerY = result3[1] * zoom;
		// y = offsetY + (y1 − cy) × zoom, the circle centre's pixel height.
		textCanvas.drawText(safetyLabel, centerTextX, (float) (offsetYD - centerY + crestY * zoom), textPaint);
		// -1 is the value the bitmap was filled with at the start, so cropBorders treats the
		// untouched area as background.
		return cropBorders(textBitmap, -1, getDefaultSetting());
	}


	// Crops the rows and columns that hold only the background colour, keeping some padding.
	public final Bitmap cropBorders(Bitmap bmp, int background, final int padding) {

		int bottomMargin = 0;
		int rightMargin = 0;
		int iniY = 0;
		int iniX = 0;

		// Start time for the timing log line at the end.
		long time = System.currentTimeMillis();
		// getPixels fills pvc row by row with a stride of one width. The loop below copies it into
		// pv indexed [x][y], one int array per column, so a 1454 × 800 bitmap holds two copies of
		// 1,163,200 ints.
		int[] pvc = new int[bmp.getWidth() * bmp.getHeight()];
		int[][] pv = new int[bmp.getWidth()][];
		for (int xi = 0; xi < pv.length; xi++) {
			pv[xi] = new int[bmp.getHeight()];
		}
		int i = 0;
		bmp.getPixels(pvc, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());

		int x = 0, y = 0;
		// i walks pvc in order while x wraps at the width and y steps down, so pixel i lands at (i
		// mod width, i / width).
		while (true) {
			if (i < pvc.length) {
				pv[x][y] = pvc[i];
				x++;
				if (x >= bmp.getWidth()) {
					y++;
					x = 0;
					if (y >= bmp.getHeight()) {
						break;
					}
				}
			} else {
				break;
			}
			i++;
		}

		x = 0;
		y = 0;
		// Scans rows from the top and stops at the first pixel that differs from background. When
		// every pixel is background, iniY and the three values found below all stay 0.
		outer1:
		for (int yi = 0; yi < pv[x].length; yi++) {
			for (int xi = 0; xi < pv.length; xi++) {

				if (pv[xi][yi] != background) {
					iniY = yi;
					break outer1;
				}
			}
		}
		// The margin counts the rows below the last content row, so height 100 with content ending
		// at row 89 gives 10.
		outer2:
		for (int yi = pv[0].length - 1; yi >= 0; yi--) {
			for (int xi = 0; xi < pv.length; xi++) {

				if (pv[xi][yi] != background) {
					bottomMargin = bmp.getHeight() - 1 - yi;
					break outer2;
				}
			}
		}
		// Scans columns from the left for the first non-background pixel, giving iniX.
		outer3:
		for (int xi = 0; xi < pv.length; xi++) {
			for (int yi = 0; yi < pv[xi].length; yi++) {

				if (pv[xi][yi] != background) {
					iniX = xi;
					break outer3;
				}
			}
		}
		// rightMargin counts the columns to the right of the last content column.
		outer4:
		for (int xi = pv.length - 1; xi >= 0; xi--) {
			for (int yi = 0; yi < pv[xi].length; yi++) {

				if (pv[xi][yi] != background) {
					rightMargin = bmp.getWidth() - 1 - xi;
					break outer4;
				}
			}
		}
		// The crop starts at the first content row and column, so padding is added only below and
		// to the right: 2 × padding rows and padding columns. With a height of 800 and content on
		// rows 100 to 689, the height is 590 + 2p, and with p = 20 the crop covers rows 100 to
		// 729.
		int size = bmp.getHeight() - bottomMargin - iniY + 2 * padding;
        int size_x = bmp.getWidth() - rightMargin - iniX + padding;
		Log.e("MBot", "MBot: " + bottomMargin);
		Log.e("MTop", "MTop: " + iniY);


		// Clamps each size so the crop stays inside the source bitmap. When content ends near an
		// edge, the padding there is cut short.
		if (size + iniY > bmp.getHeight()) {
			size = bmp.getHeight() - iniY;
		}
		if (size_x + iniX > bmp.getWidth()) {
			size_x = bmp.getWidth() - iniX;
		}

		Log.e("Bitmap.createBitmap", "iniX: " + iniX + "iniY:" + iniY + " sizeX:" + size_x + " sizeY: " + (2 * padding + size));
		// createBitmap with a source region returns a bitmap holding only that region.
		Bitmap bitmap = Bitmap.createBitmap(bmp, iniX, iniY, size_x, size);
		Log.e("Margin   2", "Time needed " + (System.currentTimeMillis() - time) + "mSec" + "\n" + "h:" + bmp.getWidth() + "w:" + bmp.getHeight() + "\n" + "h-neu:" + bitmap.getWidth() + "w-neu:" + bitmap.getHeight());
		return bitmap;
	}

    /**
     * Builds the report into a file under the app's external files directory and returns that
     * File. It returns null only when getExternalFilesDir(null) gives no directory. Every other
     * path returns the same File, including failure to open or finish the output, so a non-null
     * result does not show that anything was written. pdfData needs at least 14 entries, or 16
     * when pdfData[13] is "true", and indices 9 to 11 are read only when hasLoad is true. Each
     * DatosDovelas row needs at least 6 values and each inputarray row at least 10. inputarray may
     * be null.
     */
    public final File generatePdfReport(String[] pdfData, Context context, String datetimePDF, Bitmap bmDovelas, Bitmap bmSlide, float[][] DatosDovelas, String nameProject, boolean onImperial, boolean hasReinforcement, double nailLength, double nailInclination, double dist1, double sV, double[][] inputarray, boolean anchorPlate, double sH, double Ab, double dB, double dd, boolean hasSeismic, double kx, double ky, boolean hasLoad) {
        Calendar calendar = Calendar.getInstance();
        String newfstring = "";
        // Both branches build the same date text from the same calendar fields. API 24 and later
        // take the first locale from getLocales for the display name, and older versions use the
        // single configuration locale.
        if (Build.VERSION.SDK_INT >= 24) {
            String date = context.getString(R.string.pdfreportdate);
            int day = calendar.get(5);
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            newfstring = date + " " + day + "." + calendar.getDisplayName(2, 1, configuration.getLocales().get(0)) + " " + calendar.get(1) + " " + calendar.get(11) + "-" + calendar.get(12) + "-" + calendar.get(13);
        } else {
            String date2 = context.getString(R.string.pdfreportdate);
            int day2 = calendar.get(5);
            Resources resources2 = context.getResources();
            newfstring = date2 + " " + day2 + "." + calendar.getDisplayName(2, 1, resources2.getConfiguration().locale) + " " + calendar.get(1) + " " + calendar.get(11) + "-" + calendar.get(12) + "-" + calendar.get(13);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.app_name));
        sb.append(" - ");
        sb.append(nameProject);
        sb.append(" - ");
        sb.append(newfstring);
        sb.append(".pdf");
        // The file name joins the app name, the project name and the date text.
        String newfstring2 = sb.toString();
        if (context.getExternalFilesDir((String) null) == null) {
            return null;
        }
        String contenidoarchivo = "";
        // Path of the app's external files directory, which mkdirs creates when it is missing.
        String extStore = contenidoarchivo + context.getExternalFilesDir((String) null) + File.separatorChar;
        File myFile = new File(extStore);
        if (!myFile.exists()) {
            myFile.mkdirs();
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(newfstring2);
        sb2.append(".pdf");
        File myFile2 = new File(myFile, sb2.toString());
        FileOutputStream os;
        PDF writer;
        try {
            os = new FileOutputStream(myFile2);
            writer = new PDF(os);
        } catch (FileNotFoundException e5) {
            e5.printStackTrace();
            return myFile2;
        } catch (Exception e6) {
            e6.printStackTrace();
            return myFile2;
        }
        // Any exception while building the pages is printed and skipped, and the close step after
        // this block still runs, so a partly built document can still be written.
        try {
            float[] page = A4.PORTRAIT;
            Page canvas = new Page(writer, page);
            // Fonts: a 21-point bold title, an 11-point link font, and 11-point bold and regular
            // data fonts shared by every page and table.
            Font titleFont = new Font(writer, CoreFont.HELVETICA_BOLD);
            titleFont.setSize(21.0);
            new Font(writer, CoreFont.HELVETICA_BOLD).setSize(42.0);
            Font EmailFont = new Font(writer, CoreFont.HELVETICA);
            EmailFont.setSize(11.0);
            new Font(writer, CoreFont.HELVETICA).setSize(10.0);
            Font DataFontB = new Font(writer, CoreFont.HELVETICA_BOLD);
            DataFontB.setSize(11.0);
            Font DataFont = new Font(writer, CoreFont.HELVETICA);
            DataFont.setSize(11.0);
            TextLine titlein1 = new TextLine(titleFont);
            titlein1.setText(context.getString(R.string.app_name));
            // The title, project name and method name stack at x 45, 25 units apart starting at y
            // 50.
            titlein1.setPosition(45.0f, 50.0f);
            titlein1.drawOn(canvas);
            TextLine titlein2 = new TextLine(DataFontB);
            titlein2.setText(nameProject);
            titlein2.setPosition(45.0f, 75.0f);
            titlein2.drawOn(canvas);
            TextLine subtitlein3 = new TextLine(DataFontB);
            subtitlein3.setText(context.getString(R.string.pdfBishop));
            subtitlein3.setPosition(45.0f, 100.0f);
            subtitlein3.drawOn(canvas);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // sizeimage is the page array minus 80 on each axis, truncated to int, so
            // (sizeimage[1] + 80) / 2 below is half of A4.PORTRAIT[1]. With A4.PORTRAIT = {600, 800},
            // sizeimage is {520, 720} and the loop below bounds a() at (720 − 160) / 2 = 280 and
            // b() at 520.
            int[] sizeimage = {(int) (A4.PORTRAIT[0] - 80), (int) (A4.PORTRAIT[1] - 80)};
            // PNG is lossless, so the quality argument (100 here, 0 for the slice image) does not
            // change the pixels.
            bmSlide.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] plotresult = stream.toByteArray();
            Image plotimage = new Image(writer, new ByteArrayInputStream(plotresult), 1);
            // Shrink the plot until it fits in the upper half of the page
            while (plotimage.getHeight() > (sizeimage[1] - 160) / 2 || ((int) plotimage.getWidth()) > sizeimage[0]) {
                // Each pass shrinks both sides by 2.5% until both limits hold. With limits of 280
                // and 520, an image reporting 1454 × 800 needs 42 passes, since 0.975^42 ≈ 0.345
                // gives about 502 × 276.
                plotimage.scaleBy(0.975d);
            }
            // The first coordinate reduces to A4.PORTRAIT[0]/2 − b()/2 and the second to A4.PORTRAIT[1]/2
            // − a(). With {600, 800}, b() = 400 and a() = 280 these are 100 and 120. sizeimage[0]
            // / 2 is integer division and drops half a unit when sizeimage[0] is odd.
            plotimage.setPosition(((sizeimage[0] / 2) - (plotimage.getWidth() / 2.0f)) + 40.0f, ((sizeimage[1] + 80) / 2) - plotimage.getHeight());
            plotimage.drawOn(canvas);
            // Section rows hold a spanning cell plus two empty cells, three in all. Value rows
            // hold only a label and a value.
            List<List<Cell>> dataTable = new ArrayList<>();
            List<Cell> SlipDataRow = new ArrayList<>();
            Cell mDovelaCell = new Cell(DataFont, context.getString(R.string.pdftableData));
            mDovelaCell.setBorder(131072, true);
            mDovelaCell.setColSpan(3);
            SlipDataRow.add(mDovelaCell);
            SlipDataRow.add(new Cell(DataFont));
            SlipDataRow.add(new Cell(DataFont));
            dataTable.add(SlipDataRow);
            List<Cell> SlipDataRow2 = new ArrayList<>();
            Cell mDovelaCell2 = new Cell(DataFontB, context.getString(R.string.SlopeGeometry));
            mDovelaCell2.setColSpan(3);
            SlipDataRow2.add(mDovelaCell2);
            SlipDataRow2.add(new Cell(DataFont));
            SlipDataRow2.add(new Cell(DataFont));
            dataTable.add(SlipDataRow2);
            List<Cell> SlipDataRow3 = new ArrayList<>();
            Cell mDovelaCell3 = new Cell(DataFont, "\t" + context.getString(R.string.SlopeAngle));
            mDovelaCell3.setBorder(65536, true);
            SlipDataRow3.add(mDovelaCell3);
            Cell mDovelaCell4 = new Cell(DataFont, pdfData[0]);
            mDovelaCell4.setBorder(65536, true);
            SlipDataRow3.add(mDovelaCell4);
            dataTable.add(SlipDataRow3);
            List<Cell> SlipDataRow4 = new ArrayList<>();
            Cell mDovelaCell5 = new Cell(DataFont, "\t" + (onImperial ? context.getString(R.string.SlopeHeight_imp) : context.getString(R.string.SlopeHeight)));
            mDovelaCell5.setBorder(65536, false);
            SlipDataRow4.add(mDovelaCell5);
            Cell mDovelaCell6 = new Cell(DataFont, pdfData[1]);
            mDovelaCell6.setBorder(65536, false);
            SlipDataRow4.add(mDovelaCell6);
            dataTable.add(SlipDataRow4);
            List<Cell> SlipDataRow5 = new ArrayList<>();
            Cell mDovelaCell7 = new Cell(DataFontB, context.getString(R.string.Materials));
            mDovelaCell7.setColSpan(3);
            SlipDataRow5.add(mDovelaCell7);
            SlipDataRow5.add(new Cell(DataFont));
            SlipDataRow5.add(new Cell(DataFont));
            dataTable.add(SlipDataRow5);
            List<Cell> SlipDataRow6 = new ArrayList<>();
            Cell mDovelaCell8 = new Cell(DataFont, "\t" + context.getString(R.string.SoilFriction));
            mDovelaCell8.setBorder(65536, true);
            SlipDataRow6.add(mDovelaCell8);
            Cell mDovelaCell9 = new Cell(DataFont, pdfData[2]);
            mDovelaCell9.setBorder(65536, true);
            SlipDataRow6.add(mDovelaCell9);
            dataTable.add(SlipDataRow6);
            List<Cell> SlipDataRow7 = new ArrayList<>();
            Cell mDovelaCell10 = new Cell(DataFont, "\t" + (onImperial ? context.getString(R.string.SoilCohesion_imp) : context.getString(R.string.SoilCohesion)));
            mDovelaCell10.setBorder(65536, false);
            SlipDataRow7.add(mDovelaCell10);
            Cell mDovelaCell11 = new Cell(DataFont, pdfData[3]);
            mDovelaCell11.setBorder(65536, false);
            SlipDataRow7.add(mDovelaCell11);
            dataTable.add(SlipDataRow7);
            List<Cell> SlipDataRow8 = new ArrayList<>();
            Cell mDovelaCell12 = new Cell(DataFont, "\t" + (onImperial ? context.getString(R.string.SoilDensity_imp) : context.getString(R.string.SoilDensity)));
            mDovelaCell12.setBorder(65536, false);
            SlipDataRow8.add(mDovelaCell12);
            Cell mDovelaCell13 = new Cell(DataFont, pdfData[4]);
            mDovelaCell13.setBorder(65536, false);
            SlipDataRow8.add(mDovelaCell13);
            dataTable.add(SlipDataRow8);
            // hasLoad alone controls the load rows, and this is the only place pdfData[9] to pdfData[11]
            // are read.
            if (hasLoad) {
                List<Cell> SlipDataRowLoad1 = new ArrayList<>();
                Cell mDovelaCellLoad1a = new Cell(DataFontB, context.getString(R.string.pdfLoad));
                mDovelaCellLoad1a.setColSpan(3);
                SlipDataRowLoad1.add(mDovelaCellLoad1a);
                SlipDataRowLoad1.add(new Cell(DataFont));
                SlipDataRowLoad1.add(new Cell(DataFont));
                dataTable.add(SlipDataRowLoad1);
                List<Cell> SlipDataRowLoad2 = new ArrayList<>();
                Cell mDovelaCellLoad2b = new Cell(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfdistrLoad_imp) : context.getString(R.string.pdfdistrLoad)));
                mDovelaCellLoad2b.setBorder(65536, true);
                SlipDataRowLoad2.add(mDovelaCellLoad2b);
                Cell mDovelaCellLoad2c = new Cell(DataFont, pdfData[9]);
                mDovelaCellLoad2c.setBorder(65536, true);
                SlipDataRowLoad2.add(mDovelaCellLoad2c);
                dataTable.add(SlipDataRowLoad2);
                List<Cell> SlipDataRowLoad3 = new ArrayList<>();
                Cell mDovelaCellLoad3b = new Cell(DataFont, "\t" + (onImperial ? context.getString(R.string.pdffromEgde_imp) : context.getString(R.string.pdffromEgde)));
                mDovelaCellLoad3b.setBorder(65536, false);
                SlipDataRowLoad3.add(mDovelaCellLoad3b);
                Cell mDovelaCellLoad3c = new Cell(DataFont, pdfData[10]);
                mDovelaCellLoad3c.setBorder(65536, false);
                SlipDataRowLoad3.add(mDovelaCellLoad3c);
                dataTable.add(SlipDataRowLoad3);
                List<Cell> SlipDataRowLoad4 = new ArrayList<>();
                Cell mDovelaCellLoad4b = new Cell(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfLoadwidth_imp) : context.getString(R.string.pdfLoadwidth)));
                mDovelaCellLoad4b.setBorder(65536, false);
                SlipDataRowLoad4.add(mDovelaCellLoad4b);
                Cell mDovelaCellLoad4c = new Cell(DataFont, pdfData[11]);
                mDovelaCellLoad4c.setBorder(65536, false);
                SlipDataRowLoad4.add(mDovelaCellLoad4c);
                dataTable.add(SlipDataRowLoad4);
            }
            // Water rows appear only when pdfData[13] is exactly the string "true"; "True" or "
            // true" do not match, and then pdfData[14] and [15] are not read.
            if (String.valueOf(true).equals(pdfData[13])) {
                List<Cell> SlipDataRow9 = new ArrayList<>();
                Cell mDovelaCell14 = new Cell(DataFontB, context.getString(R.string.pdfWater));
                mDovelaCell14.setColSpan(3);
                SlipDataRow9.add(mDovelaCell14);
                SlipDataRow9.add(new Cell(DataFont));
                SlipDataRow9.add(new Cell(DataFont));
                dataTable.add(SlipDataRow9);
                List<Cell> SlipDataRow10 = new ArrayList<>();
                Cell mDovelaCell15 = new Cell(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfWaterP1_imp) : context.getString(R.string.pdfWaterP1)));
                mDovelaCell15.setBorder(65536, true);
                SlipDataRow10.add(mDovelaCell15);
                Cell mDovelaCell16 = new Cell(DataFont, pdfData[14]);
                mDovelaCell16.setBorder(65536, true);
                SlipDataRow10.add(mDovelaCell16);
                dataTable.add(SlipDataRow10);
                List<Cell> SlipDataRow11 = new ArrayList<>();
                Cell mDovelaCell17 = new Cell(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfWaterP2_imp) : context.getString(R.string.pdfWaterP2)));
                mDovelaCell17.setBorder(65536, false);
                SlipDataRow11.add(mDovelaCell17);
                Cell mDovelaCell18 = new Cell(DataFont, pdfData[15]);
                mDovelaCell18.setBorder(65536, false);
                SlipDataRow11.add(mDovelaCell18);
                dataTable.add(SlipDataRow11);
            }
            // Seismic coefficients are printed with String.valueOf and are not rounded, so 0.15
            // shows as 0.15 and 0.0001 as 1.0E-4.
            if (hasSeismic) {
                List<Cell> SlipDataRow12 = new ArrayList<>();
                Cell mDovelaCell19 = new Cell(DataFontB, context.getString(R.string.pdfSeismic));
                mDovelaCell19.setColSpan(3);
                SlipDataRow12.add(mDovelaCell19);
                SlipDataRow12.add(new Cell(DataFont));
                SlipDataRow12.add(new Cell(DataFont));
                dataTable.add(SlipDataRow12);
                List<Cell> SlipDataRowSeismic = new ArrayList<>();
                Cell mDovelaCellal2 = new Cell(DataFont, "\t" + context.getString(R.string.pdfSeismickx));
                mDovelaCellal2.setBorder(65536, true);
                SlipDataRowSeismic.add(mDovelaCellal2);
                Cell mDovelaCellal3 = new Cell(DataFont, String.valueOf(kx));
                mDovelaCellal3.setBorder(65536, true);
                SlipDataRowSeismic.add(mDovelaCellal3);
                dataTable.add(SlipDataRowSeismic);
                List<Cell> SlipDataRowSeismic1 = new ArrayList<>();
                Cell mDovelaCellal4 = new Cell(DataFont, "\t" + context.getString(R.string.pdfSeismicky));
                mDovelaCellal4.setBorder(65536, false);
                SlipDataRowSeismic1.add(mDovelaCellal4);
                Cell mDovelaCellal5 = new Cell(DataFont, String.valueOf(ky));
                mDovelaCellal5.setBorder(65536, false);
                SlipDataRowSeismic1.add(mDovelaCellal5);
                dataTable.add(SlipDataRowSeismic1);
            }
            Table dataTable2 = new Table();
            // setData with 1 marks the first row as the table's header row.
            dataTable2.setData(dataTable, 1);
            dataTable2.autoAdjustColumnWidths();
            dataTable2.setTextAlignInColumn(1, 1048576);
            // Both this table and the reinforcement table start 20 past A4.PORTRAIT[1]/2. This one
            // sits at x 65 and the reinforcement table at sizeimage[0]/2 + 50, which is
            // A4.PORTRAIT[0]/2 + 10, e.g. 310 for a width of 600.
            dataTable2.setPosition(65.0d, (double) ((sizeimage[1] + 80) / 2) + 20.0d);
            dataTable2.drawOn(canvas);
            // This table is drawn only when hasReinforcement is true. Its numbers are printed
            // unrounded with String.valueOf(double), and anchorPlate only chooses the Yes or No text.
            if (hasReinforcement) {
                List<List<Cell>> cTable = new ArrayList<>();
                List<Cell> crowdata = new ArrayList<>();
                Cell mDovelaCell20 = new Cell(DataFontB, context.getString(R.string.pdfRF));
                mDovelaCell20.setBorder(131072, true);
                mDovelaCell20.setColSpan(2);
                crowdata.add(mDovelaCell20);
                crowdata.add(new Cell(DataFont));
                cTable.add(crowdata);
                List<Cell> crowdata2 = new ArrayList<>();
                Cell mDovelaCell21 = new Cell(DataFont, "\t" + context.getString(R.string.pdfReinf_Angle));
                mDovelaCell21.setBorder(65536, true);
                crowdata2.add(mDovelaCell21);
                Cell mDovelaCell22 = new Cell(DataFont, String.valueOf(nailInclination));
                mDovelaCell22.setBorder(65536, true);
                crowdata2.add(mDovelaCell22);
                cTable.add(crowdata2);
                List<Cell> crowdata3 = new ArrayList<>();
                Cell mDovelaCell23 = new Cell(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfReinf_Length_imp) : context.getString(R.string.pdfReinf_Length)));
                mDovelaCell23.setBorder(65536, false);
                crowdata3.add(mDovelaCell23);
                Cell mDovelaCell24 = new Cell(DataFont, String.valueOf(nailLength));
                mDovelaCell24.setBorder(65536, false);
                crowdata3.add(mDovelaCell24);
                cTable.add(crowdata3);
                List<Cell> crowdata4 = new ArrayList<>();
                Cell mDovelaCell25 = new Cell(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfReinf_Separation_imp) : context.getString(R.string.pdfReinf_Separation)));
                mDovelaCell25.setBorder(65536, false);
                crowdata4.add(mDovelaCell25);
                Cell mDovelaCell26 = new Cell(DataFont, String.valueOf(sH));
                mDovelaCell26.setBorder(65536, false);
                crowdata4.add(mDovelaCell26);
                cTable.add(crowdata4);
                List<Cell> crowdata5 = new ArrayList<>();
                Cell mDovelaCell27 = new Cell(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfReinf_DistFirstNail_imp) : context.getString(R.string.pdfReinf_DistFirstNail)));
                mDovelaCell27.setBorder(65536, false);
                crowdata5.add(mDovelaCell27);
                Cell mDovelaCell28 = new Cell(DataFont, String.valueOf(dist1));
                mDovelaCell28.setBorder(65536, false);
                crowdata5.add(mDovelaCell28);
                cTable.add(crowdata5);
                List<Cell> crowdata6 = new ArrayList<>();
                Cell mDovelaCell29 = new Cell(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfReinf_VertSepar_imp) : context.getString(R.string.pdfReinf_VertSepar)));
                mDovelaCell29.setBorder(65536, false);
                crowdata6.add(mDovelaCell29);
                Cell mDovelaCell30 = new Cell(DataFont, String.valueOf(sV));
                mDovelaCell30.setBorder(65536, false);
                crowdata6.add(mDovelaCell30);
                cTable.add(crowdata6);
                List<Cell> crowdata7 = new ArrayList<>();
                Cell mDovelaCell31 = new Cell(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfReinf_Bond_imp) : context.getString(R.string.pdfReinf_Bond)));
                mDovelaCell31.setBorder(65536, false);
                crowdata7.add(mDovelaCell31);
                Cell mDovelaCell32 = new Cell(DataFont, String.valueOf(dB));
                mDovelaCell32.setBorder(65536, false);
                crowdata7.add(mDovelaCell32);
                cTable.add(crowdata7);
                List<Cell> crowdata8 = new ArrayList<>();
                Cell mDovelaCell33 = new Cell(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfReinf_BondDiam_imp) : context.getString(R.string.pdfReinf_BondDiam)));
                mDovelaCell33.setBorder(65536, false);
                crowdata8.add(mDovelaCell33);
                Cell mDovelaCell34 = new Cell(DataFont, String.valueOf(dd));
                mDovelaCell34.setBorder(65536, false);
                crowdata8.add(mDovelaCell34);
                cTable.add(crowdata8);
                List<Cell> crowdata9 = new ArrayList<>();
                Cell mDovelaCell35 = new Cell(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfReinf_Tensile_imp) : context.getString(R.string.pdfReinf_Tensile)));
                mDovelaCell35.setBorder(65536, false);
                crowdata9.add(mDovelaCell35);
                Cell mDovelaCell36 = new Cell(DataFont, String.valueOf(Ab));
                mDovelaCell36.setBorder(65536, false);
                crowdata9.add(mDovelaCell36);
                cTable.add(crowdata9);
                List<Cell> crowdata10 = new ArrayList<>();
                Cell mDovelaCell37 = new Cell(DataFont, "\t" + context.getString(R.string.pdfReinf_AnchorPlate));
                mDovelaCell37.setBorder(65536, false);
                crowdata10.add(mDovelaCell37);
                Cell mDovelaCell38 = new Cell(DataFont, anchorPlate ? context.getString(R.string.Yes) : context.getString(R.string.No));
                mDovelaCell38.setBorder(65536, false);
                crowdata10.add(mDovelaCell38);
                cTable.add(crowdata10);
                Table cTable2 = new Table();
                cTable2.setData(cTable, 1);
                cTable2.autoAdjustColumnWidths();
                cTable2.setTextAlignInColumn(1, 1048576);
                cTable2.setPosition(((float) (sizeimage[0] / 2)) + 50.0f, ((float) ((sizeimage[1] + 80) / 2)) + 20.0f);
                cTable2.drawOn(canvas);
            }
            // Results table, drawn in the upper right level with the title lines.
            List<List<Cell>> ResultTable = new ArrayList<>();
            List<Cell> Resultrow = new ArrayList<>();
            Cell mDovelaCell39 = new Cell(DataFont, context.getString(R.string.pdftableResult));
            mDovelaCell39.setBorder(131072, true);
            mDovelaCell39.setColSpan(2);
            Resultrow.add(mDovelaCell39);
            Resultrow.add(new Cell(DataFont));
            ResultTable.add(Resultrow);
            List<Cell> Resultrow2 = new ArrayList<>();
            Resultrow2.add(new Cell(DataFontB, context.getString(R.string.pdfFoS)));
            Resultrow2.add(new Cell(DataFontB, pdfData[5]));
            ResultTable.add(Resultrow2);
            List<Cell> Resultrow3 = new ArrayList<>();
            Cell mDovelaCell40 = new Cell(DataFontB, context.getString(R.string.pdfSlipSurface));
            mDovelaCell40.setColSpan(2);
            Resultrow3.add(mDovelaCell40);
            Resultrow3.add(new Cell(DataFont));
            ResultTable.add(Resultrow3);
            List<Cell> Dovelarow = new ArrayList<>();
            Cell mDovelaCell41 = new Cell(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfSlipCenter_imp) : context.getString(R.string.pdfSlipCenter)));
            mDovelaCell41.setBorder(65536, true);
            Dovelarow.add(mDovelaCell41);
            // The centre is printed as pdfData[6] and pdfData[7] joined by a semicolon, e.g.
            // "5.2;20.1".
            Cell mDovelaCell42 = new Cell(DataFont, new StringBuilder().append(pdfData[6]).append(";").append(pdfData[7]).toString());
            mDovelaCell42.setBorder(65536, true);
            Dovelarow.add(mDovelaCell42);
            ResultTable.add(Dovelarow);
            List<Cell> SlipResultRow2 = new ArrayList<>();
            Cell mDovelaCell43 = new Cell(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfSlipRadius_imp) : context.getString(R.string.pdfSlipRadius)));
            mDovelaCell43.setBorder(65536, false);
            SlipResultRow2.add(mDovelaCell43);
            Cell mDovelaCell44 = new Cell(DataFont, pdfData[8]);
            mDovelaCell44.setBorder(65536, false);
            SlipResultRow2.add(mDovelaCell44);
            ResultTable.add(SlipResultRow2);
            List<Cell> Resultrow4 = new ArrayList<>();
            Cell mDovelaCell45 = new Cell(DataFontB, context.getString(R.string.preferences));
            mDovelaCell45.setColSpan(2);
            Resultrow4.add(mDovelaCell45);
            Resultrow4.add(new Cell(DataFont));
            ResultTable.add(Resultrow4);
            List<Cell> SupportResultRow1 = new ArrayList<>();
            Cell mDovelaCell46 = new Cell(DataFont, "\t" + context.getString(R.string.title_edtext_depth_descr));
            mDovelaCell46.setBorder(65536, true);
            SupportResultRow1.add(mDovelaCell46);
            Cell mDovelaCell47 = new Cell(DataFont, pdfData[12]);
            mDovelaCell47.setBorder(65536, true);
            SupportResultRow1.add(mDovelaCell47);
            ResultTable.add(SupportResultRow1);
            Table ResultTable2 = new Table();
            ResultTable2.setData(ResultTable, 1);
            ResultTable2.autoAdjustColumnWidths();
            ResultTable2.setTextAlignInColumn(1, 1048576);
            // sizeimage[0]/2 + 80 is A4.PORTRAIT[0]/2 + 40, e.g. 340 for a width of 600. At y 40 this
            // table sits level with the title lines drawn at 50 to 100.
            ResultTable2.setPosition(((float) (sizeimage[0] / 2)) + 80.0f, 40.0f);
            ResultTable2.drawOn(canvas);
            // The rule runs from x 45 to A4.PORTRAIT[0] − 40 at A4.PORTRAIT[1] − 60, 15 before the footer
            // text at A4.PORTRAIT[1] − 45. Every later page repeats these coordinates.
            canvas.drawLine(45.0f, A4.PORTRAIT[1] - 60, A4.PORTRAIT[0] - 40, A4.PORTRAIT[1] - 60);
            // linkLine is built once here and drawn again on every later page, so any change
            // to it shows on all of them.
            TextLine linkLine = new TextLine(EmailFont);
            linkLine.setText(context.getString(R.string.pdfLink) + " " + context.getString(R.string.app_name));
            linkLine.setPosition(45.0f, A4.PORTRAIT[1] - 45);
            linkLine.setColor(-16776961);
            linkLine.setUnderline(true);
            linkLine.setURIAction(context.getString(R.string.pdfLinktoStore));
            linkLine.drawOn(canvas);
            TextLine dateOut = new TextLine(DataFont);
            dateOut.setText(newfstring);
            dateOut.setPosition((A4.PORTRAIT[0] / 2.0f) + 70.0f, A4.PORTRAIT[1] - 45);
            dateOut.drawOn(canvas);

            // Second page: slice drawing and slice table
            float[] page2 = A4.PORTRAIT;
            // The second page repeats the date, the footer rule and the link, then adds the slice
            // image and the slice table. The same linkLine object draws the link on each page.
            Page mCanvas = new Page(writer, page2);
            new Font(writer, CoreFont.HELVETICA).setSize(10.0);
            new Font(writer, CoreFont.HELVETICA_BOLD).setSize(42.0);
            TextLine dateOut2 = new TextLine(DataFont);
            dateOut2.setText(newfstring);
            dateOut2.setPosition((A4.PORTRAIT[0] / 2.0f) + 70.0f, A4.PORTRAIT[1] - 45);
            dateOut2.drawOn(mCanvas);
            mCanvas.drawLine(45.0f, A4.PORTRAIT[1] - 60, A4.PORTRAIT[0] - 40, A4.PORTRAIT[1] - 60);
            linkLine.drawOn(mCanvas);
            new TextLine(DataFont);
            TextLine titlepage2 = new TextLine(DataFontB);
            titlepage2.setText(context.getString(R.string.app_name) + " - " + nameProject);
            titlepage2.setPosition(45.0f, 50.0f);
            titlepage2.drawOn(mCanvas);
            ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
            bmDovelas.compress(Bitmap.CompressFormat.PNG, 0, stream2);
            byte[] dovelaresult = stream2.toByteArray();
            final Image ImageDovelas = new Image(writer, new ByteArrayInputStream(dovelaresult), 1);
            while (ImageDovelas.getHeight() > (sizeimage[1] - 160) / 2 || ((int) ImageDovelas.getWidth()) > sizeimage[0]) {
                ImageDovelas.scaleBy(0.975d);
            }
            // The second coordinate reduces to (A4.PORTRAIT[1]/2 − a()) / 2, so with A4.PORTRAIT[1] = 800
            // and a() = 280 it is (400 − 280) / 2 = 60. The appendix image uses the same placement
            // with integer halving.
            ImageDovelas.setPosition(((float) (sizeimage[0] / 2)) - (ImageDovelas.getWidth() / 2.0f) + 40.0f, (((float) ((sizeimage[1] + 80) / 2)) - ImageDovelas.getHeight()) - ((((float) ((sizeimage[1] + 80) / 2)) - ImageDovelas.getHeight()) / 2.0f));
            ImageDovelas.drawOn(mCanvas);
            String[] HeadDovelas1 = {context.getString(R.string.pdfDovNumberHead), context.getString(R.string.pdfDovArea), context.getString(R.string.pdfDovWeight), context.getString(R.string.pdfDovAngle), context.getString(R.string.pdfDovDriving), context.getString(R.string.pdfDovResisting), context.getString(R.string.pdfDovWaterForce)};
            String[] HeadDovelas2 = {context.getString(R.string.pdfDovNumberHead1), context.getString(R.string.pdfDovArea1), context.getString(R.string.pdfDovWeight1), context.getString(R.string.pdfDovAngle1), context.getString(R.string.pdfDovDriving1), context.getString(R.string.pdfDovResisting1), context.getString(R.string.pdfDovResisting1)};
            // Two header rows, one row per slice and a totals row
            int rowcount = DatosDovelas.length + 3;
            // Rows 0 and 1 are the two header arrays, rows 2 to n + 1 hold one slice each, and the
            // last row holds the totals, so 3 slices give 6 rows.
            String[][] mdovelaarray = new String[rowcount][];
            for (int rircount = 0; rircount < rowcount; rircount++) {
                mdovelaarray[rircount] = new String[7];
            }
            float Sumdriving = 0.0f;
            float Sumresisting = 0.0f;
            float Sumarea = 0.0f;
            // Rows are filled in order, so the totals row, reached last, sees the sums from every
            // slice row. Slice row r shows DatosDovelas[r − 2][0..5] in columns 1 to 6 and is
            // labelled with the number r − 1, starting at 1.
            for (int i5 = 0; i5 < rowcount; i5++) {
                for (int ii = 0; ii < 7; ii++) {
                    if (i5 == 0) {
                        mdovelaarray[i5] = HeadDovelas1;
                    } else if (i5 == 1) {
                        mdovelaarray[i5] = HeadDovelas2;
                    } else if (i5 == rowcount - 1) {
                        mdovelaarray[i5][0] = context.getString(R.string.pdfDovTotal);
                        mdovelaarray[i5][1] = "";
                        mdovelaarray[i5][2] = String.valueOf(roundTo(Sumarea, 3));
                        mdovelaarray[i5][3] = "";
                        mdovelaarray[i5][4] = String.valueOf(roundTo(Sumdriving, 3));
                        mdovelaarray[i5][5] = String.valueOf(roundTo(Sumresisting, 3));
                        mdovelaarray[i5][6] = "";
                    } else if (ii == 0) {
                        mdovelaarray[i5][ii] = context.getString(R.string.pdfDovNumber) + " " + (i5 - 1);
                    } else {
                        mdovelaarray[i5][ii] = String.valueOf(DatosDovelas[i5 - 2][ii - 1]);
                        // Each sum adds the value shown in its own column: index 1 under column 2,
                        // index 3 under column 4 and index 4 under column 5. The totals row puts
                        // each sum back in that column, rounded to 3 places.
                        if (ii == 2) {
                            Sumarea += DatosDovelas[i5 - 2][1];
                        }
                        if (ii == 4) {
                            Sumdriving += DatosDovelas[i5 - 2][3];
                        }
                        if (ii == 5) {
                            Sumresisting = DatosDovelas[i5 - 2][4] + Sumresisting;
                        }
                    }
                }
            }
            Table mTableDovelas = new Table();
            // Two bold header rows come from parseDovelaRows, matched by the header count of 2.
            mTableDovelas.setData(parseDovelaRows(mdovelaarray, 2, DataFontB, DataFont), 2);
            mTableDovelas.autoAdjustColumnWidths();
            // A bottom margin of 70 keeps the rows above the footer rule, which is 60 from the
            // page bottom, and the footer text, which is 45 from it.
            mTableDovelas.setBottomMargin(70.0f);
            mTableDovelas.setTextAlignInColumn(0, 1048576);
            mTableDovelas.setTextAlignInColumn(1, 1048576);
            mTableDovelas.setTextAlignInColumn(2, 1048576);
            mTableDovelas.setTextAlignInColumn(3, 1048576);
            mTableDovelas.setTextAlignInColumn(4, 1048576);
            mTableDovelas.setTextAlignInColumn(5, 1048576);
            // The first pass starts at the page mid-line A4.PORTRAIT[1]/2. Each continuation pass
            // moves the table to (50, 70), just past the title at y 50.
            mTableDovelas.setPosition(50.0f, (sizeimage[1] + 80) / 2.0f);
            // Keep drawing on new pages while the table has rows left
            while (true) {
                mTableDovelas.drawOn(mCanvas);
                if (!mTableDovelas.hasMoreData()) {
                    break;
                }
                // Each continuation page repeats the date, rule, link and title before the table
                // resumes at y 70.
                mCanvas = new Page(writer, A4.PORTRAIT);
                mTableDovelas.setPosition(50.0f, 70.0f);
                TextLine dateOut3 = new TextLine(DataFont);
                dateOut3.setText(newfstring);
                dateOut3.setPosition((A4.PORTRAIT[0] / 2.0f) + 70.0f, A4.PORTRAIT[1] - 45);
                dateOut3.drawOn(mCanvas);
                mCanvas.drawLine(45.0f, A4.PORTRAIT[1] - 60, A4.PORTRAIT[0] - 40, A4.PORTRAIT[1] - 60);
                linkLine.drawOn(mCanvas);
                TextLine titlepage3 = new TextLine(DataFontB);
                titlepage3.setText(context.getString(R.string.app_name) + " - " + nameProject);
                titlepage3.setPosition(45.0f, 50.0f);
                titlepage3.drawOn(mCanvas);
            }
            // The appendix page reuses bmDovelas and lists one row per inputarray entry. It reads
            // index 9 as the failure type (3, 2 or any other value) and index 8 as the length
            // value.
            if (inputarray != null) {
                Page mCanvasA = new Page(writer, A4.PORTRAIT);
                new Font(writer, CoreFont.HELVETICA_BOLD).setSize(42.0);
                TextLine dateOutA = new TextLine(DataFont);
                dateOutA.setText(newfstring);
                dateOutA.setPosition((A4.PORTRAIT[0] / 2.0f) + 70.0f, A4.PORTRAIT[1] - 45);
                dateOutA.drawOn(mCanvasA);
                mCanvasA.drawLine(45.0f, A4.PORTRAIT[1] - 60, A4.PORTRAIT[0] - 40, A4.PORTRAIT[1] - 60);
                linkLine.drawOn(mCanvasA);
                TextLine titlepartA1 = new TextLine(DataFontB);
                titlepartA1.setText(context.getString(R.string.app_name) + " - " + nameProject);
                titlepartA1.setPosition(45.0f, 50.0f);
                titlepartA1.drawOn(mCanvasA);
                TextLine reminderA1 = new TextLine(DataFontB);
                // The reminder text includes sH, printed unrounded.
                reminderA1.setText(context.getString(R.string.pdfXspacereminder) + sH + (onImperial ? context.getString(R.string.pdfXspacereminder2_imp) : context.getString(R.string.pdfXspacereminder2)));
                reminderA1.setPosition(50.0f, (sizeimage[1] + 80) / 2.0f - 25);
                reminderA1.drawOn(mCanvasA);
                TextLine reminderA2 = new TextLine(DataFontB);
                reminderA2.setText(context.getString(R.string.pdfXspacereminder3) + " " + (onImperial ? context.getString(R.string.pdfXspacereminder2_imp) : context.getString(R.string.pdfXspacereminder2)));
                reminderA2.setPosition(50.0f, (sizeimage[1] + 80) / 2.0f - 10);
                reminderA2.drawOn(mCanvasA);
                ByteArrayOutputStream stream3 = new ByteArrayOutputStream();
                bmDovelas.compress(Bitmap.CompressFormat.PNG, 0, stream3);
                byte[] Apldovelaresult = stream3.toByteArray();
                Image image3 = new Image(writer, new ByteArrayInputStream(Apldovelaresult), 1);
                while (image3.getHeight() > (sizeimage[1] - 160) / 2 || ((int) image3.getWidth()) > sizeimage[0]) {
                    image3.scaleBy(0.975d);
                }
                image3.setPosition(((sizeimage[0] / 2) - (image3.getWidth() / 2.0f)) + 40.0f, (((sizeimage[1] + 80) / 2) - image3.getHeight()) - ((((sizeimage[1] + 80) / 2) - image3.getHeight()) / 2.0f));
                image3.drawOn(mCanvasA);
                String[] HeadAplDovelas = {context.getString(R.string.pdfRFNumberHead), context.getString(R.string.pdfRFPulloutForce), context.getString(R.string.pdfRFPulloutLength), context.getString(R.string.pdfRFPulloutForceLength), context.getString(R.string.pdfRFFailuretype), context.getString(R.string.pdfRFBondlength)};
                String[] HeadAplDovelas2 = {context.getString(R.string.pdfDovNumberHead1), onImperial ? context.getString(R.string.pdfDovDriving1_imp) : context.getString(R.string.pdfDovDriving1), onImperial ? context.getString(R.string.pdfReinf_BondLength_imp) : context.getString(R.string.pdfReinf_BondLength), onImperial ? context.getString(R.string.pdfRFPulloutForceLength1_imp) : context.getString(R.string.pdfRFPulloutForceLength1), "", onImperial ? context.getString(R.string.pdfReinf_BondLength_imp) : context.getString(R.string.pdfReinf_BondLength)};
                // Two header rows plus one row per entry, with row r numbered r − 1.
                int rowcountApl = inputarray.length + 2;
                String[][] mAplarray = new String[rowcountApl][];
                for (int rircountApl = 0; rircountApl < rowcountApl; rircountApl++) {
                    mAplarray[rircountApl] = new String[6];
                }
                for (int ii2 = 0; ii2 < rowcountApl; ii2++) {
                    for (int jj = 0; jj < 6; jj++) {
                        if (ii2 == 0) {
                            mAplarray[ii2] = HeadAplDovelas;
                        } else if (ii2 == 1) {
                            mAplarray[ii2] = HeadAplDovelas2;
                        }
                    }
                    if (ii2 > 1) {
                        mAplarray[ii2][0] = String.valueOf(ii2 - 1);
                        // Failure type 3 is limited by tensile strength, otherwise by bond
                        mAplarray[ii2][1] = String.valueOf(inputarray[ii2 - 2][9] == 3.0d ? roundTo(Ab / sH, 2) : roundTo((((inputarray[ii2 - 2][8] * dB) * 3.141592653589793d) * dd) / sH, 2));
                        // Worked case for a row that is not type 3, with index 8 = 1.5, dB = 0.1,
                        // dd = 100 and sH = 1.5. Column 1 is 1.5 × 0.1 × π × 100 / 1.5 = 31.42,
                        // column 2 is 1.5, and column 3 is π × 0.1 × 100 / 1.5 = 20.94. For type
                        // 3, column 1 is Ab / sH and column 2 is Ab / (π·dB·dd).
                        mAplarray[ii2][2] = String.valueOf(inputarray[ii2 - 2][9] == 3.0d ? roundTo(Ab / (3.141592653589793d * dB * dd), 2) : roundTo(inputarray[ii2 - 2][8], 2));
                        mAplarray[ii2][3] = String.valueOf(roundTo((3.141592653589793d * dB * dd) / sH, 2));
                        mAplarray[ii2][4] = inputarray[ii2 - 2][9] == 3.0d ? context.getString(R.string.pdfReinf_Failure3) : inputarray[ii2 - 2][9] == 2.0d ? context.getString(R.string.pdfReinf_Failure2) : context.getString(R.string.pdfReinf_Failure1);
                        mAplarray[ii2][5] = String.valueOf(roundTo(inputarray[ii2 - 2][8], 2));
                    }
                }
                Table mTableApl = new Table();
                mTableApl.setData(parseDovelaRows(mAplarray, 2, DataFontB, DataFont), 2);
                mTableApl.autoAdjustColumnWidths();
                mTableApl.setBottomMargin(70.0f);
                mTableApl.setTextAlignInColumn(0, 1048576);
                mTableApl.setTextAlignInColumn(1, 1048576);
                mTableApl.setTextAlignInColumn(2, 1048576);
                mTableApl.setTextAlignInColumn(3, 1048576);
                mTableApl.setTextAlignInColumn(4, 1048576);
                mTableApl.setTextAlignInColumn(5, 1048576);
                mTableApl.setPosition(50.0f, (sizeimage[1] + 80) / 2.0f);
                while (true) {
                    mTableApl.drawOn(mCanvasA);
                    if (!mTableApl.hasMoreData()) {
                        break;
                    }
                    float[] page3 = A4.PORTRAIT;
                    mCanvasA = new Page(writer, page3);
                    mTableApl.setPosition(50.0f, 70.0f);
                    TextLine dateOutA2 = new TextLine(DataFont);
                    dateOutA2.setText(newfstring);
                    dateOutA2.setPosition((A4.PORTRAIT[0] / 2.0f) + 70.0f, A4.PORTRAIT[1] - 45);
                    dateOutA2.drawOn(mCanvasA);
                    mCanvasA.drawLine(45.0f, A4.PORTRAIT[1] - 60, A4.PORTRAIT[0] - 40, A4.PORTRAIT[1] - 60);
                    linkLine.drawOn(mCanvasA);
                    TextLine titlepartA2 = new TextLine(DataFontB);
                    titlepartA2.setText(context.getString(R.string.app_name) + " - " + nameProject);
                    titlepartA2.setPosition(45.0f, 50.0f);
                    titlepartA2.drawOn(mCanvasA);
                }
            }
            // Metadata is set only when every step above finished without an exception.
            writer.setAuthor(context.getString(R.string.app_name));
            writer.setSubject(context.getString(R.string.pdfLinktoStore));
            writer.setTitle(context.getString(R.string.app_name) + " - " + nameProject);
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        // The document is closed even when building it failed
        try {
            // writer.close finishes the PDF into os, which is closed after it. Any failure is
            // printed, and the same File is still returned.
            writer.close();
            os.close();
            return myFile2;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return myFile2;
        } catch (Exception e2) {
            e2.printStackTrace();
            return myFile2;
        }
    }


    /**
     * Writes a small HTML page that shows SlopeCalculation.png, then writes the bitmap as that PNG
     * in the same external files directory, replacing any earlier file. A failure writing the HTML
     * is only logged, and the PNG is still attempted. Returns the PNG path, or null if opening or
     * writing the PNG threw.
     */
    public final String saveSlopeImage(Bitmap image, Context context) {
        Intrinsics.checkParameterIsNotNull(image, "image");
        Intrinsics.checkParameterIsNotNull(context, "context");
        String imagen = null;
        String path = String.valueOf(context.getExternalFilesDir((String) null));
        File file = new File(path, "SlopeCalculation.html");
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file))) {
            outputStreamWriter.write("" +
                    "<html>\n" +
                    "  <p style=\"text-align:center;\">\n" +
                    "    <img src=\"SlopeCalculation.png\" alt=\"Slope\">\n" +
                    "  </p>\n" +
                    "</html>");
            outputStreamWriter.close();
        } catch (IOException some) {
            Log.e("Exception", "File write failed: " + some);
        }

        File f = new File(path, "SlopeCalculation.png");
        Log.e("saveToExternalStorage", f.toString());
        try (FileOutputStream fos = new FileOutputStream(f, false)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // The path is recorded only after compress and flush return without an exception.
            imagen = f.toString();
        } catch (Exception e) {
            Log.e("saveToExternalStorage()", e.getMessage());
        }
        return imagen;
    }

    /**
     * Turns a grid of strings into pdfjet cell rows. Each string is trimmed, rows before
     * splitIndex use headerFont and later rows use bodyFont, and padCellRows then pads short rows
     * to the first row's width with headerFont cells. A null string throws NullPointerException.
     */
    public final List<List<Cell>> parseDovelaRows(String[][] DovList, int splitIndex, Font headerFont, Font bodyFont) throws Exception {
        Intrinsics.checkParameterIsNotNull(DovList, "DovList");
        Intrinsics.checkParameterIsNotNull(headerFont, "f1");
        List<List<Cell>> rows = new ArrayList<>();

        for (String[] aSDov : DovList) {
            List<String> dovelaL = new ArrayList<>();
            for (int i1 = 0; i1 < aSDov.length; i1++) {
                dovelaL.add(i1, aSDov[i1]);
            }
        }

        int iDov = 0;
        for (String[] aSDovla : DovList) {
            List<Cell> m = new ArrayList<>();
            for (int j = 0; j < aSDovla.length; j++) {
                CharSequence chs = aSDovla[j];
                if (chs == null) {
                    Intrinsics.throwNpe();
                }
                // trim leading and trailing whitespace (characters up to ' ')
                int startIndex = 0;
                // Trims characters up to ' ' from both ends, as String.trim does, so "  12.5 "
                // becomes "12.5". For an all-blank string, startIndex passes length and the result
                // is empty, and an empty string gives subSequence(0, 0).
                int length = chs.length() - 1;
                boolean startFound = false;
                while (startIndex <= length) {
                    int offset = !startFound ? startIndex : length;
                    boolean isSpace = chs.charAt(offset) <= ' ';
                    if (!startFound) {
                        if (!isSpace) {
                            startFound = true;
                        } else {
                            ++startIndex;
                        }
                    } else {
                        if (!isSpace) {
                            break;
                        }

                        --length;
                    }
                }

                String s = chs.subSequence(startIndex, length + 1).toString();
                // Rows before splitIndex get headerFont and all later rows get bodyFont.
                if ((iDov < splitIndex)) {
                    m.add(new  Cell(headerFont, s));
                } else  {
                    m.add(new   Cell(bodyFont, s));
                }
            }


            rows.add(m);
            ++iDov;
        }


        // Padding cells use headerFont even for body rows.
        padCellRows(rows, headerFont);

        return rows;
    }

    /**
     * The count lives in SlopeCalc, so it is shared by every instance.
     */
    public final void setCenters(int value) {
            SlopeCalc.setWidth(value);

    }

    /**
     * Empties and removes every preference file in the shared_prefs folder next to the app's files
     * directory. Nothing happens when that folder cannot be listed.
     */
    public final void resetPreferences(Context ctx) {
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        File filesDir = ctx.getFilesDir();
        Intrinsics.checkExpressionValueIsNotNull(filesDir, "ctx.filesDir");
        String PREFS_DIR = filesDir.getParent() + "/shared_prefs/";
        File prefsDir = new File(PREFS_DIR);
        String[] children = prefsDir.list();
        if (children != null ) {
            for (String child : children) {
                Intrinsics.checkExpressionValueIsNotNull(child, "children[i]");
                // The preference name is the file name with every ".xml" removed, e.g.
                // "settings.xml" gives "settings". commit writes the cleared state synchronously.
                // Clearing through SharedPreferences also empties the copy held in memory, which
                // deleting the file alone would leave in place.
                SharedPreferences preference = ctx.getSharedPreferences(StringsKt.replace(child, ".xml", "", false), 0);
                preference.edit().clear().commit();
            }

            try {
                // Waits one second after clearing before deleting the files. An interrupt ends the
                // wait early and is ignored.
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
            }

            for (String child : children)
                (new File(prefsDir, child)).delete();

        }

    }
    /**
     * Three segments for drawLines for a slope of angle apr and height dimX, with run = dimX /
     * tan(apr): (−2·dimX, 0) to (0, 0), (run, dimX) to (0, 0), and (run, dimX) to (2·dimX + run,
     * dimX). With 45 degrees and height 5 the array is −10, 0, 0, 0, 5, 5, 0, 0, 5, 5, 15, 5, so
     * index 5 is the height and indexes 8 and 10 are the upper segment's x values.
     */
    public final float[] computeSlopeVertices(double apr, double dimX) {
        float[] a = new float[12];
        a[0] = (float)(-2 * dimX);
        a[1] = 0.0F;
        a[2] = 0.0F;
        a[3] = 0.0F;
        a[4] = (float)(dimX / Math.tan(Math.toRadians(apr)));
        a[5] = (float)dimX;
        a[6] = 0.0F;
        a[7] = 0.0F;
        a[8] = (float)(dimX / Math.tan(Math.toRadians(apr)));
        a[9] = (float)dimX;
        a[10] = (float)(2 * dimX + dimX / Math.tan(Math.toRadians(apr)));
        a[11] = (float)dimX;
        return a;
    }

    /**
     * Three segments, a to toe, toe to b and b to c, with each shared point repeated as drawLines
     * expects. a is (−2·dimX, drownedDepth). toe lies on the slope at that depth, (drownedDepth /
     * tan(apr), drownedDepth), or is (0, drownedDepth) when drownedDepth ≤ 0. b is (run +
     * toeOffset, crestOffset) and c is (2·dimX + run, crestOffset). With 45 degrees, height 5,
     * depth 1, crest offset 5 and toe offset 0, the result is −10, 1, 1, 1, 1, 1, 5, 5, 5, 5, 15,
     * 5.
     */
    public final float[] computeSlopeSegments(double apr, double dimX, boolean isToe, double drownedDepth, double crestOffset, double toeOffset) {
        float[] a = new float[]{(float)(-2 * dimX), (float) drownedDepth};
        float[] toePoint = new float[]{0.0F, (float) drownedDepth};
        if (drownedDepth > 0)
            toePoint[0] = (float)(drownedDepth / Math.tan(Math.toRadians(apr)));

        float[] b = new float[]{(float)(dimX / Math.tan(Math.toRadians(apr)) + toeOffset),(float) crestOffset};
        float[] c = new float[]{(float)(2 * dimX + dimX / Math.tan(Math.toRadians(apr))),(float) crestOffset};
        return new float[]{a[0], a[1], toePoint[0], toePoint[1], toePoint[0], toePoint[1], b[0], b[1], b[0], b[1], c[0], c[1]};
    }

    /**
     * Loads the counts from preferences into SlopeCalc and returns {centres, slices}. loadCenters
     * sets the slice count equal to the centre count, so both entries are the same.
     */
    public final int[] getGridSize(double apr, double dimX, Context c) {
        Intrinsics.checkParameterIsNotNull(c, "c");
        this.loadCenters(c);
        return new int[]{this.getCenters(), this.getDovelas()};
    }

    /**
     * Returns four corners a, b, c and d, or null when the mesh is hidden. With run = dimX /
     * tan(apr), the side margin is max(run, dimX) when run > dimX and 2.5 times that otherwise. a
     * and b sit at height dimX − hToe, a one margin left of 0 and b on the slope at hToe /
     * tan(apr), or at x 0 when hToe ≤ 0. c sits at crestOffset + run at height dimX −
     * drownedDepth, and d one margin further right. At 30 degrees and height 5, the run of 8.66
     * exceeds 5, so a.x = −8.66.
     */
    public final double[][] computeSlopeCorners(double apr, double dimX, double hToe, double drownedDepth, double crestOffset, boolean meshVisible) {
        if (!meshVisible)
            return null;

        double max = Math.max(dimX / Math.tan(Math.toRadians(apr)), dimX);
        double[] a = new double[2];

        double[] c;
        double[] d;
        if (dimX / Math.tan(Math.toRadians(apr)) > dimX) {
            a[0] = -max * 1.0D;
            a[1] = dimX - hToe;
            c = new double[]{crestOffset + dimX / Math.tan(Math.toRadians(apr)), dimX - drownedDepth};
            d = new double[]{crestOffset + dimX / Math.tan(Math.toRadians(apr)) + max * 1.0D, dimX - drownedDepth};
        } else {
            a[0] = -max * 2.5;
            a[1] = dimX - hToe;
            c = new double[2];
            c[0] = crestOffset + dimX / Math.tan(Math.toRadians(apr));
            c[1] = dimX - drownedDepth;
            d = new double[2];
            d[0] = crestOffset + dimX / Math.tan(Math.toRadians(apr)) + max * 2.5;
            d[1] = dimX - drownedDepth;
        }

        double[] b = new double[2];

        if (hToe > 0.0) {
            b[0] = hToe / Math.tan(Math.toRadians(apr));
            b[1] = dimX - hToe;
        } else {
            b[0] = 0.0;
            b[1] = dimX - hToe;
        }

        return new double[][]{a, b, c, d};
    }

    /**
     * Returns null when the mesh is hidden, otherwise countSteps(...) lines. Each line ends
     * `angle` units from its start in direction reinforcementAngle degrees. A count of 0 returns an empty array.
     */
    public final float[][] computeGridLines(double apr, double dimX, boolean meshVisible, double rowSpacing, double firstRowDepth, double reinforcementAngle, double angle) {
            final double tan = Math.tan(Math.toRadians(apr));
        if (meshVisible) {
            // Rows sit at depths firstRowDepth, firstRowDepth + rowSpacing and so on, for as long
            // as the depth is below dimX. Each start (depth / tan(apr), dimX − depth) lies on the
            // face from (0, dimX) to (dimX / tan(apr), 0), which computeRectangleCorners returns
            // as b to c. At 45 degrees, height 5, spacing 1.5 and first depth 0.5, the three rows
            // start at (0.5, 4.5), (2, 3) and (3.5, 1.5). With an angle of −15 and a length of 6,
            // the first row ends near (6.30, 2.95).
            int nailRows = this.countSteps(firstRowDepth, rowSpacing, dimX);
            double x1 = firstRowDepth / tan + 0.0;
            double y1 = dimX - firstRowDepth;
            double x2 = Math.cos(Math.toRadians(reinforcementAngle)) * angle + x1;
            double y2 = Math.sin(Math.toRadians(reinforcementAngle)) * angle + y1;
            float[][] lines = new float[nailRows][];

            for (int i = 0; i < nailRows; ++i) {
                lines[i] = new float[4];
            }

            // With no rows, last is −1 and the empty array is returned.
            int last = nailRows - 1;
            if (last >= 0) {
                int i = 0;
                // each line starts on the slope and steps down by rowSpacing
                while (true) {
                    lines[i] = new float[]{(float) x1, (float) y1, (float) x2, (float) y2};
                    y1 = y1 - rowSpacing;
                    // Moving down by rowSpacing shifts x by rowSpacing/tan(apr), which keeps the start
                    // points on a line of the same inclination.
                    x1 = x1 + rowSpacing / tan;
                    x2 = Math.cos(Math.toRadians(reinforcementAngle)) * angle + x1;
                    y2 = Math.sin(Math.toRadians(reinforcementAngle)) * angle + y1;
                    // Returns once the last row is written, and the start values already computed
                    // for a next row are dropped.
                    if (i == last) {
                        return lines;
                    }
                    ++i;
                }
            }

            return lines;
        } else {
            return null;
        }
    }

    /**
     * Builds one row per slice from the shared model and the static slice geometry. Each row holds
     * area, sliceWeight, sliceAngle, ux, osf and rareas, rounded to 4, 3, 2, 3, 3 and 3 places.
     * sliceCount must not exceed slicePoints.length.
     */
    public final float[][] computeSlopeResults(double apr, double dimX, double[] result, double hToe, double frictionAngle, double cohesion,
                                               double aprInSlope, double g, double p1, boolean isDraw, boolean meshVisible, double slopew, double w,
                                               double minZ) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        float radius = (float) result[2];
        float resultY = computeSlopeVertices(apr, dimX)[4];
        // sliceCount comes from MainActivity.analytics, not from slicePoints, and every per-slice
        // array below is sized by it.
        int sliceCount = MainActivity.analytics.getSliceCount();
        BishopSolver.sliceGeometry.getCount();
        float[][] segments = new float[][]{{(float) ((double) result[11]), (float) ((double) result[12])},
                {(float) ((double) result[13]), (float) ((double) result[14])}};
        final float rmX = segments[1][0];
        float lmX = segments[0][0];

        float[] r = new float[result.length];
        for (int i = 0; i < r.length; ++i)
            r[i] = (float) result[i];

        // slicePoints must be non-null. The float copy takes every slice to have as many vertices
        // and values as slice 0.
        double[][][] slicePoints = MainActivity.analytics.getSlices();
        if (slicePoints == null)
            Intrinsics.throwNpe();

        float[][][] tslicePoints = new float[slicePoints.length][][];

        int i;
        for (i = 0; i < tslicePoints.length; i++) {
            tslicePoints[i] = new float[slicePoints[0].length][];
            for (int j = 0; j < tslicePoints[0].length; j++) {
                float[] point = new float[slicePoints[0][0].length];
                tslicePoints[i][j] = point;
            }
        }

        for (i = 0; i < tslicePoints.length; i++)
            for (int j = 0; j < tslicePoints[0].length; j++)
                for (int h = 0; h < tslicePoints[0][0].length; h++) {
                    final double[][][] slper;
                        slper = slicePoints;
                        tslicePoints[i][j][h] = (float) slper[i][j][h];
                }


        double[][][] totalWaterSlices = MainActivity.analytics.getTotalWaterSlices();
        double[][][] waterSlices = MainActivity.analytics.getWaterSlices();
        double[] wareas = new double[sliceCount];
        double[] areas = new double[sliceCount];
        double[] sliceWeight = new double[sliceCount];
        double[] dx = new double[sliceCount];
        double[] rslopes1 = new double[sliceCount];
        double[] rslopes2 = new double[sliceCount];
        double[] rareas = new double[sliceCount];
        double[] osf = new double[sliceCount];
        double[] cf = new double[sliceCount];
        double[] cos = new double[sliceCount];
        double[] cxnorweigth = new double[sliceCount];
        double[] sareapor = new double[sliceCount];
        double[] distances = new double[sliceCount];
        double[] atents = new double[sliceCount];
        double[] ssareas = new double[sliceCount];
        double[] wsareas = new double[sliceCount];
        double[] rxPoint = new double[sliceCount];
        double[] ryPoint = new double[sliceCount];
        double[] rxd = new double[sliceCount];
        double[] sliceAngle = new double[sliceCount];
        double[] ux = new double[sliceCount];
        double[] sareas = new double[sliceCount];

        for (int j = 0; j < sliceCount; ++j) {
            distances[j] = BishopSolver.sliceGeometry.computeDistance(slicePoints[j]);
            atents[j] = BishopSolver.sliceGeometry.computeAngle(slicePoints[j]);
            areas[j] = BishopSolver.sliceGeometry.computeArea(slicePoints[j]);
            // With no waterSlices, wareas stays 0, so cxnorweigth is 0 for every slice.
            if (waterSlices != null)
                wareas[j] = BishopSolver.sliceGeometry.computeSignedArea(waterSlices[j]);
            if (totalWaterSlices != null)
                sareas[j] = BishopSolver.sliceGeometry.computeSignedArea(totalWaterSlices[j]);

            // The load term uses the x values of vertices 0 and 1 of the slice.
            double surcharge = BishopSolver.sliceGeometry.computeLoad(slicePoints[j][0][0], slicePoints[j][1][0]);
            // Unlike waterSlices, totalWaterSlices must be non-null. A null value throws
            // NullPointerException here on the first slice.
            if (totalWaterSlices == null)
                Intrinsics.throwNpe();
            // The submerged overlap area times the water unit weight, then times the slice's
            // distance from computeDistance.
            sareapor[j] = BishopSolver.sliceGeometry.computeOverlap(slicePoints[j], totalWaterSlices[j]);
            ssareas[j] = sareapor[j] * BishopSolver.sliceGeometry.getWaterUnitWeight();
            wsareas[j] = ssareas[j] * distances[j];
            // Offset from the circle centre to the midpoint of vertices 2 and 3. rxd projects it
            // on the direction atents[j] and weights it by wsareas. A centre at (10, 20) with
            // vertices at (4, 2) and (6, 2) gives (5, 18), and with an angle of 0, rxd is 5 ×
            // wsareas.
            rxPoint[j] = result[0] - (double) (tslicePoints[j][2][0] + tslicePoints[j][3][0]) / 2;
            ryPoint[j] = result[1] - (double) (tslicePoints[j][2][1] + tslicePoints[j][3][1]) / 2;
            rxd[j] = wsareas[j] * (Math.cos(Math.toRadians(atents[j])) * rxPoint[j] + Math.sin(Math.toRadians(atents[j])) * ryPoint[j]);
            if (waterSlices == null) {
                sliceWeight[j] = BishopSolver.sliceGeometry.computeScore(slicePoints[j]) + surcharge;
            } else {
                sliceWeight[j] = surcharge + BishopSolver.sliceGeometry.computeScore(slicePoints[j]);
            }

            // Base angle from vertex 0 to vertex 1, so (0, 0) to (2, 1) gives atan(0.5) = 26.57
            // degrees. Equal x values give ±90 before the clamp.
            sliceAngle[j] = Math.toDegrees(Math.atan((tslicePoints[j][1][1] - tslicePoints[j][0][1]) / (tslicePoints[j][1][0] - tslicePoints[j][0][0])));
            // Clamp window is centred on frictionAngle/2. For example, frictionAngle = 10 gives a
            // range of [-40, 50] degrees.
            if (sliceAngle[j] < -45.0D + frictionAngle / 2)
                sliceAngle[j] = -45.0D + frictionAngle / 2;

            if (sliceAngle[j] > 45.0D + frictionAngle / 2)
                sliceAngle[j] = 45.0D + frictionAngle / 2;

            double width = BishopSolver.sliceGeometry.getWidth(slicePoints[j]);
            // Water area over slice width, times the water unit weight. It is zero when
            // waterSlices is null.
            cxnorweigth[j] = wareas[j] / width * BishopSolver.sliceGeometry.getWaterUnitWeight();
            rareas[j] = sareas[j] * BishopSolver.sliceGeometry.getWaterUnitWeight();
            cos[j] = Math.cos(Math.toRadians(sliceAngle[j]));
            // radius is result[2] narrowed to float. A zero value yields an infinite or NaN ux.
            ux[j] = sliceWeight[j] * Math.sin(Math.toRadians(sliceAngle[j])) - rxd[j] / (double) radius;
            // frictionAngle is used here as an angle in degrees. result[3] divides the sine term.
            cf[j] = cos[j] + Math.sin(Math.toRadians(sliceAngle[j])) * Math.tan(Math.toRadians(frictionAngle)) / result[3];
            // Worked slice: cohesion 10, width 2, weight 100, no water, friction 30 degrees, angle
            // 26.57 and result[3] = 1.5. These give cf = 0.894 + 0.447 × 0.577 / 1.5 = 1.067 and
            // osf = (20 + 100 × 0.577) / 1.067 ≈ 72.9.
            osf[j] = (cohesion * width + (sliceWeight[j] - cxnorweigth[j] * width) * Math.tan(Math.toRadians(frictionAngle))) / cf[j];
        }

        float[][] fvalores = new float[sliceCount][];

        for (i = 0; i < sliceCount; ++i)
            fvalores[i] = new float[]{this.roundTo((float) areas[i], 4), this.roundTo((float) sliceWeight[i], 3),
                    this.roundTo((float) sliceAngle[i], 2), this.roundTo((float) ux[i], 3), this.roundTo((float) osf[i], 3),
                    this.roundTo((float) rareas[i], 3)};

        return fvalores;
    }

    /**
     * Returns whatever SlopeCalc holds, so loadCenters has to run first for the count to follow
     * the current preferences.
     */
    public final int getCenters() {
        return SlopeCalc.getWidth();
    }

    /**
     * Writes the bitmap as SlopeCalculation_Send.png in the external files directory, replacing
     * any earlier file, and returns its path; a failure is logged and null is returned. Its file
     * name differs from saveSlopeImage's, so the two never overwrite each other, and it writes no
     * HTML page.
     */
    public final String saveSlopeImageToSend(Bitmap image, Context context) {
        Intrinsics.checkParameterIsNotNull(image, "image");
        Intrinsics.checkParameterIsNotNull(context, "context");

        String imagen = null;
        String path = String.valueOf(context.getExternalFilesDir((String) null));

        File f = new File(path, "SlopeCalculation_Send.png");
        Log.e("saveToExternalStorage", f.toString());
        try (FileOutputStream fos = new FileOutputStream(f, false)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            imagen = f.toString();
        } catch (Exception e) {
            Log.e("saveToExternalStorage()", e.getMessage());
        }
        return imagen;
    }

    /**
     * Stores the slice count in SlopeCalc's height value. getDovelas reads it back, and
     * computeMatrixBounds divides by it.
     */
    public final void setDovelas(int value) {
        SlopeCalc.setHeight(value);
    }

    /**
     * Chooses the centre count. With UseCustomValues it takes the stored "Centers" string;
     * otherwise, or when nothing is stored, it takes entry 1 of the centres list resource. The
     * string is parsed as an int, so a non-integer value throws NumberFormatException. The slice
     * count is then set to the same number, so the separate "Dovelas" preference that loadDovelas
     * reads does not affect it.
     */
    public final void loadCenters(Context c) {
        Intrinsics.checkParameterIsNotNull(c, "c");
        SharedPreferences _sharedPrefs = c.getSharedPreferences("es.brinora.slide_bishop_preferences", 0);
        Intrinsics.checkExpressionValueIsNotNull(_sharedPrefs, "c.getSharedPreferences(A\u2026   Activity.MODE_PRIVATE)");
        boolean _prefsCustom = _sharedPrefs.getBoolean("UseCustomValues", false);
        String[] listIntegerArray = c.getResources().getStringArray(R.array.entriesValues_list_centers);

        Integer valueCenters;
        if (_prefsCustom) {
            String stored = _sharedPrefs.getString("Centers", listIntegerArray[1]);
            if (stored == null)
                Intrinsics.throwNpe();

            valueCenters = Integer.valueOf(stored);
            Intrinsics.checkExpressionValueIsNotNull(valueCenters, "Integer.valueOf(_sharedP\u2026lues_list_centers)[1])!!)");
        } else {
            valueCenters = Integer.valueOf(listIntegerArray[1]);
            Intrinsics.checkExpressionValueIsNotNull(valueCenters, "Integer.valueOf(c.resour\u2026sValues_list_centers)[1])");
        }

        this.setCenters(valueCenters.intValue());
        this.setDovelas(this.getCenters());
    }

    /**
     * Corners a (−margin, dimX), b (0, dimX), c (run, 0) and d (run + margin, 0), where run = dimX
     * / tan(apr) and margin = max(run, dimX), multiplied by 2.5 unless run > dimX. At 60 degrees
     * and height 5, the run is 2.887 and the margin 12.5, giving (−12.5, 5), (0, 5), (2.887, 0)
     * and (15.387, 0).
     */
    public final double[][] computeRectangleCorners(double apr, double dimX) {
        double max = Math.max(dimX / Math.tan(Math.toRadians(apr)), dimX);
        double[] a = new double[2];
        if (dimX / Math.tan(Math.toRadians(apr)) > dimX) {
            a[0] = -max * 1.0D;
            a[1] = dimX;
        } else {
            a[0] = -max * 2.5;
            a[1] = dimX;
        }

        double[] b = new double[]{0.0, dimX};
        double[] c = new double[]{dimX / Math.tan(Math.toRadians(apr)), 0.0};
        double[] d;
        if (dimX / Math.tan(Math.toRadians(apr)) > dimX) {
            d = new double[]{c[0] + max * 1.0D, 0.0};
        } else {
            d = new double[]{c[0] + max * 2.5, 0.0};
        }

        return new double[][]{a, b, c, d};
    }

    /**
     * Covers a square of side 3 × max(run, dimX), starting at x = −1.5 × max and y = 3 × max, with
     * step = side / count on each axis. At 45 degrees, height 5 and 10 centres, the side is 15,
     * both steps are 1.5, x_min is −7.5 and y_min is 15. Only {xStep, yStep, x_min, y_min} are
     * returned, and the upper bounds go only to the log. A count of 0 gives infinite steps.
     */
    public final double[] computeMatrixBounds(double apr, double dimX, Context c) {
        Intrinsics.checkParameterIsNotNull(c, "c");
        this.loadCenters(c);
        double max = Math.max(dimX / Math.tan(Math.toRadians(apr)), dimX);
        double limNy = 3 * max;
        double xStep = limNy / (double) this.getCenters();
        double yStep = limNy / (double) this.getDovelas();
        double x_min = (double) (-max * 1.5F);
        double x_max = x_min + xStep * (double) this.getCenters();
        double y_min = limNy;
        double y_max = limNy + yStep * (double) this.getDovelas();
        Log.e("Matrix", "x " + x_min + "-   " + x_max + " | y " + y_min + "-  " + y_max);
        return new double[]{xStep, yStep, x_min, y_min};
    }

    /**
     * Reads the slice count that setDovelas stored in SlopeCalc.
     */
    public final int getDovelas() {
        return SlopeCalc.getHeight();
    }

    /**
     * The default depth is 0.1, or its feet equivalent with imperial units. The stored "MinDepth"
     * string is parsed whenever it is non-empty, even with custom values off, so an unparsable
     * string throws NumberFormatException there. Without UseCustomValues, the default is written
     * back and returned. With it, the parsed value is returned, or the default for an empty
     * string.
     */
    public final double loadMinDepth(Context c) {
        Intrinsics.checkParameterIsNotNull(c, "c");
        SharedPreferences _sharedPrefs = c.getSharedPreferences("es.brinora.slide_bishop_preferences", 0);
        Intrinsics.checkExpressionValueIsNotNull(_sharedPrefs, "c.getSharedPreferences(A\u2026   Activity.MODE_PRIVATE)");
        // 0.1 m, expressed in feet when imperial units are used
        double defaultDepth;
        if (!_sharedPrefs.getBoolean("use_imperialUnits", false)) {
            defaultDepth = 0.1;
        } else {
            defaultDepth = 0.32808398950131235;
        }

        String minDepth = _sharedPrefs.getString("MinDepth", String.valueOf(defaultDepth));
        if (minDepth == null)
            Intrinsics.throwNpe();

        double storedDepth;
        if (minDepth.length() > 0) {
            minDepth = _sharedPrefs.getString("MinDepth", String.valueOf(defaultDepth));
            if (minDepth == null)
                Intrinsics.throwNpe();

            Double parsed = Double.valueOf(minDepth);
            Intrinsics.checkExpressionValueIsNotNull(parsed, "java.lang.Double\n       \u2026efauldepth.toString())!!)");
            storedDepth = parsed;
        } else {
            storedDepth = defaultDepth;
        }

        if (!_sharedPrefs.getBoolean("UseCustomValues", false)) {
            SharedPreferences.Editor editor = _sharedPrefs.edit();
            Intrinsics.checkExpressionValueIsNotNull(editor, "_sharedPrefs.edit()");

            editor.putString("MinDepth", String.valueOf(defaultDepth));
            editor.apply();
        } else {
            defaultDepth = storedDepth;
        }

        return defaultDepth;
    }

    /**
     * Returns entry 1 of the centres list resource, or the stored "Dovelas" string when
     * UseCustomValues is on, parsed as an int. It only returns the value and does not store it in
     * SlopeCalc.
     */
    public final int loadDovelas(Context c) {
        Intrinsics.checkParameterIsNotNull(c, "c");
        SharedPreferences _sharedPrefs = c.getSharedPreferences("es.brinora.slide_bishop_preferences", 0);
        Intrinsics.checkExpressionValueIsNotNull(_sharedPrefs, "c.getSharedPreferences(A\u2026   Activity.MODE_PRIVATE)");
        String[] listIntegerArray = c.getResources().getStringArray(R.array.entriesValues_list_centers);
        Integer valueDovela = Integer.valueOf(listIntegerArray[1]);
        Intrinsics.checkExpressionValueIsNotNull(valueDovela, "Integer.valueOf(c.resour\u2026sValues_list_centers)[1])");
        if (_sharedPrefs.getBoolean("UseCustomValues", false)) {
            String stored = _sharedPrefs.getString("Dovelas", c.getResources().getStringArray(R.array.entriesValues_list_centers)[1]);
            if (stored == null)
                Intrinsics.throwNpe();

            valueDovela = Integer.valueOf(stored);
            Intrinsics.checkExpressionValueIsNotNull(valueDovela, "Integer.valueOf(_sharedP\u2026lues_list_centers)[1])!!)");
        }

        return valueDovela;
    }

    /**
     * Works like loadDovelas but uses the radius list resource and the "Radius" key, with entry 1
     * as the default.
     */
    public final int loadRadius(Context c) {
        Intrinsics.checkParameterIsNotNull(c, "c");
        SharedPreferences _sharedPrefs = c.getSharedPreferences("es.brinora.slide_bishop_preferences", 0);
        Intrinsics.checkExpressionValueIsNotNull(_sharedPrefs, "c.getSharedPreferences(A\u2026   Activity.MODE_PRIVATE)");
        String[] listIntegerArray = c.getResources().getStringArray(R.array.entriesValues_list_radius);
        Integer valueRadius = Integer.valueOf(listIntegerArray[1]);
        Intrinsics.checkExpressionValueIsNotNull(valueRadius, "Integer.valueOf(c.resour\u2026esValues_list_radius)[1])");
        if (_sharedPrefs.getBoolean("UseCustomValues", false)) {
            String stored = _sharedPrefs.getString("Radius", c.getResources().getStringArray(R.array.entriesValues_list_radius)[1]);
            if (stored == null)
                Intrinsics.throwNpe();

            valueRadius = Integer.valueOf(stored);
            Intrinsics.checkExpressionValueIsNotNull(valueRadius, "Integer.valueOf(_sharedP\u2026alues_list_radius)[1])!!)");
        }

        return valueRadius;
    }

    /**
     * Reads "use_imperialUnits", defaulting to false. loadMinDepth reads the same flag to pick its
     * default depth.
     */
    public final boolean isImperialUnits(Context c) {
        Intrinsics.checkParameterIsNotNull(c, "c");
        SharedPreferences _sharedPrefs = c.getSharedPreferences("es.brinora.slide_bishop_preferences", 0);
        Intrinsics.checkExpressionValueIsNotNull(_sharedPrefs, "c.getSharedPreferences(A\u2026   Activity.MODE_PRIVATE)");
        return _sharedPrefs.getBoolean("use_imperialUnits", false);
    }
}
