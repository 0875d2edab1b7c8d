/*
 * Room entity for the unlimited-use flag, kept in a single row whose id defaults to 1.
 */
package es.brinora.slide_bishop.billingrepo.localdb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Whether a subscription or a stability product gives unlimited use. The table has one row.
 */
@Entity(tableName = "gold_status")
public class GoldStatus {
    @PrimaryKey
    private int id = 1;
    private final boolean gold;

    public GoldStatus(boolean gold) {
        this.gold = gold;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isGold() {
        return gold;
    }
}
