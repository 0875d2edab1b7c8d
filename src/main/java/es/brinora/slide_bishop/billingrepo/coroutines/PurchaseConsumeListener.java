/*
 * Receives the billing library's answer to a consume request for the captured purchase; success
 * lets the repository record the consumption, and failure only logs a warning.
 */
package es.brinora.slide_bishop.billingrepo.coroutines;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import es.brinora.slide_bishop.billingrepo.coroutines.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

final class PurchaseConsumeListener implements ConsumeResponseListener {

    PurchaseConsumeListener(Purchase purchase, BillingRepository billingRepository) {
        this.purchase = purchase;
        this.repository = billingRepository;
    }

    final Purchase purchase;
    final BillingRepository repository;

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        // The returned token is not used, because the captured purchase identifies what was
        // consumed; a non-zero code is not retried here.
        if (billingResult.getResponseCode() != 0) {
            Log.w("BillingRepository", billingResult.getDebugMessage());
        } else {
            BillingRepository.handleConsumedPurchase(this.repository, this.purchase);
        }
    }
}
