/*
 * Room database of four tables that hands out three DAOs. Companion.getInstance builds it once per
 * process, using double-checked locking on the volatile INSTANCE. Callers should get it only
 * through getInstance, so all of them share one connection pool.
 */
package es.brinora.slide_bishop.billingrepo.localdb;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's billing database: product rows, the store's purchases, the calc tank and the gold
 * status. One instance per process.
 */
@Database(entities = {PurchaseEntity.class, CachedPurchase.class, CalcTankLevel.class, GoldStatus.class},
        version = 1, exportSchema = false)
public abstract class LocalBillingDb extends RoomDatabase {
    private static final String DATABASE_NAME = "purchase_db";
    // Volatile, so a thread that reads a non-null value also sees the fully built database.
    private static volatile LocalBillingDb INSTANCE;

    /** Hides RoomDatabase.Companion, so that LocalBillingDb.Companion.getInstance reaches this one. */
    public static final Companion Companion = new Companion();

    public abstract PurchaseDao purchaseDao();

    public abstract EntitlementDao entitlementDao();

    public abstract CalcTankDao calcTankDao();

    public static final class Companion {
        private Companion() {
        }

        public static LocalBillingDb getInstance(Context context) {
            // The fast path reads the field once without locking. The second read inside the lock
            // stops two threads that both saw null from each building a database.
            LocalBillingDb instance = INSTANCE;
            if (instance == null) {
                synchronized (Companion.class) {
                    instance = INSTANCE;
                    if (instance == null) {
                        // Uses the application context, so the database never holds an Activity.
                        // On a schema version change with no migration, Room drops and recreates
                        // the tables, which loses the stored purchases and credits.
                        instance = Room.databaseBuilder(context.getApplicationContext(),
                                LocalBillingDb.class, DATABASE_NAME)
                                .fallbackToDestructiveMigration()
                                .build();
                        INSTANCE = instance;
                    }
                }
            }
            return instance;
        }
    }
}
