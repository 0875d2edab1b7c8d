/*
 * Supplies, on invocation, the LiveData holding the calc tank level from the local billing
 * database's calc tank DAO, opening the database first if needed.
 */
package es.brinora.slide_bishop.billingrepo.coroutines;

import androidx.lifecycle.LiveData;

import es.brinora.slide_bishop.billingrepo.localdb.CalcTankLevel;
import es.brinora.slide_bishop.billingrepo.localdb.LocalBillingDb;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PurchaseLiveDataProvider extends Lambda<LiveData<CalcTankLevel>>
        implements Function0<LiveData<CalcTankLevel>> {

    @Override
    public final LiveData<CalcTankLevel> invoke() {
        // A null handle means no provider has set it yet, so the database is fetched through
        // LocalBillingDb.Companion.getInstance for the repository's application and kept.
        if (BillingRepository.getLocalDbOrNull(this.repository) == null) {
            BillingRepository.setLocalDb(this.repository,
                    LocalBillingDb.Companion.getInstance(BillingRepository.getApplication(this.repository)));
        }
        return BillingRepository.localDatabase(this.repository).calcTankDao().getCalcTankLevel();
    }

    PurchaseLiveDataProvider(BillingRepository billingRepository) {
        super(0);
        this.repository = billingRepository;
    }

    final BillingRepository repository;
}
