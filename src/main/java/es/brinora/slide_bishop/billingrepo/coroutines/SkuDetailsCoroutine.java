/*
 * Saves one product's details as its product row. invoke opens the database through
 * BillingRepository.localDatabase, using the listener's repository. It then passes the entitlement
 * DAO and the SkuDetails to SkuLocalUpdater.saveSkuDetails.
 */
package es.brinora.slide_bishop.billingrepo.coroutines;

import com.android.billingclient.api.SkuDetails;

import es.brinora.slide_bishop.billingrepo.localdb.SkuLocalUpdater;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The coroutine body that stores one product's details as its product row (PurchaseEntity).
 */
final class SkuDetailsCoroutine implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    /** completion is unused: the coroutine that runs this body supplies its own. */
    SkuDetailsCoroutine(SkuDetails skuDetails, Continuation<? super Unit> completion,
                        SkuDetailsListener listener) {
        this.skuDetails = skuDetails;
        this.listener = listener;
    }

    final SkuDetails skuDetails;
    final SkuDetailsListener listener;

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Opens the database on first use if nothing has opened it yet.
        SkuLocalUpdater.saveSkuDetails(
                BillingRepository.localDatabase(this.listener.repository).entitlementDao(), this.skuDetails);
        // Returns Unit directly, because the body never suspends.
        return Unit.INSTANCE;
    }
}
