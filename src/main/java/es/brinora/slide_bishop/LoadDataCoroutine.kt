/*
 * Refreshes the activity's UI first, then applies the default billing level to it.
 */
package es.brinora.slide_bishop

import es.brinora.slide_bishop.billingrepo.coroutines.BillingRepository

suspend fun LoadDataCoroutine(activity: MainActivity) {
    activity.updateUi()
    activity.applyLevel(BillingRepository.DEFAULT_LEVEL)
}
