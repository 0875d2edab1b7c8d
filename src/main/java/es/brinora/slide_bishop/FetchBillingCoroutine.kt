/*
 * Passes a new CalcTankLevel holding BillingRepository.DEFAULT_LEVEL to the activity's billing
 * repository through updateCalcTankLevel, suspending until that call returns.
 */
package es.brinora.slide_bishop

import es.brinora.slide_bishop.billingrepo.coroutines.BillingRepository
import es.brinora.slide_bishop.billingrepo.localdb.CalcTankLevel

suspend fun FetchBillingCoroutine(activity: MainActivity) {
    val repo: BillingRepository = activity.billingRepository

    repo.updateCalcTankLevel(
        CalcTankLevel(
            BillingRepository.DEFAULT_LEVEL
        )
    )
}
