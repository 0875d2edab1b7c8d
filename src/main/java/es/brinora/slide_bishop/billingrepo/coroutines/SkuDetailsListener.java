/*
 * Turns a SKU details reply from the billing library into background work: a failed reply is
 * logged and dropped, while a successful one hands each SKU's details, together with this
 * listener, to SkuDetailsCoroutine.
 */
package es.brinora.slide_bishop.billingrepo.coroutines;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

final class SkuDetailsListener implements SkuDetailsResponseListener {

    SkuDetailsListener(BillingRepository billingRepository) {
        this.repository = billingRepository;
    }

    final BillingRepository repository;

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        if (billingResult.getResponseCode() != 0) {
            Log.e("BillingRepository", billingResult.getDebugMessage());
            return;
        }
        // A null list is treated as empty, so a successful reply with no SKUs launches nothing.
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        if (!list.isEmpty()) {
            // One coroutine is launched for each returned SKU.
            for (SkuDetails skuDetails : list) {
                SkuDetailsCoroutine block = new SkuDetailsCoroutine(skuDetails, null, this);
                // Each coroutine gets its own scope with a fresh Job on the IO dispatcher, so one
                // failing or cancelled SKU does not cancel the others.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(Dispatchers.getIO())),
                        EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
            }
        }
    }
}
