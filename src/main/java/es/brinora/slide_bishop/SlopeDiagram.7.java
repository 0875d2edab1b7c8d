package es.brinora.slide_bishop;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;

import f.d.k0;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class SlopeDiagram {
    /**
     * Builds the report into a file under the app's external files directory and returns that
     * File. It returns null only when getExternalFilesDir(null) gives no directory. Every other
     * path returns the same File, including failure to open or finish the output, so a non-null
     * result does not show that anything was written. pdfData needs at least 14 entries, or 16
     * when pdfData[13] is "true", and indices 9 to 11 are read only when C is true. Each
     * DatosDovelas row needs at least 6 values and each inputarray row at least 10. inputarray may
     * be null.
     */
    public final File generatePdfReport(String[] pdfData, Context context, String datetimePDF, Bitmap bmDovelas, Bitmap bmSlide, float[][] DatosDovelas, String nameProject, boolean onImperial, boolean hasReinforcement, double fi, double eInf, double dist1, double sV, double[][] inputarray, boolean Apl, double sH, double Ab, double dB, double dd, boolean S, double kx, double ky, boolean C) {
        Calendar calendar = Calendar.getInstance();
        String newfstring = "";
        // Configuration.getLocales() exists only from API 24, so older devices read the deprecated
        // Configuration.locale field instead. Both branches build the same text.
        if (Build.VERSION.SDK_INT >= 24) {
            String date = context.getString(R.string.pdfreportdate);
            int day = calendar.get(5);
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            // Calendar fields 5, 2, 1, 11, 12 and 13 are DAY_OF_MONTH, MONTH (short display name,
            // style 1), YEAR, HOUR_OF_DAY, MINUTE and SECOND. Numbers are not zero-padded, so
            // 09:05:03 prints as "9-5-3". The same string goes into the file name and onto every
            // page footer.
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
        String newfstring2 = sb.toString();
        // getExternalFilesDir(null) returns null when shared storage is unavailable, and then
        // nothing is created and null is returned.
        if (context.getExternalFilesDir((String) null) == null) {
            return null;
        }
        String contenidoarchivo = "";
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
        f.d.a0 writer;
        try {
            // If mkdirs failed or the file cannot be opened, the exception is printed and myFile2
            // is returned anyway with nothing written to it.
            os = new FileOutputStream(myFile2);
            writer = new f.d.a0(os);
        } catch (FileNotFoundException e5) {
            e5.printStackTrace();
            return myFile2;
        } catch (Exception e6) {
            e6.printStackTrace();
            return myFile2;
        }
        try {
            float[] page = f.d.a.a;
            f.d.c0 canvas = new f.d.c0(writer, page);
            f.d.r titleFont = new f.d.r(writer, f.d.i_2.HELVETICA_BOLD);
            titleFont.a(21.0);
            new f.d.r(writer, f.d.i_2.HELVETICA_BOLD).a(42.0);
            f.d.r EmailFont = new f.d.r(writer, f.d.i_2.HELVETICA);
            EmailFont.a(11.0);
            new f.d.r(writer, f.d.i_2.HELVETICA).a(10.0);
            f.d.r DataFontB = new f.d.r(writer, f.d.i_2.HELVETICA_BOLD);
            DataFontB.a(11.0);
            f.d.r DataFont = new f.d.r(writer, f.d.i_2.HELVETICA);
            DataFont.a(11.0);
            k0 titlein1 = new k0(titleFont);
            titlein1.a(context.getString(R.string.app_name));
            titlein1.b(45.0f, 50.0f);
            titlein1.a(canvas);
            k0 titlein2 = new k0(DataFontB);
            titlein2.a(nameProject);
            titlein2.b(45.0f, 75.0f);
            titlein2.a(canvas);
            k0 subtitlein3 = new k0(DataFontB);
            subtitlein3.a(context.getString(R.string.pdfBishop));
            subtitlein3.b(45.0f, 100.0f);
            subtitlein3.a(canvas);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // sizeimage is the page array minus 80 on each axis, truncated to int, so
            // (sizeimage[1] + 80) / 2 below is half of f.d.a.a[1]. With f.d.a.a = {600, 800},
            // sizeimage is {520, 720} and the loop below bounds a() at (720 − 160) / 2 = 280 and
            // b() at 520.
            int[] sizeimage = {(int) (f.d.a.a[0] - 80), (int) (f.d.a.a[1] - 80)};
            bmSlide.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] plotresult = stream.toByteArray();
            f.d.x plotimage = new f.d.x(writer, new ByteArrayInputStream(plotresult), 1);
            // Shrink the plot until it fits in the upper half of the page
            while (plotimage.a() > (sizeimage[1] - 160) / 2 || ((int) plotimage.b()) > sizeimage[0]) {
                // Each pass scales by 0.975. b() is truncated to int before the test, so it may
                // stay up to just under 1 above sizeimage[0].
                plotimage.a(0.975d);
            }
            // The first coordinate reduces to f.d.a.a[0]/2 − b()/2 and the second to f.d.a.a[1]/2
            // − a(). With {600, 800}, b() = 400 and a() = 280 these are 100 and 120. sizeimage[0]
            // / 2 is integer division and drops half a unit when sizeimage[0] is odd.
            plotimage.c(((sizeimage[0] / 2) - (plotimage.b() / 2.0f)) + 40.0f, ((sizeimage[1] + 80) / 2) - plotimage.a());
            plotimage.a(canvas);
            List<List<f.d.e_2>> dataTable = new ArrayList<>();
            List<f.d.e_2> SlipDataRow = new ArrayList<>();
            f.d.e_2 mDovelaCell = new f.d.e_2(DataFont, context.getString(R.string.pdftableData));
            mDovelaCell.a(131072, true);
            mDovelaCell.b(3);
            SlipDataRow.add(mDovelaCell);
            SlipDataRow.add(new f.d.e_2(DataFont));
            SlipDataRow.add(new f.d.e_2(DataFont));
            dataTable.add(SlipDataRow);
            List<f.d.e_2> SlipDataRow2 = new ArrayList<>();
            f.d.e_2 mDovelaCell2 = new f.d.e_2(DataFontB, context.getString(R.string.SlopeGeometry));
            mDovelaCell2.b(3);
            SlipDataRow2.add(mDovelaCell2);
            SlipDataRow2.add(new f.d.e_2(DataFont));
            SlipDataRow2.add(new f.d.e_2(DataFont));
            dataTable.add(SlipDataRow2);
            List<f.d.e_2> SlipDataRow3 = new ArrayList<>();
            f.d.e_2 mDovelaCell3 = new f.d.e_2(DataFont, "\t" + context.getString(R.string.SlopeAngle));
            mDovelaCell3.a(65536, true);
            SlipDataRow3.add(mDovelaCell3);
            f.d.e_2 mDovelaCell4 = new f.d.e_2(DataFont, pdfData[0]);
            mDovelaCell4.a(65536, true);
            SlipDataRow3.add(mDovelaCell4);
            dataTable.add(SlipDataRow3);
            List<f.d.e_2> SlipDataRow4 = new ArrayList<>();
            f.d.e_2 mDovelaCell5 = new f.d.e_2(DataFont, "\t" + (onImperial ? context.getString(R.string.SlopeHeight_imp) : context.getString(R.string.SlopeHeight)));
            mDovelaCell5.a(65536, false);
            SlipDataRow4.add(mDovelaCell5);
            f.d.e_2 mDovelaCell6 = new f.d.e_2(DataFont, pdfData[1]);
            mDovelaCell6.a(65536, false);
            SlipDataRow4.add(mDovelaCell6);
            dataTable.add(SlipDataRow4);
            List<f.d.e_2> SlipDataRow5 = new ArrayList<>();
            f.d.e_2 mDovelaCell7 = new f.d.e_2(DataFontB, context.getString(R.string.Materials));
            mDovelaCell7.b(3);
            SlipDataRow5.add(mDovelaCell7);
            SlipDataRow5.add(new f.d.e_2(DataFont));
            SlipDataRow5.add(new f.d.e_2(DataFont));
            dataTable.add(SlipDataRow5);
            List<f.d.e_2> SlipDataRow6 = new ArrayList<>();
            f.d.e_2 mDovelaCell8 = new f.d.e_2(DataFont, "\t" + context.getString(R.string.SoilFriction));
            mDovelaCell8.a(65536, true);
            SlipDataRow6.add(mDovelaCell8);
            f.d.e_2 mDovelaCell9 = new f.d.e_2(DataFont, pdfData[2]);
            mDovelaCell9.a(65536, true);
            SlipDataRow6.add(mDovelaCell9);
            dataTable.add(SlipDataRow6);
            List<f.d.e_2> SlipDataRow7 = new ArrayList<>();
            f.d.e_2 mDovelaCell10 = new f.d.e_2(DataFont, "\t" + (onImperial ? context.getString(R.string.SoilCohesion_imp) : context.getString(R.string.SoilCohesion)));
            mDovelaCell10.a(65536, false);
            SlipDataRow7.add(mDovelaCell10);
            f.d.e_2 mDovelaCell11 = new f.d.e_2(DataFont, pdfData[3]);
            mDovelaCell11.a(65536, false);
            SlipDataRow7.add(mDovelaCell11);
            dataTable.add(SlipDataRow7);
            List<f.d.e_2> SlipDataRow8 = new ArrayList<>();
            f.d.e_2 mDovelaCell12 = new f.d.e_2(DataFont, "\t" + (onImperial ? context.getString(R.string.SoilDensity_imp) : context.getString(R.string.SoilDensity)));
            mDovelaCell12.a(65536, false);
            SlipDataRow8.add(mDovelaCell12);
            f.d.e_2 mDovelaCell13 = new f.d.e_2(DataFont, pdfData[4]);
            mDovelaCell13.a(65536, false);
            SlipDataRow8.add(mDovelaCell13);
            dataTable.add(SlipDataRow8);
            // C alone controls the load rows, and this is the only place pdfData[9] to pdfData[11]
            // are read.
            if (C) {
                List<f.d.e_2> SlipDataRowLoad1 = new ArrayList<>();
                f.d.e_2 mDovelaCellLoad1a = new f.d.e_2(DataFontB, context.getString(R.string.pdfLoad));
                mDovelaCellLoad1a.b(3);
                SlipDataRowLoad1.add(mDovelaCellLoad1a);
                SlipDataRowLoad1.add(new f.d.e_2(DataFont));
                SlipDataRowLoad1.add(new f.d.e_2(DataFont));
                dataTable.add(SlipDataRowLoad1);
                List<f.d.e_2> SlipDataRowLoad2 = new ArrayList<>();
                f.d.e_2 mDovelaCellLoad2b = new f.d.e_2(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfdistrLoad_imp) : context.getString(R.string.pdfdistrLoad)));
                mDovelaCellLoad2b.a(65536, true);
                SlipDataRowLoad2.add(mDovelaCellLoad2b);
                f.d.e_2 mDovelaCellLoad2c = new f.d.e_2(DataFont, pdfData[9]);
                mDovelaCellLoad2c.a(65536, true);
                SlipDataRowLoad2.add(mDovelaCellLoad2c);
                dataTable.add(SlipDataRowLoad2);
                List<f.d.e_2> SlipDataRowLoad3 = new ArrayList<>();
                f.d.e_2 mDovelaCellLoad3b = new f.d.e_2(DataFont, "\t" + (onImperial ? context.getString(R.string.pdffromEgde_imp) : context.getString(R.string.pdffromEgde)));
                mDovelaCellLoad3b.a(65536, false);
                SlipDataRowLoad3.add(mDovelaCellLoad3b);
                f.d.e_2 mDovelaCellLoad3c = new f.d.e_2(DataFont, pdfData[10]);
                mDovelaCellLoad3c.a(65536, false);
                SlipDataRowLoad3.add(mDovelaCellLoad3c);
                dataTable.add(SlipDataRowLoad3);
                List<f.d.e_2> SlipDataRowLoad4 = new ArrayList<>();
                f.d.e_2 mDovelaCellLoad4b = new f.d.e_2(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfLoadwidth_imp) : context.getString(R.string.pdfLoadwidth)));
                mDovelaCellLoad4b.a(65536, false);
                SlipDataRowLoad4.add(mDovelaCellLoad4b);
                f.d.e_2 mDovelaCellLoad4c = new f.d.e_2(DataFont, pdfData[11]);
                mDovelaCellLoad4c.a(65536, false);
                SlipDataRowLoad4.add(mDovelaCellLoad4c);
                dataTable.add(SlipDataRowLoad4);
            }
            // Only the exact string "true" adds the water rows. "TRUE" or a null entry leaves them
            // out, and then pdfData[14] and pdfData[15] are never read.
            if (String.valueOf(true).equals(pdfData[13])) {
                List<f.d.e_2> SlipDataRow9 = new ArrayList<>();
                f.d.e_2 mDovelaCell14 = new f.d.e_2(DataFontB, context.getString(R.string.pdfWater));
                mDovelaCell14.b(3);
                SlipDataRow9.add(mDovelaCell14);
                SlipDataRow9.add(new f.d.e_2(DataFont));
                SlipDataRow9.add(new f.d.e_2(DataFont));
                dataTable.add(SlipDataRow9);
                List<f.d.e_2> SlipDataRow10 = new ArrayList<>();
                f.d.e_2 mDovelaCell15 = new f.d.e_2(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfWaterP1_imp) : context.getString(R.string.pdfWaterP1)));
                mDovelaCell15.a(65536, true);
                SlipDataRow10.add(mDovelaCell15);
                f.d.e_2 mDovelaCell16 = new f.d.e_2(DataFont, pdfData[14]);
                mDovelaCell16.a(65536, true);
                SlipDataRow10.add(mDovelaCell16);
                dataTable.add(SlipDataRow10);
                List<f.d.e_2> SlipDataRow11 = new ArrayList<>();
                f.d.e_2 mDovelaCell17 = new f.d.e_2(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfWaterP2_imp) : context.getString(R.string.pdfWaterP2)));
                mDovelaCell17.a(65536, false);
                SlipDataRow11.add(mDovelaCell17);
                f.d.e_2 mDovelaCell18 = new f.d.e_2(DataFont, pdfData[15]);
                mDovelaCell18.a(65536, false);
                SlipDataRow11.add(mDovelaCell18);
                dataTable.add(SlipDataRow11);
            }
            // kx and ky are printed unrounded with String.valueOf(double), so 1.0/3 prints as
            // 0.3333333333333333.
            if (S) {
                List<f.d.e_2> SlipDataRow12 = new ArrayList<>();
                f.d.e_2 mDovelaCell19 = new f.d.e_2(DataFontB, context.getString(R.string.pdfSeismic));
                mDovelaCell19.b(3);
                SlipDataRow12.add(mDovelaCell19);
                SlipDataRow12.add(new f.d.e_2(DataFont));
                SlipDataRow12.add(new f.d.e_2(DataFont));
                dataTable.add(SlipDataRow12);
                List<f.d.e_2> SlipDataRowSeismic = new ArrayList<>();
                f.d.e_2 mDovelaCellal2 = new f.d.e_2(DataFont, "\t" + context.getString(R.string.pdfSeismickx));
                mDovelaCellal2.a(65536, true);
                SlipDataRowSeismic.add(mDovelaCellal2);
                f.d.e_2 mDovelaCellal3 = new f.d.e_2(DataFont, String.valueOf(kx));
                mDovelaCellal3.a(65536, true);
                SlipDataRowSeismic.add(mDovelaCellal3);
                dataTable.add(SlipDataRowSeismic);
                List<f.d.e_2> SlipDataRowSeismic1 = new ArrayList<>();
                f.d.e_2 mDovelaCellal4 = new f.d.e_2(DataFont, "\t" + context.getString(R.string.pdfSeismicky));
                mDovelaCellal4.a(65536, false);
                SlipDataRowSeismic1.add(mDovelaCellal4);
                f.d.e_2 mDovelaCellal5 = new f.d.e_2(DataFont, String.valueOf(ky));
                mDovelaCellal5.a(65536, false);
                SlipDataRowSeismic1.add(mDovelaCellal5);
                dataTable.add(SlipDataRowSeismic1);
            }
            f.d.j0 dataTable2 = new f.d.j0();
            dataTable2.a(dataTable, 1);
            dataTable2.a();
            dataTable2.a(1, 1048576);
            // Both this table and the reinforcement table start 20 past f.d.a.a[1]/2. This one
            // sits at x 65 and the reinforcement table at sizeimage[0]/2 + 50, which is
            // f.d.a.a[0]/2 + 10, e.g. 310 for a width of 600.
            dataTable2.a(65.0d, (double) ((sizeimage[1] + 80) / 2) + 20.0d);
            dataTable2.a(canvas);
            // This table is drawn only when hasReinforcement is true. Its numbers are printed
            // unrounded with String.valueOf(double), and Apl only chooses the Yes or No text.
            if (hasReinforcement) {
                List<List<f.d.e_2>> cTable = new ArrayList<>();
                List<f.d.e_2> crowdata = new ArrayList<>();
                f.d.e_2 mDovelaCell20 = new f.d.e_2(DataFontB, context.getString(R.string.pdfRF));
                mDovelaCell20.a(131072, true);
                mDovelaCell20.b(2);
                crowdata.add(mDovelaCell20);
                crowdata.add(new f.d.e_2(DataFont));
                cTable.add(crowdata);
                List<f.d.e_2> crowdata2 = new ArrayList<>();
                f.d.e_2 mDovelaCell21 = new f.d.e_2(DataFont, "\t" + context.getString(R.string.pdfReinf_Angle));
                mDovelaCell21.a(65536, true);
                crowdata2.add(mDovelaCell21);
                f.d.e_2 mDovelaCell22 = new f.d.e_2(DataFont, String.valueOf(eInf));
                mDovelaCell22.a(65536, true);
                crowdata2.add(mDovelaCell22);
                cTable.add(crowdata2);
                List<f.d.e_2> crowdata3 = new ArrayList<>();
                f.d.e_2 mDovelaCell23 = new f.d.e_2(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfReinf_Length_imp) : context.getString(R.string.pdfReinf_Length)));
                mDovelaCell23.a(65536, false);
                crowdata3.add(mDovelaCell23);
                f.d.e_2 mDovelaCell24 = new f.d.e_2(DataFont, String.valueOf(fi));
                mDovelaCell24.a(65536, false);
                crowdata3.add(mDovelaCell24);
                cTable.add(crowdata3);
                List<f.d.e_2> crowdata4 = new ArrayList<>();
                f.d.e_2 mDovelaCell25 = new f.d.e_2(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfReinf_Separation_imp) : context.getString(R.string.pdfReinf_Separation)));
                mDovelaCell25.a(65536, false);
                crowdata4.add(mDovelaCell25);
                f.d.e_2 mDovelaCell26 = new f.d.e_2(DataFont, String.valueOf(sH));
                mDovelaCell26.a(65536, false);
                crowdata4.add(mDovelaCell26);
                cTable.add(crowdata4);
                List<f.d.e_2> crowdata5 = new ArrayList<>();
                f.d.e_2 mDovelaCell27 = new f.d.e_2(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfReinf_DistFirstNail_imp) : context.getString(R.string.pdfReinf_DistFirstNail)));
                mDovelaCell27.a(65536, false);
                crowdata5.add(mDovelaCell27);
                f.d.e_2 mDovelaCell28 = new f.d.e_2(DataFont, String.valueOf(dist1));
                mDovelaCell28.a(65536, false);
                crowdata5.add(mDovelaCell28);
                cTable.add(crowdata5);
                List<f.d.e_2> crowdata6 = new ArrayList<>();
                f.d.e_2 mDovelaCell29 = new f.d.e_2(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfReinf_VertSepar_imp) : context.getString(R.string.pdfReinf_VertSepar)));
                mDovelaCell29.a(65536, false);
                crowdata6.add(mDovelaCell29);
                f.d.e_2 mDovelaCell30 = new f.d.e_2(DataFont, String.valueOf(sV));
                mDovelaCell30.a(65536, false);
                crowdata6.add(mDovelaCell30);
                cTable.add(crowdata6);
                List<f.d.e_2> crowdata7 = new ArrayList<>();
                f.d.e_2 mDovelaCell31 = new f.d.e_2(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfReinf_Bond_imp) : context.getString(R.string.pdfReinf_Bond)));
                mDovelaCell31.a(65536, false);
                crowdata7.add(mDovelaCell31);
                f.d.e_2 mDovelaCell32 = new f.d.e_2(DataFont, String.valueOf(dB));
                mDovelaCell32.a(65536, false);
                crowdata7.add(mDovelaCell32);
                cTable.add(crowdata7);
                List<f.d.e_2> crowdata8 = new ArrayList<>();
                f.d.e_2 mDovelaCell33 = new f.d.e_2(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfReinf_BondDiam_imp) : context.getString(R.string.pdfReinf_BondDiam)));
                mDovelaCell33.a(65536, false);
                crowdata8.add(mDovelaCell33);
                f.d.e_2 mDovelaCell34 = new f.d.e_2(DataFont, String.valueOf(dd));
                mDovelaCell34.a(65536, false);
                crowdata8.add(mDovelaCell34);
                cTable.add(crowdata8);
                List<f.d.e_2> crowdata9 = new ArrayList<>();
                f.d.e_2 mDovelaCell35 = new f.d.e_2(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfReinf_Tensile_imp) : context.getString(R.string.pdfReinf_Tensile)));
                mDovelaCell35.a(65536, false);
                crowdata9.add(mDovelaCell35);
                f.d.e_2 mDovelaCell36 = new f.d.e_2(DataFont, String.valueOf(Ab));
                mDovelaCell36.a(65536, false);
                crowdata9.add(mDovelaCell36);
                cTable.add(crowdata9);
                List<f.d.e_2> crowdata10 = new ArrayList<>();
                f.d.e_2 mDovelaCell37 = new f.d.e_2(DataFont, "\t" + context.getString(R.string.pdfReinf_AnchorPlate));
                mDovelaCell37.a(65536, false);
                crowdata10.add(mDovelaCell37);
                f.d.e_2 mDovelaCell38 = new f.d.e_2(DataFont, Apl ? context.getString(R.string.Yes) : context.getString(R.string.No));
                mDovelaCell38.a(65536, false);
                crowdata10.add(mDovelaCell38);
                cTable.add(crowdata10);
                f.d.j0 cTable2 = new f.d.j0();
                cTable2.a(cTable, 1);
                cTable2.a();
                cTable2.a(1, 1048576);
                cTable2.b(((float) (sizeimage[0] / 2)) + 50.0f, ((float) ((sizeimage[1] + 80) / 2)) + 20.0f);
                cTable2.a(canvas);
            }
            List<List<f.d.e_2>> ResultTable = new ArrayList<>();
            List<f.d.e_2> Resultrow = new ArrayList<>();
            f.d.e_2 mDovelaCell39 = new f.d.e_2(DataFont, context.getString(R.string.pdftableResult));
            mDovelaCell39.a(131072, true);
            mDovelaCell39.b(2);
            Resultrow.add(mDovelaCell39);
            Resultrow.add(new f.d.e_2(DataFont));
            ResultTable.add(Resultrow);
            List<f.d.e_2> Resultrow2 = new ArrayList<>();
            Resultrow2.add(new f.d.e_2(DataFontB, context.getString(R.string.pdfFoS)));
            Resultrow2.add(new f.d.e_2(DataFontB, pdfData[5]));
            ResultTable.add(Resultrow2);
            List<f.d.e_2> Resultrow3 = new ArrayList<>();
            f.d.e_2 mDovelaCell40 = new f.d.e_2(DataFontB, context.getString(R.string.pdfSlipSurface));
            mDovelaCell40.b(2);
            Resultrow3.add(mDovelaCell40);
            Resultrow3.add(new f.d.e_2(DataFont));
            ResultTable.add(Resultrow3);
            List<f.d.e_2> Dovelarow = new ArrayList<>();
            f.d.e_2 mDovelaCell41 = new f.d.e_2(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfSlipCenter_imp) : context.getString(R.string.pdfSlipCenter)));
            mDovelaCell41.a(65536, true);
            Dovelarow.add(mDovelaCell41);
            // StringBuilder prints a null entry as "null", so a missing second coordinate shows as
            // "12.5;null".
            f.d.e_2 mDovelaCell42 = new f.d.e_2(DataFont, new StringBuilder().append(pdfData[6]).append(";").append(pdfData[7]).toString());
            mDovelaCell42.a(65536, true);
            Dovelarow.add(mDovelaCell42);
            ResultTable.add(Dovelarow);
            List<f.d.e_2> SlipResultRow2 = new ArrayList<>();
            f.d.e_2 mDovelaCell43 = new f.d.e_2(DataFont, "\t" + (onImperial ? context.getString(R.string.pdfSlipRadius_imp) : context.getString(R.string.pdfSlipRadius)));
            mDovelaCell43.a(65536, false);
            SlipResultRow2.add(mDovelaCell43);
            f.d.e_2 mDovelaCell44 = new f.d.e_2(DataFont, pdfData[8]);
            mDovelaCell44.a(65536, false);
            SlipResultRow2.add(mDovelaCell44);
            ResultTable.add(SlipResultRow2);
            List<f.d.e_2> Resultrow4 = new ArrayList<>();
            f.d.e_2 mDovelaCell45 = new f.d.e_2(DataFontB, context.getString(R.string.preferences));
            mDovelaCell45.b(2);
            Resultrow4.add(mDovelaCell45);
            Resultrow4.add(new f.d.e_2(DataFont));
            ResultTable.add(Resultrow4);
            List<f.d.e_2> SupportResultRow1 = new ArrayList<>();
            f.d.e_2 mDovelaCell46 = new f.d.e_2(DataFont, "\t" + context.getString(R.string.title_edtext_depth_descr));
            mDovelaCell46.a(65536, true);
            SupportResultRow1.add(mDovelaCell46);
            f.d.e_2 mDovelaCell47 = new f.d.e_2(DataFont, pdfData[12]);
            mDovelaCell47.a(65536, true);
            SupportResultRow1.add(mDovelaCell47);
            ResultTable.add(SupportResultRow1);
            f.d.j0 ResultTable2 = new f.d.j0();
            ResultTable2.a(ResultTable, 1);
            ResultTable2.a();
            ResultTable2.a(1, 1048576);
            // sizeimage[0]/2 + 80 is f.d.a.a[0]/2 + 40, e.g. 340 for a width of 600. At y 40 this
            // table sits level with the title lines drawn at 50 to 100.
            ResultTable2.b(((float) (sizeimage[0] / 2)) + 80.0f, 40.0f);
            ResultTable2.a(canvas);
            // The rule runs from x 45 to f.d.a.a[0] − 40 at f.d.a.a[1] − 60, 15 before the footer
            // text at f.d.a.a[1] − 45. Every later page repeats these coordinates.
            canvas.a(45.0f, f.d.a.a[1] - 60, f.d.a.a[0] - 40, f.d.a.a[1] - 60);
            // mtextlibrary is built once here and drawn again on every later page, so any change
            // to it shows on all of them.
            k0 mtextlibrary = new k0(EmailFont);
            mtextlibrary.a(context.getString(R.string.pdfLink) + " " + context.getString(R.string.app_name));
            mtextlibrary.b(45.0f, f.d.a.a[1] - 45);
            mtextlibrary.a(-16776961);
            mtextlibrary.a(true);
            mtextlibrary.b(context.getString(R.string.pdfLinktoStore));
            mtextlibrary.a(canvas);
            k0 dateOut = new k0(DataFont);
            dateOut.a(newfstring);
            dateOut.b((f.d.a.a[0] / 2.0f) + 70.0f, f.d.a.a[1] - 45);
            dateOut.a(canvas);

            // Second page: slice drawing and slice table
            float[] page2 = f.d.a.a;
            f.d.c0 mCanvas = new f.d.c0(writer, page2);
            new f.d.r(writer, f.d.i_2.HELVETICA).a(10.0);
            new f.d.r(writer, f.d.i_2.HELVETICA_BOLD).a(42.0);
            k0 dateOut2 = new k0(DataFont);
            dateOut2.a(newfstring);
            dateOut2.b((f.d.a.a[0] / 2.0f) + 70.0f, f.d.a.a[1] - 45);
            dateOut2.a(mCanvas);
            mCanvas.a(45.0f, f.d.a.a[1] - 60, f.d.a.a[0] - 40, f.d.a.a[1] - 60);
            mtextlibrary.a(mCanvas);
            new k0(DataFont);
            k0 titlepage2 = new k0(DataFontB);
            titlepage2.a(context.getString(R.string.app_name) + " - " + nameProject);
            titlepage2.b(45.0f, 50.0f);
            titlepage2.a(mCanvas);
            ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
            // Bitmap.compress ignores the quality argument for PNG, which is lossless, so 0 here
            // and 100 for the plot image give the same encoding.
            bmDovelas.compress(Bitmap.CompressFormat.PNG, 0, stream2);
            byte[] dovelaresult = stream2.toByteArray();
            final f.d.x ImageDovelas = new f.d.x(writer, new ByteArrayInputStream(dovelaresult), 1);
            while (ImageDovelas.a() > (sizeimage[1] - 160) / 2 || ((int) ImageDovelas.b()) > sizeimage[0]) {
                ImageDovelas.a(0.975d);
            }
            // The second coordinate reduces to (f.d.a.a[1]/2 − a()) / 2, so with f.d.a.a[1] = 800
            // and a() = 280 it is (400 − 280) / 2 = 60. The appendix image uses the same placement
            // with integer halving.
            ImageDovelas.c(((float) (sizeimage[0] / 2)) - (ImageDovelas.b() / 2.0f) + 40.0f, (((float) ((sizeimage[1] + 80) / 2)) - ImageDovelas.a()) - ((((float) ((sizeimage[1] + 80) / 2)) - ImageDovelas.a()) / 2.0f));
            ImageDovelas.a(mCanvas);
            String[] HeadDovelas1 = {context.getString(R.string.pdfDovNumberHead), context.getString(R.string.pdfDovArea), context.getString(R.string.pdfDovWeight), context.getString(R.string.pdfDovAngle), context.getString(R.string.pdfDovDriving), context.getString(R.string.pdfDovResisting), context.getString(R.string.pdfDovWaterForce)};
            String[] HeadDovelas2 = {context.getString(R.string.pdfDovNumberHead1), context.getString(R.string.pdfDovArea1), context.getString(R.string.pdfDovWeight1), context.getString(R.string.pdfDovAngle1), context.getString(R.string.pdfDovDriving1), context.getString(R.string.pdfDovResisting1), context.getString(R.string.pdfDovResisting1)};
            // Two header rows, one row per slice and a totals row
            int rowcount = DatosDovelas.length + 3;
            String[][] mdovelaarray = new String[rowcount][];
            for (int rircount = 0; rircount < rowcount; rircount++) {
                mdovelaarray[rircount] = new String[7];
            }
            float Sumdriving = 0.0f;
            float Sumresisting = 0.0f;
            float Sumarea = 0.0f;
            // Rows 0 and 1 are replaced by the shared header arrays, so the String[7] made for
            // them is dropped. The totals row is the last index, so it is filled only after every
            // slice row has added to the sums; filling it earlier would print partial totals. With
            // no slices the table holds the two header rows and a totals row of zeros.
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
                        // Body row i5 shows slice i5 − 2 but is labelled i5 − 1, so the first
                        // slice reads "1".
                        mdovelaarray[i5][ii] = context.getString(R.string.pdfDovNumber) + " " + (i5 - 1);
                    } else {
                        // Column ii shows DatosDovelas[..][ii − 1], so the totals in columns 2, 4
                        // and 5 add indices 1, 3 and 4, the same values printed above them. Values
                        // and sums are floats printed with String.valueOf.
                        mdovelaarray[i5][ii] = String.valueOf(DatosDovelas[i5 - 2][ii - 1]);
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
            f.d.j0 mTableDovelas = new f.d.j0();
            mTableDovelas.a(parseDovelaRows(mdovelaarray, 2, DataFontB, DataFont), 2);
            mTableDovelas.a();
            mTableDovelas.a(70.0f);
            mTableDovelas.a(0, 1048576);
            mTableDovelas.a(1, 1048576);
            mTableDovelas.a(2, 1048576);
            mTableDovelas.a(3, 1048576);
            mTableDovelas.a(4, 1048576);
            mTableDovelas.a(5, 1048576);
            // The first pass starts at the page mid-line f.d.a.a[1]/2. Each continuation pass
            // moves the table to (50, 70), just past the title at y 50.
            mTableDovelas.b(50.0f, (sizeimage[1] + 80) / 2.0f);
            // Keep drawing on new pages while the table has rows left
            while (true) {
                mTableDovelas.a(mCanvas);
                if (!mTableDovelas.b()) {
                    break;
                }
                // Each extra canvas repeats the date, the rule, the link text and the project
                // title in the same places as the second page.
                mCanvas = new f.d.c0(writer, f.d.a.a);
                mTableDovelas.b(50.0f, 70.0f);
                k0 dateOut3 = new k0(DataFont);
                dateOut3.a(newfstring);
                dateOut3.b((f.d.a.a[0] / 2.0f) + 70.0f, f.d.a.a[1] - 45);
                dateOut3.a(mCanvas);
                mCanvas.a(45.0f, f.d.a.a[1] - 60, f.d.a.a[0] - 40, f.d.a.a[1] - 60);
                mtextlibrary.a(mCanvas);
                k0 titlepage3 = new k0(DataFontB);
                titlepage3.a(context.getString(R.string.app_name) + " - " + nameProject);
                titlepage3.b(45.0f, 50.0f);
                titlepage3.a(mCanvas);
            }
            // The appendix is drawn only for a non-null inputarray. An empty array still gives a
            // page whose table has only its two header rows. The image reuses bmDovelas, the same
            // bitmap as the slice page.
            if (inputarray != null) {
                f.d.c0 mCanvasA = new f.d.c0(writer, f.d.a.a);
                new f.d.r(writer, f.d.i_2.HELVETICA_BOLD).a(42.0);
                k0 dateOutA = new k0(DataFont);
                dateOutA.a(newfstring);
                dateOutA.b((f.d.a.a[0] / 2.0f) + 70.0f, f.d.a.a[1] - 45);
                dateOutA.a(mCanvasA);
                mCanvasA.a(45.0f, f.d.a.a[1] - 60, f.d.a.a[0] - 40, f.d.a.a[1] - 60);
                mtextlibrary.a(mCanvasA);
                k0 titlepartA1 = new k0(DataFontB);
                titlepartA1.a(context.getString(R.string.app_name) + " - " + nameProject);
                titlepartA1.b(45.0f, 50.0f);
                titlepartA1.a(mCanvasA);
                k0 reminderA1 = new k0(DataFontB);
                // sH is appended as a double, so 1.5 prints as "1.5" and 2 prints as "2.0".
                reminderA1.a(context.getString(R.string.pdfXspacereminder) + sH + (onImperial ? context.getString(R.string.pdfXspacereminder2_imp) : context.getString(R.string.pdfXspacereminder2)));
                reminderA1.b(50.0f, (sizeimage[1] + 80) / 2.0f - 25);
                reminderA1.a(mCanvasA);
                k0 reminderA2 = new k0(DataFontB);
                reminderA2.a(context.getString(R.string.pdfXspacereminder3) + " " + (onImperial ? context.getString(R.string.pdfXspacereminder2_imp) : context.getString(R.string.pdfXspacereminder2)));
                reminderA2.b(50.0f, (sizeimage[1] + 80) / 2.0f - 10);
                reminderA2.a(mCanvasA);
                ByteArrayOutputStream stream3 = new ByteArrayOutputStream();
                bmDovelas.compress(Bitmap.CompressFormat.PNG, 0, stream3);
                byte[] Apldovelaresult = stream3.toByteArray();
                f.d.x image3 = new f.d.x(writer, new ByteArrayInputStream(Apldovelaresult), 1);
                while (image3.a() > (sizeimage[1] - 160) / 2 || ((int) image3.b()) > sizeimage[0]) {
                    image3.a(0.975d);
                }
                image3.c(((sizeimage[0] / 2) - (image3.b() / 2.0f)) + 40.0f, (((sizeimage[1] + 80) / 2) - image3.a()) - ((((sizeimage[1] + 80) / 2) - image3.a()) / 2.0f));
                image3.a(mCanvasA);
                String[] HeadAplDovelas = {context.getString(R.string.pdfRFNumberHead), context.getString(R.string.pdfRFPulloutForce), context.getString(R.string.pdfRFPulloutLength), context.getString(R.string.pdfRFPulloutForceLength), context.getString(R.string.pdfRFFailuretype), context.getString(R.string.pdfRFBondlength)};
                String[] HeadAplDovelas2 = {context.getString(R.string.pdfDovNumberHead1), onImperial ? context.getString(R.string.pdfDovDriving1_imp) : context.getString(R.string.pdfDovDriving1), onImperial ? context.getString(R.string.pdfReinf_BondLength_imp) : context.getString(R.string.pdfReinf_BondLength), onImperial ? context.getString(R.string.pdfRFPulloutForceLength1_imp) : context.getString(R.string.pdfRFPulloutForceLength1), "", onImperial ? context.getString(R.string.pdfReinf_BondLength_imp) : context.getString(R.string.pdfReinf_BondLength)};
                // Anchor rows are numbered from 1. Each inputarray row must hold indices 8 and 9.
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
                        mAplarray[ii2][2] = String.valueOf(inputarray[ii2 - 2][9] == 3.0d ? roundTo(Ab / (3.141592653589793d * dB * dd), 2) : roundTo(inputarray[ii2 - 2][8], 2));
                        // Column 3 is π·dB·dd/sH for every failure type, and column 1 equals
                        // column 2 times column 3 before rounding. For type 3 that product is
                        // Ab/(π·dB·dd) × π·dB·dd/sH = Ab/sH. For other types, with
                        // inputarray[..][8] = 2, dB = 0.1, dd = 100 and sH = 1.5, columns 2, 3 and
                        // 1 come to about 2, 20.94 and 41.89. An sH of 0 divides by zero in double
                        // arithmetic, giving infinity or NaN rather than an exception.
                        mAplarray[ii2][3] = String.valueOf(roundTo((3.141592653589793d * dB * dd) / sH, 2));
                        // Failure codes are compared exactly as doubles. Only 3.0 and 2.0 get
                        // their own labels, and any other value gets pdfReinf_Failure1.
                        mAplarray[ii2][4] = inputarray[ii2 - 2][9] == 3.0d ? context.getString(R.string.pdfReinf_Failure3) : inputarray[ii2 - 2][9] == 2.0d ? context.getString(R.string.pdfReinf_Failure2) : context.getString(R.string.pdfReinf_Failure1);
                        mAplarray[ii2][5] = String.valueOf(roundTo(inputarray[ii2 - 2][8], 2));
                    }
                }
                f.d.j0 mTableApl = new f.d.j0();
                mTableApl.a(parseDovelaRows(mAplarray, 2, DataFontB, DataFont), 2);
                mTableApl.a();
                mTableApl.a(70.0f);
                mTableApl.a(0, 1048576);
                mTableApl.a(1, 1048576);
                mTableApl.a(2, 1048576);
                mTableApl.a(3, 1048576);
                mTableApl.a(4, 1048576);
                mTableApl.a(5, 1048576);
                mTableApl.b(50.0f, (sizeimage[1] + 80) / 2.0f);
                while (true) {
                    mTableApl.a(mCanvasA);
                    if (!mTableApl.b()) {
                        break;
                    }
                    float[] page3 = f.d.a.a;
                    // Continuation pages repeat the same date, rule, link text and title as the
                    // slice table pages.
                    mCanvasA = new f.d.c0(writer, page3);
                    mTableApl.b(50.0f, 70.0f);
                    k0 dateOutA2 = new k0(DataFont);
                    dateOutA2.a(newfstring);
                    dateOutA2.b((f.d.a.a[0] / 2.0f) + 70.0f, f.d.a.a[1] - 45);
                    dateOutA2.a(mCanvasA);
                    mCanvasA.a(45.0f, f.d.a.a[1] - 60, f.d.a.a[0] - 40, f.d.a.a[1] - 60);
                    mtextlibrary.a(mCanvasA);
                    k0 titlepartA2 = new k0(DataFontB);
                    titlepartA2.a(context.getString(R.string.app_name) + " - " + nameProject);
                    titlepartA2.b(45.0f, 50.0f);
                    titlepartA2.a(mCanvasA);
                }
            }
            writer.b(context.getString(R.string.app_name));
            writer.c(context.getString(R.string.pdfLinktoStore));
            writer.d(context.getString(R.string.app_name) + " - " + nameProject);
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        // The document is closed even when building it failed
        try {
            writer.c();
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
}
