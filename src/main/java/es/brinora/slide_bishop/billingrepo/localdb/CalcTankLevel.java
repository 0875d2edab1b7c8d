/*
 * Room entity for the credit count, kept in a single row whose id defaults to 1.
 */
package es.brinora.slide_bishop.billingrepo.localdb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The calc tank: how many calculations the user holds. The table has one row.
 */
@Entity(tableName = "calc_tank")
public class CalcTankLevel {
    @PrimaryKey
    private int id = 1;
    private final int level;

    public CalcTankLevel(int level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    /** True while the tank holds at least one calculation. */
    public boolean isEnabled() {
        // Zero and negative levels both count as empty.
        return level > 0;
    }
}
