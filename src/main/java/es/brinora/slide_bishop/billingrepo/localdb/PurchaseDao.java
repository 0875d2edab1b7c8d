/*
 * Keeps the purchases the billing library reported in purchase_table through Room. insert copies
 * each Purchase's token, original JSON and signature into a CachedPurchase and writes the whole
 * array through insertCached in one call, where a conflicting row is replaced rather than causing
 * a failure. getAll reads every row back. notifyChanged is separate from writing, so callers
 * invoke it when observers must recheck the tables.
 */
package es.brinora.slide_bishop.billingrepo.localdb;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RoomDatabase;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * The purchases the store reported, kept as they came (CachedPurchase).
 */
@Dao
public abstract class PurchaseDao {
    private final RoomDatabase database;

    public PurchaseDao(RoomDatabase database) {
        this.database = database;
    }

    @Query("SELECT * FROM purchase_table")
    public abstract List<CachedPurchase> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertCached(CachedPurchase... purchases);

    public void insert(Purchase... purchases) {
        CachedPurchase[] cached = new CachedPurchase[purchases.length];
        for (int i = 0; i < purchases.length; i++) {
            Purchase purchase = purchases[i];
            cached[i] = new CachedPurchase(purchase.getPurchaseToken(), purchase.getOriginalJson(),
                    purchase.getSignature());
        }
        insertCached(cached);
    }

    /** Makes the observers of the database check it again for changes. */
    public void notifyChanged() {
        // refreshVersionsAsync returns before the check runs, so observers hear of the change
        // later, not within this call.
        database.getInvalidationTracker().refreshVersionsAsync();
    }
}
