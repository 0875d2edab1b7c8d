/*
 * Holds one row of purchase_entity, keyed by sku. Every field is final and is set only by the one
 * constructor, and each field has a getter, so a row never changes once built. Changing a
 * product's data means building a new entity with the same sku.
 */
package es.brinora.slide_bishop.billingrepo.localdb;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One product row: the store's details of a product (its SkuDetails) plus the app's flag for it.
 * The pseudo-product "calcs" has a row with only the flag.
 */
@Entity(tableName = "purchase_entity")
public class PurchaseEntity {
    private final boolean flag;
    /**
     * The key may not be null, and two entities with the same sku name the same row.
     */
    @PrimaryKey
    @NonNull
    private final String sku;
    private final String type;
    private final String price;
    private final String title;
    private final String description;
    private final String originalJson;
    private final String subscriptionPeriod;
    private final boolean rewarded;

    /**
     * Room can build rows through this constructor by matching its parameter names to the fields,
     * so a field and its parameter must be renamed together.
     */
    public PurchaseEntity(boolean flag, @NonNull String sku, String type, String price, String title,
                          String description, String originalJson, String subscriptionPeriod,
                          boolean rewarded) {
        this.flag = flag;
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.title = title;
        this.description = description;
        this.originalJson = originalJson;
        this.subscriptionPeriod = subscriptionPeriod;
        this.rewarded = rewarded;
    }

    public boolean getFlag() {
        return flag;
    }

    @NonNull
    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public boolean getRewarded() {
        return rewarded;
    }
}
