/*
 * Filters a batch of billing purchases and passes on the valid ones. Purchased items that pass
 * BillingRepository's signature check are kept; pending ones are only logged. The kept set is
 * stored locally, then split into gas consumables and non-consumables, and each part is granted
 * through BillingRepository.
 */
package es.brinora.slide_bishop.billingrepo.coroutines

import android.util.Log
import com.android.billingclient.api.Purchase

class ProcessPurchasesCoroutine(
        private val repository: BillingRepository,
        private val newBatch: Set<Purchase>
) {

    suspend fun run() {
        Log.d(TAG, "processPurchases called")
        // Sized to the batch, since at most every purchase in it can be valid.
        val validPurchases = HashSet<Purchase>(newBatch.size)
        Log.d(TAG, "processPurchases newBatch content $newBatch")
        newBatch.forEach { purchase ->
            var s = "purchase.sku: " + purchase.sku + " - purchase.purchaseState " + purchase.purchaseState
            Log.d(TAG, "$s")
            // States other than PURCHASED and PENDING match no branch and are dropped without a
            // log line of their own.
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    if (BillingRepository.isValidSignature(repository,purchase)) {
                        Log.d(TAG, "validPurchases  " + purchase.sku)
                        validPurchases.add(purchase)
                    } else {
                        Log.d(TAG, "signature not valid  " + purchase.sku)
                    }
                }
                Purchase.PurchaseState.PENDING -> {
                    Log.d(TAG, "Received a pending purchase of SKU: ${purchase.sku}")
                }
            }
        }
        // A purchase counts as consumable only if its SKU is in Skus.gasSkuIds; everything else,
        // subscriptions included, becomes non-consumable.
        val (consumables, nonConsumables) = validPurchases.partition {
	    Skus.gasSkuIds.contains(it.sku)
        }

        Log.d(TAG, "processPurchases consumables content ${consumables}")
        Log.d(TAG, "processPurchases non-consumables content ${nonConsumables}")

        // The stored purchases are read only so their count can be logged.
        var localPurchases = BillingRepository.localDatabase(repository).purchaseDao().getAll()
        Log.d(TAG, "processPurchases purchases in the local db ${localPurchases?.size!!}")

        // All valid purchases are written in one insert before either grant step runs.
        BillingRepository.localDatabase(repository).purchaseDao().insert(*validPurchases.toTypedArray())
        BillingRepository.grantConsumables(repository,consumables)
        BillingRepository.grantNonConsumables(repository,nonConsumables)
    }

    companion object {
        private const val TAG = "BillingRepository"
    }
}
