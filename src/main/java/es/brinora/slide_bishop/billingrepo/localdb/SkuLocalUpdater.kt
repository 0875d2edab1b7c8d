/*
 * Mirrors billing SKU data into the local entitlement table and keeps any flag already stored for
 * a SKU.
 */
package es.brinora.slide_bishop.billingrepo.localdb

import com.android.billingclient.api.SkuDetails

public abstract class SkuLocalUpdater {
    companion object {
        @JvmStatic
        fun saveSkuDetails(skuDao: EntitlementDao, details: SkuDetails): SkuDetails {
            // A SKU with no stored entitlement starts enabled; a stored one keeps its flag, so
            // refreshing details does not reset it.
            var isOn: Boolean = true
            val entitlement = skuDao.findBySku(details.sku)
            if ( entitlement != null ) {
                isOn = entitlement.flag
            }
            val skuDet = details.toString()

            // drop the fixed 12-character prefix that toString() puts before the details
            val skuFreeDetails = skuDet.substring(12);
            skuDao.insert(PurchaseEntity(
                    isOn,
                    details.sku,
                    details.type,
                    details.price,
                    details.title,
                    details.description,
                    skuFreeDetails,
                    details.subscriptionPeriod,
                    details.isRewarded
            ))
            // Returns its input unchanged.
            return details
        }
        @JvmStatic
        fun saveSkuFlag(skuDao: EntitlementDao, skuId: String, flag: Boolean) {
            val entitlement = skuDao.findBySku(skuId)
            // A known SKU only gets its flag changed; an unknown one gets a row holding just the
            // SKU, the flag and isRewarded set to false.
            if (entitlement != null) {
                skuDao.updateFlag(skuId, flag)
            } else {
                skuDao.insert(PurchaseEntity(flag, skuId, null, null, null, null, null, null, false))
            }
        }
    }
}
