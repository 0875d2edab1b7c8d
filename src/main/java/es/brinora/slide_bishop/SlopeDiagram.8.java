package es.brinora.slide_bishop;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SlopeDiagram {

    /**
     * Writes an HTML page that refers to the PNG by relative name, so both files must share the
     * directory. Returns the PNG path, or null if writing the PNG failed. An HTML failure is only
     * logged, and the PNG is still written.
     */
    public final String saveSlopeImage(Bitmap image, Context context) {
        Intrinsics.checkParameterIsNotNull(image, "image");
        Intrinsics.checkParameterIsNotNull(context, "context");
        String imagen = null;
        String path = String.valueOf(context.getExternalFilesDir((String) null));
        File file = new File(path, "SlopeCalculation.html");
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file));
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
        try {
            // false truncates any previous image instead of appending.
            FileOutputStream fos = new FileOutputStream(f, false);
            // PNG is lossless, so the quality argument of 100 has no effect.
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // Set only after the stream is closed, so a non-null result means the write finished.
            imagen = f.toString();
        } catch (Exception e) {
            Log.e("saveToExternalStorage()", e.getMessage());
        }
        return imagen;
    }

    /**
     * Turns each string row into a row of trimmed entries. Row order and cell order are preserved.
     */
    public final List<List<f.d.e_2>> parseDovelaRows(String[][] DovList, int splitIndex, f.d.r f1, f.d.r secondRuler) throws Exception {
        Intrinsics.checkParameterIsNotNull(DovList, "DovList");
        Intrinsics.checkParameterIsNotNull(f1, "f1");
        List<List<f.d.e_2>> listaDormitorios = new ArrayList<>();

        for (String[] aSDov : DovList) {
            List<String> dovelaL = new ArrayList<>();
            for (int i1 = 0; i1 < aSDov.length; i1++) {
                dovelaL.add(i1, aSDov[i1]);
            }
        }

        int iDov = 0;
        for (String[] aSDovla : DovList) {
            List<f.d.e_2> m = new ArrayList<>();
            for (int j = 0; j < aSDovla.length; j++) {
                CharSequence chs = aSDovla[j];
                // A null cell throws NullPointerException, so every cell must be non-null.
                if (chs == null) {
                    Intrinsics.throwNpe();
                }
                // trim leading and trailing whitespace (characters up to ' ')
                int startIndex = 0;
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

                // An empty or all-blank cell yields "" because startIndex ends at length + 1.
                String s = chs.subSequence(startIndex, length + 1).toString();
                // Rows before splitIndex get f1 and all later rows get secondRuler.
                if ((iDov < splitIndex)) {
                    m.add(new  f.d.e_2(f1, s));
                } else  {
                    m.add(new   f.d.e_2(secondRuler, s));
                }
            }


            listaDormitorios.add(m);
            ++iDov;
        }


        // Runs only after every row has been added, so it sees the complete list.
        padPointLists(listaDormitorios, f1);

        return listaDormitorios;
    }

    /**
     * The count lives in AppConfig, so it is shared by every instance.
     */
    public final void setCenters(int value) {
            AppConfig.setWidth(value);

    }

    /**
     * Every preference file is first cleared through the editor so in-memory instances are emptied
     * synchronously by commit. The files are deleted only after a one-second pause. A missing
     * directory makes list() return null, and then nothing happens.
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
                // The preference name is the file name with ".xml" removed.
                SharedPreferences preference = ctx.getSharedPreferences(StringsKt.replace(child, ".xml", "", false), 0);
                preference.edit().clear().commit();
            }

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
            }

            for (String child : children)
                (new File(prefsDir, child)).delete();

        }

    }
    /**
     * Returns three segments as (x1, y1, x2, y2): ground, slope face and crest, with apr in
     * degrees. For example, apr = 45 and dimX = 10 give (-20,0)-(0,0), (0,0)-(10,10) and
     * (10,10)-(30,10). An apr of 0 makes the crest x infinite.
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
     * Same three-segment layout as computeSlopeVertices. The ground is raised to drownedDepth, the
     * toe moves up the face when drownedDepth > 0, and the crest sits at height crestOffset.
     * toeOffset shifts only the crest start, not its end. For example, apr = 45, dimX = 10,
     * drownedDepth = 2, crestOffset = 10 and toeOffset = 0 give (-20,2)-(2,2), (2,2)-(10,10) and
     * (10,10)-(30,10).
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
     * loadCenters runs first, so both returned counts reflect current preferences and are equal.
     */
    public final int[] getGridSize(double apr, double dimX, Context c) {
        Intrinsics.checkParameterIsNotNull(c, "c");
        this.loadCenters(c);
        return new int[]{this.getCenters(), this.getDovelas()};
    }

    /**
     * Returns null when the mesh is hidden. The side margin is 1*max for slopes whose run exceeds
     * their height and 2.5*max otherwise. Heights are dimX minus hToe for a and b, and dimX minus
     * drownedDepth for c and d.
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
     * `angle` units from its start in direction tDim degrees. A count of 0 returns an empty array.
     */
    public final float[][] computeGridLines(double apr, double dimX, boolean meshVisible, double dovelW, double hToe, double tDim, double angle) {
            final double tan = Math.tan(Math.toRadians(apr));
        if (meshVisible) {
            int textRow = this.countSteps(hToe, dovelW, dimX);
            double x1 = hToe / tan + 0.0;
            double y1 = dimX - hToe;
            double x2 = Math.cos(Math.toRadians(tDim)) * angle + x1;
            double y2 = Math.sin(Math.toRadians(tDim)) * angle + y1;
            float[][] desde = new float[textRow][];

            for (int i = 0; i < textRow; ++i) {
                desde[i] = new float[4];
            }

            int last = textRow - 1;
            if (last >= 0) {
                int i = 0;
                // each line starts on the slope and steps down by dovelW
                while (true) {
                    desde[i] = new float[]{(float) x1, (float) y1, (float) x2, (float) y2};
                    y1 = y1 - dovelW;
                    // Moving down by dovelW shifts x by dovelW/tan(apr), which keeps the start
                    // points on a line of the same inclination.
                    x1 = x1 + dovelW / tan;
                    x2 = Math.cos(Math.toRadians(tDim)) * angle + x1;
                    y2 = Math.sin(Math.toRadians(tDim)) * angle + y1;
                    if (i == last) {
                        return desde;
                    }
                    ++i;
                }
            }

            return desde;
        } else {
            return null;
        }
    }

    /**
     * Builds one row per slice from the shared model and the static slice geometry. Each row holds
     * area, cxweigth, apointn, ux, osf and rareas, rounded to 4, 3, 2, 3, 3 and 3 places.
     * sliceCount must not exceed slicePoints.length.
     */
    public final float[][] computeSlopeResults(double apr, double dimX, double[] result, double hToe, double drownedDepth, double crestOffset,
                                               double aprInSlope, double g, double p1, boolean isDraw, boolean meshVisible, double slopew, double w,
                                               double minZ) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        float dimY = (float) result[2];
        float resultY = computeSlopeVertices(apr, dimX)[4];
        int sliceCount = MainActivity.model.getSliceCount();
        BishopSolver.sliceGeometry.getCount();
        float[][] segments = new float[][]{{(float) ((double) result[11]), (float) ((double) result[12])},
                {(float) ((double) result[13]), (float) ((double) result[14])}};
        final float rmX = segments[1][0];
        float lmX = segments[0][0];

        float[] r = new float[result.length];
        for (int i = 0; i < r.length; ++i)
            r[i] = (float) result[i];

        double[][][] slicePoints = MainActivity.model.getSlicePoints();
        if (slicePoints == null)
            Intrinsics.throwNpe();

        float[][][] tslicePoints = new float[slicePoints.length][][];

        int i;
        for (i = 0; i < tslicePoints.length; i++) {
            // Inner sizes are taken from slicePoints[0], so every slice must have the same point
            // count and coordinate count as the first one.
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


        double[][][] reinforcements = MainActivity.model.getReinforcements();
        double[][][] weights = MainActivity.model.getWeights();
        double[] wareas = new double[sliceCount];
        double[] areas = new double[sliceCount];
        double[] cxweigth = new double[sliceCount];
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
        double[] apointn = new double[sliceCount];
        double[] ux = new double[sliceCount];
        double[] sareas = new double[sliceCount];

        for (int j = 0; j < sliceCount; ++j) {
            distances[j] = BishopSolver.sliceGeometry.computeDistance(slicePoints[j]);
            atents[j] = BishopSolver.sliceGeometry.computeAngle(slicePoints[j]);
            areas[j] = BishopSolver.sliceGeometry.computeArea(slicePoints[j]);
            // With no weights, wareas stays 0, so cxnorweigth is 0 for every slice.
            if (weights != null)
                wareas[j] = BishopSolver.sliceGeometry.computeSignedArea(weights[j]);
            if (reinforcements != null)
                sareas[j] = BishopSolver.sliceGeometry.computeSignedArea(reinforcements[j]);

            double peso = BishopSolver.sliceGeometry.computeClampedSpan(slicePoints[j][0][0], slicePoints[j][1][0]);
            // Unlike weights, reinforcements must be non-null. A null value throws
            // NullPointerException here on the first slice.
            if (reinforcements == null)
                Intrinsics.throwNpe();
            sareapor[j] = BishopSolver.sliceGeometry.computeOverlap(slicePoints[j], reinforcements[j]);
            ssareas[j] = sareapor[j] * BishopSolver.sliceGeometry.getOffsetX();
            wsareas[j] = ssareas[j] * distances[j];
            // Offset from the point (result[0], result[1]) to the midpoint of slice points 2 and
            // 3.
            rxPoint[j] = result[0] - (double) (tslicePoints[j][2][0] + tslicePoints[j][3][0]) / 2;
            ryPoint[j] = result[1] - (double) (tslicePoints[j][2][1] + tslicePoints[j][3][1]) / 2;
            rxd[j] = wsareas[j] * (Math.cos(Math.toRadians(atents[j])) * rxPoint[j] + Math.sin(Math.toRadians(atents[j])) * ryPoint[j]);
            if (weights == null) {
                cxweigth[j] = BishopSolver.sliceGeometry.computeScore(slicePoints[j]) + peso;
            } else {
                cxweigth[j] = peso + BishopSolver.sliceGeometry.computeScore(slicePoints[j]);
            }

            // The base angle comes from slice points 0 and 1 in float math. A vertical base gives
            // ±90 and is then clamped. A zero-length base gives NaN, which fails both comparisons
            // below and passes through unclamped.
            apointn[j] = Math.toDegrees(Math.atan((tslicePoints[j][1][1] - tslicePoints[j][0][1]) / (tslicePoints[j][1][0] - tslicePoints[j][0][0])));
            // Clamp window is centred on drownedDepth/2. For example, drownedDepth = 10 gives a
            // range of [-40, 50] degrees.
            if (apointn[j] < -45.0D + drownedDepth / 2)
                apointn[j] = -45.0D + drownedDepth / 2;

            if (apointn[j] > 45.0D + drownedDepth / 2)
                apointn[j] = 45.0D + drownedDepth / 2;

            double width = BishopSolver.sliceGeometry.getWidth(slicePoints[j]);
            cxnorweigth[j] = wareas[j] / width * BishopSolver.sliceGeometry.getOffsetX();
            rareas[j] = sareas[j] * BishopSolver.sliceGeometry.getOffsetX();
            cos[j] = Math.cos(Math.toRadians(apointn[j]));
            // dimY is result[2] narrowed to float. A zero value yields an infinite or NaN ux.
            ux[j] = cxweigth[j] * Math.sin(Math.toRadians(apointn[j])) - rxd[j] / (double) dimY;
            // drownedDepth is used here as an angle in degrees. result[3] divides the sine term.
            cf[j] = cos[j] + Math.sin(Math.toRadians(apointn[j])) * Math.tan(Math.toRadians(drownedDepth)) / result[3];
            // width comes from the slice geometry. cf near zero makes osf blow up.
            osf[j] = (crestOffset * width + (cxweigth[j] - cxnorweigth[j] * width) * Math.tan(Math.toRadians(drownedDepth))) / cf[j];
        }

        float[][] fvalores = new float[sliceCount][];

        for (i = 0; i < sliceCount; ++i)
            fvalores[i] = new float[]{this.roundTo((float) areas[i], 4), this.roundTo((float) cxweigth[i], 3),
                    this.roundTo((float) apointn[i], 2), this.roundTo((float) ux[i], 3), this.roundTo((float) osf[i], 3),
                    this.roundTo((float) rareas[i], 3)};

        return fvalores;
    }

    public final int getCenters() {
        return AppConfig.getWidth();
    }

    /**
     * Uses a separate file name so the shared copy never overwrites the image the HTML page refers
     * to.
     */
    public final String saveSlopeImageToSend(Bitmap image, Context context) {
        Intrinsics.checkParameterIsNotNull(image, "image");
        Intrinsics.checkParameterIsNotNull(context, "context");

        String imagen = null;
        String path = String.valueOf(context.getExternalFilesDir((String) null));

        File f = new File(path, "SlopeCalculation_Send.png");
        Log.e("saveToExternalStorage", f.toString());
        try {
            FileOutputStream fos = new FileOutputStream(f, false);
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            imagen = f.toString();
        } catch (Exception e) {
            Log.e("saveToExternalStorage()", e.getMessage());
        }
        return imagen;
    }

    public final void setDovelas(int value) {
        AppConfig.setHeight(value);
    }

    /**
     * Entry 1 of the centres array is the default. The stored "Centers" string is used only when
     * UseCustomValues is set, and a non-numeric value throws NumberFormatException.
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
        // Dovelas is forced equal to Centers, so the grid is always square here and the stored
        // "Dovelas" preference is not consulted.
        this.setDovelas(this.getCenters());
    }

    /**
     * Corner points a, b, c, d with the same margin rule. For example, apr = 30 and dimX = 10 give
     * a run of 17.32 > 10, so a = (-17.32,10), b = (0,10), c = (17.32,0) and d = (34.64,0).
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
     * Reloads the counts first so the steps match current preferences. Both axes span 3*max. With
     * apr = 45, dimX = 10 and 10 centres: max = 10, step = 3, x runs from -15 to 15 and y from 30
     * to 60. Only the steps and minimums are returned; a count of 0 gives infinite steps.
     */
    public final double[] computeMatrixBounds(double apr, double dimX, Context c) {
        Intrinsics.checkParameterIsNotNull(c, "c");
        this.loadCenters(c);
        double max = Math.max(dimX / Math.tan(Math.toRadians(apr)), dimX);
        double limNy = 3 * max;
        double stepy = limNy / (double) this.getCenters();
        double stepx = limNy / (double) this.getDovelas();
        double x_min = (double) (-max * 1.5F);
        double x_max = x_min + stepy * (double) this.getCenters();
        double y_min = limNy;
        double y_max = limNy + stepx * (double) this.getDovelas();
        Log.e("Matrix", "x " + x_min + "-   " + x_max + " | y " + y_min + "-  " + y_max);
        return new double[]{stepy, stepx, x_min, y_min};
    }

    public final int getDovelas() {
        return AppConfig.getHeight();
    }

    /**
     * The default is 0.1, or the same length in feet (0.1 / 0.3048) when imperial units are on.
     * Without custom values, the default is written back over any stored value and returned. With
     * custom values, an empty string falls back to the default, and a non-numeric one throws
     * NumberFormatException.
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
     * Entry 1 of the centres array is also the default count here. A custom "Dovelas" value
     * replaces it.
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
     * Entry 1 of the radius array is the default. A custom "Radius" value replaces it.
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

    public final boolean isImperialUnits(Context c) {
        Intrinsics.checkParameterIsNotNull(c, "c");
        SharedPreferences _sharedPrefs = c.getSharedPreferences("es.brinora.slide_bishop_preferences", 0);
        Intrinsics.checkExpressionValueIsNotNull(_sharedPrefs, "c.getSharedPreferences(A\u2026   Activity.MODE_PRIVATE)");
        return _sharedPrefs.getBoolean("use_imperialUnits", false);
    }
}
