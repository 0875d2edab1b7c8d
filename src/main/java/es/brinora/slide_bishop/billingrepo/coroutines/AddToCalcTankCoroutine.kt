/*
 * Adds calculations to the calc tank. Without a purchase it only passes a level to MainActivity.
 * For a purchase it merges the level with the stored one, writes the result and resets the calcs
 * entitlement flag. BillingRepository supplies the current level, the local database and the
 * shared numberCalcs counter.
 */
package es.brinora.slide_bishop.billingrepo.coroutines

import android.util.Log
import es.brinora.slide_bishop.MainActivity
import es.brinora.slide_bishop.billingrepo.localdb.CalcTankLevel

class AddToCalcTankCoroutine (private var repository: BillingRepository,
                                      private var value: CalcTankLevel,
                                      private val purchaseEvent: Boolean,
                                      private var notify: Boolean) {

    suspend fun run() {
        Log.e("BillingRepository", "updateCALCTank")
        var tank: CalcTankLevel = value

        // Without a purchase, the given level goes straight to MainActivity and nothing is written
        // to the database.
        if (!purchaseEvent)
        {
            MainActivity.updateNumCalcs(tank.level,notify)
        }
        else {
            val currentLevel: CalcTankLevel? = repository.getCalcTankLevel().value
            if (currentLevel != null) {
                synchronized(currentLevel) {
                    // Example: a stored level of 40 and a purchased 25 give a new entry of 65; if
                    // the two compare equal, the purchased entry is stored as it is.
                    if (currentLevel != tank) tank = CalcTankLevel(currentLevel.level + tank.level)
                    Log.d("BillingRepository", "New purchase level is ${value.level}; existing level is ${currentLevel.level}; so the final result is ${tank.level}")

                    BillingRepository.localDatabase(repository).calcTankDao().insert(tank)
                }
            }
            // Only when no level is loaded is the tank updated and the static numberCalcs raised
            // by the purchased amount, so 10 plus 25 gives 35.
            if (repository.getCalcTankLevel().value == null)
            {
                BillingRepository.localDatabase(repository).calcTankDao().update(tank)
                Log.d("BillingRepository", "No we just added from " + BillingRepository.numberCalcs.toString() + " gas with level: " + value.level)

                BillingRepository.numberCalcs = BillingRepository.numberCalcs + value.level

                Log.d("BillingRepository", "NEUER numCalcs: " + BillingRepository.numberCalcs.toString())
            }

            // The calcs entitlement flag follows isEnabled() of the level computed above, merged
            // or not.
            BillingRepository.localDatabase(repository).entitlementDao().setFlag(Skus.calcsSku, tank.isEnabled())
            Log.d("BillingRepository", "updated AugmentedSkuDetails as well")

        }
    }
}
