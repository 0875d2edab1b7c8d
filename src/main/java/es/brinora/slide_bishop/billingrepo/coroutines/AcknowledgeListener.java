/*
 * Handles the billing library's reply to an acknowledge request for one purchase: on success it
 * hands that purchase back to the repository, and in every case it logs the reply's debug message
 * under the repository's tag.
 */
package es.brinora.slide_bishop.billingrepo.coroutines;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

final class AcknowledgeListener implements AcknowledgePurchaseResponseListener {

    AcknowledgeListener(Purchase purchase, BillingRepository billingRepository) {
        this.purchase = purchase;
        this.repository = billingRepository;
    }

    final Purchase purchase;
    final BillingRepository repository;

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        StringBuilder sb;
        // 0 is the billing library's OK code; any other code skips the repository call and only
        // logs.
        if (billingResult.getResponseCode() != 0) {
            sb = new StringBuilder();
        } else {
            BillingRepository.handleAcknowledgedPurchase(this.repository, this.purchase);
            sb = new StringBuilder();
        }
        sb.append("acknowledgeNonConsumablePurchasesAsync response is ");
        sb.append(billingResult.getDebugMessage());
        Log.d("BillingRepository", sb.toString());
    }
}
