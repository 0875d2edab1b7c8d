/*
 * Hands the activity's billing repository a CalcTankLevel built from
 * BillingRepository.DEFAULT_LEVEL via updateCalcTankLevel, suspending until it returns.
 */
package es.brinora.slide_bishop

import es.brinora.slide_bishop.billingrepo.coroutines.BillingRepository
import es.brinora.slide_bishop.billingrepo.localdb.CalcTankLevel

suspend fun FetchBillingRetryCoroutine(activity: MainActivity) {
    val repo = activity.billingRepository
    repo.updateCalcTankLevel(CalcTankLevel(BillingRepository.DEFAULT_LEVEL))
}
