/*
 * Supplies, on invocation, a LiveData list of subscription purchase rows from the local billing
 * database, creating the database on first use when the repository holds none.
 */
package es.brinora.slide_bishop.billingrepo.coroutines;

import androidx.lifecycle.LiveData;

import es.brinora.slide_bishop.billingrepo.localdb.LocalBillingDb;
import es.brinora.slide_bishop.billingrepo.localdb.PurchaseEntity;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PurchaseListLiveDataProvider extends Lambda<LiveData<List<PurchaseEntity>>>
        implements Function0<LiveData<List<PurchaseEntity>>> {

    @Override
    public final LiveData<List<PurchaseEntity>> invoke() {
        // Same lazy setup as the other providers: whichever runs first stores the database on the
        // repository, and the rest skip this branch.
        if (BillingRepository.getLocalDbOrNull(this.repository) == null) {
            BillingRepository.setLocalDb(this.repository,
                    LocalBillingDb.Companion.getInstance(BillingRepository.getApplication(this.repository)));
        }
        return BillingRepository.localDatabase(this.repository).entitlementDao().getSubscriptionPurchases();
    }

    PurchaseListLiveDataProvider(BillingRepository billingRepository) {
        super(0);
        this.repository = billingRepository;
    }

    final BillingRepository repository;
}
