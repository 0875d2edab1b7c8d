/*
 * Room DAO for the two one-row tables. Inserts use REPLACE on the row's id, which defaults to 1,
 * and the queries return LiveData that Room updates after each write.
 */
package es.brinora.slide_bishop.billingrepo.localdb;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

/**
 * The entitlements: the calc tank and the gold status.
 */
@Dao
public interface CalcTankDao {
    /**
     * With the default id of 1, REPLACE overwrites the single row instead of adding a second one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CalcTankLevel level);

    /** Writes nothing when the tank has no row yet. */
    @Update
    void update(CalcTankLevel level);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(GoldStatus goldStatus);

    @Query("SELECT * FROM calc_tank LIMIT 1")
    LiveData<CalcTankLevel> getCalcTankLevel();

    @Query("SELECT * FROM gold_status LIMIT 1")
    LiveData<GoldStatus> getGoldStatus();
}
