/*
 * Writes one calc tank level to the local database through the calc tank DAO when run is called
 * from a coroutine.
 */
package es.brinora.slide_bishop.billingrepo.coroutines

import es.brinora.slide_bishop.billingrepo.localdb.CalcTankLevel

class InsertCoroutine(private val repository: BillingRepository, private val calcTankEntry: CalcTankLevel) {

    suspend fun run() {
        BillingRepository.localDatabase(repository).calcTankDao().insert(calcTankEntry)
    }
}
