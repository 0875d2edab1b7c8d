/*
 * Grants or revokes gold status from a non-consumable purchase. A SKU from the listed subscription
 * and one-time set turns gold on, flags that SKU, clears the flag of every other SKU in
 * Skus.allSkus and activates the current subscription. Any other SKU turns gold off, clears only
 * its own flag and deactivates the subscription. Both paths end by notifying purchase observers.
 */
package es.brinora.slide_bishop.billingrepo.coroutines

import android.util.Log
import com.android.billingclient.api.Purchase
import es.brinora.slide_bishop.billingrepo.localdb.GoldStatus

class DisburseNonConsumableCoroutine(
        private val repository: BillingRepository,
        private val purchase: Purchase
) {

    suspend fun run() {
        // Only weekly, monthly and yearly subscriptions and the noAds, complete and pdf SKUs grant
        // gold.
        if  (purchase.sku == Skus.weeklySku
                || purchase.sku == Skus.monthlySku
                || purchase.sku == Skus.yearlySku
                || purchase.sku == Skus.noAdsSku
                || purchase.sku == Skus.completeSku
                || purchase.sku == Skus.pdfSku) {
            Log.w("BillingRepository", "disburseNonConsumableEntitlement() goldStatus: true")
            val goldStatus = GoldStatus(true)
            repository.updateGoldStatus(goldStatus)
            // The gold status is held both in the repository and as a row written through the calc
            // tank DAO.
            BillingRepository.localDatabase(repository).calcTankDao().insert(GoldStatus(true))
            BillingRepository.localDatabase(repository).entitlementDao().setFlag(purchase.sku,goldStatus.isGold)
            BillingRepository.currentSubscriptions.setActive(true)
            // goldStatus.isGold is true here, so every other SKU is set to false and the purchased
            // SKU is the only one left flagged.
            for (stringSku in Skus.allSkus) {
                if ( stringSku != purchase.sku) {
                    BillingRepository.localDatabase(repository).entitlementDao().setFlag(stringSku,!goldStatus.isGold)
                }
            }
            // Only the three one-time SKUs also mark the user as an old owner; subscriptions do
            // not.
            if ( purchase.sku == Skus.noAdsSku || purchase.sku == Skus.completeSku || purchase.sku == Skus.pdfSku) {
                Log.w("BillingRepository", "disburseNonConsumableEntitlement() OLDOWNER: true")
                BillingRepository.currentSubscriptions.setOldOwner(true)
            }
            BillingRepository.localDatabase(repository).purchaseDao().notifyChanged()
        } else {
            Log.w("BillingRepository", "disburseNonConsumableEntitlement() goldStatus: false")
            val goldStatus = GoldStatus(false)
            repository.updateGoldStatus(goldStatus)
            BillingRepository.localDatabase(repository).calcTankDao().insert(GoldStatus(false))
            BillingRepository.localDatabase(repository).entitlementDao().setFlag(purchase.sku,goldStatus.isGold)
            BillingRepository.currentSubscriptions.setActive(false)
            BillingRepository.localDatabase(repository).purchaseDao().notifyChanged()
        }
    }
}
