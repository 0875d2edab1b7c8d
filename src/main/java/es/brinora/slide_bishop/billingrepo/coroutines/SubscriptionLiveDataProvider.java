/*
 * Supplies, on invocation, the LiveData holding the gold status read through the calc tank DAO of
 * the local billing database, opening the database first when needed.
 */
package es.brinora.slide_bishop.billingrepo.coroutines;

import androidx.lifecycle.LiveData;

import es.brinora.slide_bishop.billingrepo.localdb.GoldStatus;
import es.brinora.slide_bishop.billingrepo.localdb.LocalBillingDb;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SubscriptionLiveDataProvider extends Lambda<LiveData<GoldStatus>>
        implements Function0<LiveData<GoldStatus>> {

    @Override
    public final LiveData<GoldStatus> invoke() {
        if (BillingRepository.getLocalDbOrNull(this.repository) == null) {
            BillingRepository.setLocalDb(this.repository,
                    LocalBillingDb.Companion.getInstance(BillingRepository.getApplication(this.repository)));
        }
        // Reads through calcTankDao, the same DAO the calc tank level provider uses, rather than
        // the entitlement DAO.
        return BillingRepository.localDatabase(this.repository).calcTankDao().getGoldStatus();
    }

    SubscriptionLiveDataProvider(BillingRepository billingRepository) {
        super(0);
        this.repository = billingRepository;
    }

    final BillingRepository repository;
}
