/*
 * A Room row that stores a purchase's raw JSON and signature under its purchase token, so two
 * purchases with the same token share one row.
 */
package es.brinora.slide_bishop.billingrepo.localdb;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A purchase as the store reported it (its JSON and signature), kept by its purchase token.
 */
@Entity(tableName = "purchase_table")
public class CachedPurchase {
    /**
     * The token is the primary key: unique per row and never null.
     */
    @PrimaryKey
    @NonNull
    private final String purchaseToken;
    /**
     * Kept as the text the store reported; isValidSignature checks signatures against these exact
     * UTF-8 bytes.
     */
    private final String originalJson;
    private final String signature;

    public CachedPurchase(@NonNull String purchaseToken, String originalJson, String signature) {
        this.purchaseToken = purchaseToken;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    @NonNull
    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
