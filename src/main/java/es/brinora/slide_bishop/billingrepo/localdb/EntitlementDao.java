/*
 * Room DAO for product rows, with lookups by sku and by type, a REPLACE insert and a flag-only
 * update. setFlag passes this DAO to SkuLocalUpdater.saveSkuFlag, so the row-or-flag logic stays
 * in one place.
 */
package es.brinora.slide_bishop.billingrepo.localdb;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The product rows (PurchaseEntity): the store's details of each product and its flag.
 */
@Dao
public abstract class EntitlementDao {
    /**
     * Returns null when no row has this sku.
     */
    @Query("SELECT * FROM purchase_entity WHERE sku = :sku")
    public abstract PurchaseEntity findBySku(String sku);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(PurchaseEntity purchaseEntity);

    /**
     * Changes nothing when the sku has no row; setFlag covers that case.
     */
    @Query("UPDATE purchase_entity SET flag = :flag WHERE sku = :sku")
    public abstract void updateFlag(String sku, boolean flag);

    /** Sets the flag of the product, adding a row with only the flag if it has none. */
    public void setFlag(String sku, boolean flag) {
        SkuLocalUpdater.saveSkuFlag(this, sku, flag);
    }

    /**
     * The literals are the BillingClient.SkuType values inapp and subs, so rows of any other type
     * appear in neither list.
     */
    @Query("SELECT * FROM purchase_entity WHERE type = 'inapp'")
    public abstract LiveData<List<PurchaseEntity>> getInAppPurchases();

    @Query("SELECT * FROM purchase_entity WHERE type = 'subs'")
    public abstract LiveData<List<PurchaseEntity>> getSubscriptionPurchases();
}
