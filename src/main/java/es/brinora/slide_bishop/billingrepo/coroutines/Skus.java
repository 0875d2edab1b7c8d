/*
 * Holds the store product IDs the billing code uses and groups them into fixed lists, exposed both
 * as static fields and through getters on the single INSTANCE.
 */
package es.brinora.slide_bishop.billingrepo.coroutines;

import java.util.List;

import kotlin.collections.CollectionsKt;

final class Skus {
    public static final Skus INSTANCE = new Skus();

    /**
     * These IDs are plain non-final statics; the lists below copy their values once at class load,
     * so reassigning an ID later leaves the lists unchanged.
     */
    static String calcsSku = "calcs";

    static String gas10Sku = "slope_gas10";

    static String gas25Sku = "slope_gas25";

    static String gas100Sku = "slope_gas100.1";

    static String noAdsSku = "slope_stability_noads.1";

    static String completeSku = "slope_stability_complete.1";

    static String pdfSku = "slope_stability_pdf.1";

    static String weeklySku = "infinite_calcs_weekly";

    static String monthlySku = "infinite_calcs_monthly";

    static String yearlySku = "infinite_calcs_yearly";
    private static final List<String> gasSkus;
    private static final List<String> infiniteCalcsSkus;
    private static final List<String> stabilitySkus;
    /**
     * Holds the same three IDs, in the same order, as gasSkus.
     */
    static final List<String> gasSkuIds;
    /**
     * Six entries: the three infinite calc IDs, then the three stability IDs; the gas IDs and
     * calcsSku are not included.
     */
    static final List<String> allSkus;

    private Skus() {
    }

    public final String getCalcsSku() {
        return calcsSku;
    }

    public final String getGas10Sku() {
        return gas10Sku;
    }

    public final String getGas25Sku() {
        return gas25Sku;
    }

    public final String getGas100Sku() {
        return gas100Sku;
    }

    public final String getNoAdsSku() {
        return noAdsSku;
    }

    public final String getCompleteSku() {
        return completeSku;
    }

    public final String getPdfSku() {
        return pdfSku;
    }

    public final String getWeeklySku() {
        return weeklySku;
    }

    public final String getMonthlySku() {
        return monthlySku;
    }

    public final String getYearlySku() {
        return yearlySku;
    }

    public final List<String> getGasSkus() {
        return gasSkus;
    }

    public final List<String> getInfiniteCalcsSkus() {
        return infiniteCalcsSkus;
    }

    public final List<String> getStabilitySkus() {
        return stabilitySkus;
    }

    public final List<String> getGasSkuIds() {
        return gasSkuIds;
    }

    public final List<String> getAllSkus() {
        return allSkus;
    }

    static {
        // Static initializers run in source order, so the string assignments above have already
        // run and every list gets the real IDs rather than null.
        gasSkus = CollectionsKt.listOf(gas10Sku, gas25Sku, gas100Sku);
        infiniteCalcsSkus = CollectionsKt.listOf(weeklySku, monthlySku, yearlySku);
        stabilitySkus = CollectionsKt.listOf(noAdsSku, completeSku, pdfSku);
        gasSkuIds = CollectionsKt.listOf(gas10Sku, gas25Sku, gas100Sku);
        allSkus = CollectionsKt.listOf(weeklySku, monthlySku, yearlySku, noAdsSku, completeSku, pdfSku);
    }
}
