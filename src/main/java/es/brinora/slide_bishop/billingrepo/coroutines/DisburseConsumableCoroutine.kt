/*
 * Grants a consumable purchase. Each known gas SKU adds its fixed amount (10, 25 or 100) to the
 * calc tank as a purchase event, then the purchase is stored locally. Every purchase, matched or
 * not, is logged as bought.
 */
package es.brinora.slide_bishop.billingrepo.coroutines

import com.android.billingclient.api.Purchase
import es.brinora.slide_bishop.MainActivity
import es.brinora.slide_bishop.billingrepo.localdb.CalcTankLevel

class DisburseConsumableCoroutine(
        private val repository: BillingRepository,
        private val purchase: Purchase
) {
    suspend fun run() {

        if (purchase.sku == Skus.gas10Sku) {
            // The flags true and false mark this as a purchase event without notification, so the
            // amount is merged with the stored level rather than only shown.
            repository.addToCalcTank(
                    CalcTankLevel(10),
                    true,
                    false
            )
            BillingRepository.localDatabase(repository).purchaseDao().insert(purchase)

        }
        if (purchase.sku == Skus.gas25Sku) {
            repository.addToCalcTank(
                    CalcTankLevel(25),
                    true,
                    false
            )
            BillingRepository.localDatabase(repository).purchaseDao().insert(purchase)

        }
        if (purchase.sku == Skus.gas100Sku) {
            repository.addToCalcTank(
                    CalcTankLevel(100),
                    true,
                    false
            )
            BillingRepository.localDatabase(repository).purchaseDao().insert(purchase)

        }
	MainActivity.logEvent("purchase", purchase.sku, "bought")

    }
}
