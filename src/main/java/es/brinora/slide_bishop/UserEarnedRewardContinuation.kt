/*
 * Pays out a rewarded video: invoke adds rewardItem.amount calculations to the tank through the
 * repository held in the Ref.ObjectRef.
 */
package es.brinora.slide_bishop

import com.google.android.gms.ads.rewarded.RewardItem
import es.brinora.slide_bishop.billingrepo.coroutines.BillingRepository
import es.brinora.slide_bishop.billingrepo.localdb.CalcTankLevel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * The coroutine body that RewardAdCallback starts when the user earned a reward: it adds the
 * reward's amount of calculations to the calc tank. completion is unused: the coroutine that runs
 * this body supplies its own.
 */
class UserEarnedRewardContinuation(
        private val repository: Ref.ObjectRef<BillingRepository>,
        private val rewardItem: RewardItem,
        completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // element is read when the body runs, so it uses whatever repository was stored there by
        // then. The arguments true and false are the purchaseEvent and notify flags; for example,
        // an amount of 3 adds a CalcTankLevel of 3.
        repository.element.addToCalcTank(CalcTankLevel(rewardItem.amount), true, false)
    }
}
