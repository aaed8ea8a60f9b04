/*
 * Opens a version-1 SQLite database for one of two owners, an EventStore or a LocalStore, and the
 * variant set by the constructor picks which branch each overridden callback takes.
 * getWritableDatabase recovers from an SQLiteException by deleting the database file and retrying
 * once. The EventStore branch also refuses to try again within an hour of a recorded failure. Once
 * a database is open, onOpen checks the expected tables through SchemaUtils.validateTable, while
 * onCreate only adjusts file permissions. The upgrade and downgrade callbacks do nothing.
 */
package app.measurement;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

import com.google.android.gms.internal.measurement.x7_2;
import com.google.android.gms.internal.measurement.y7_2;
import com.google.android.gms.internal.measurement.y8;

import app.strings.StringDecoder;

public final class AppDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Holds an EventStore when variant is 0 and a LocalStore when it is 1. Each callback casts
     * owner to the type its variant implies, so the two fields must always be set as a pair, as
     * the delegating constructors do.
     */
    public base.BaseStoppable owner;
    public int variant;

    public AppDatabaseHelper(Context context, String str) {
        // When the name equals one particular decoded constant, null is passed instead, and
        // SQLiteOpenHelper treats a null name as an in-memory database. The schema version is
        // fixed at 1.
        super(context, true == str.equals(StringDecoder.decrypt("vKtKw")) ? null : str, null, 1);
    }

    public AppDatabaseHelper(LocalStore trigger, Context context) {
        this(context, StringDecoder.decrypt("vKtK3"));
        // Any non-zero variant falls to the default switch arms, which are the LocalStore paths.
        this.variant = 1;
        this.owner = trigger;
    }

    public AppDatabaseHelper(EventStore analytics, Context context) {
        this(context, StringDecoder.decrypt("vKtKF"));
        // Variant 0 selects the case 0 arms, which are the EventStore paths with the failure
        // back-off.
        this.variant = 0;
        this.owner = analytics;
    }

    private final void upgradeToVersion1(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    }

    private final void upgradeToVersion2(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    }

    private final void upgradeToVersion3(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    }

    private final void upgradeToVersion4(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    }

    @Override
    public final SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase sQLiteDatabase = null;
        // Case 0 serves the EventStore owner. Every other value, including 1, takes the default
        // arm for LocalStore.
        switch (this.variant) {
            case 0:
                EventStore store = (EventStore) this.owner;
                MeasurementContext context = (MeasurementContext) store.host;
                MeasurementContext context2 = (MeasurementContext) store.host;
                context.getClass();
                com.google.firebase.storage.o_2 tracker = store.openFailureTracker;
                // A non-zero timestamp on the tracker marks an earlier failed open. It is set on
                // failure and cleared to 0 after a successful retry.
                if (tracker.b != 0) {
                    ((o6.a_2) tracker.c).getClass();
                    // elapsedRealtime is monotonic, so changes to the wall clock cannot shorten
                    // the 3,600,000 ms window. For example, a failure recorded at 10,000,000 and a
                    // call at 12,000,000 gives a difference of 2,000,000, which is under the
                    // limit, so the call throws without trying to open.
                    if (SystemClock.elapsedRealtime() - tracker.b < 3600000) {
                        throw new SQLiteException(StringDecoder.decrypt("vKtKR"));
                    }
                }
                try {
                    sQLiteDatabase = super.getWritableDatabase();
                } catch (SQLiteException e) {
                    ((o6.a_2) tracker.c).getClass();
                    // The failure time is stored before recovery starts, so if the retry also
                    // fails, the back-off window stays in force.
                    tracker.b = SystemClock.elapsedRealtime();
                    Logger logger2 = context2.logger;
                    MeasurementContext.verifyInitialized(logger2);
                    logger2.errorLogger.log(StringDecoder.decrypt("vKtKi"));
                    String decrypt = StringDecoder.decrypt("vKtKh");
                    // A failed delete is only logged. The retry below still runs against whatever
                    // file remains.
                    if (!context2.appContext.getDatabasePath(decrypt).delete()) {
                        Logger logger4 = context2.logger;
                        MeasurementContext.verifyInitialized(logger4);
                        logger4.errorLogger.logWithArg(decrypt, StringDecoder.decrypt("vKtKT"));
                    }
                    try {
                        sQLiteDatabase = super.getWritableDatabase();
                        // Clearing the timestamp after a good retry stops later calls from being
                        // refused by the one-hour check.
                        tracker.b = 0;
                    } catch (SQLiteException e2) {
                        Logger logger3 = context2.logger;
                        MeasurementContext.verifyInitialized(logger3);
                        logger3.errorLogger.logWithArg(e2, StringDecoder.decrypt("vKtKq"));
                        // The exception is rethrown with the failure time still set, so calls
                        // within the next hour throw straight away.
                        throw e2;
                    }
                }
                return sQLiteDatabase;
            default:
                LocalStore localStore = (LocalStore) this.owner;
                try {
                    sQLiteDatabase = super.getWritableDatabase();
                } catch (SQLiteDatabaseLockedException e3) {
                    throw e3;
                } catch (SQLiteException e4) {
                    MeasurementContext context3 = (MeasurementContext) localStore.host;
                    Logger logger5 = context3.logger;
                    MeasurementContext.verifyInitialized(logger5);
                    logger5.errorLogger.log(StringDecoder.decrypt("vKtKV"));
                    String decrypt2 = StringDecoder.decrypt("vKtKA");
                    if (!context3.appContext.getDatabasePath(decrypt2).delete()) {
                        Logger logger7 = context3.logger;
                        MeasurementContext.verifyInitialized(logger7);
                        logger7.errorLogger.logWithArg(decrypt2, StringDecoder.decrypt("vKtKx"));
                    }
                    try {
                        sQLiteDatabase = super.getWritableDatabase();
                    } catch (SQLiteException e5) {
                        Logger logger6 = ((MeasurementContext) localStore.host).logger;
                        MeasurementContext.verifyInitialized(logger6);
                        logger6.errorLogger.logWithArg(e5, StringDecoder.decrypt("vKtKp"));
                    }
                }
                return sQLiteDatabase;
        }
    }

    /**
     * Runs only when the database file is first created. The only step here is the permission
     * adjustment; the table checks run in onOpen.
     */
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        switch (this.variant) {
            case 0:
                Logger logger = ((MeasurementContext) ((EventStore) this.owner).host).logger;
                MeasurementContext.verifyInitialized(logger);
                SchemaUtils.fixDatabaseFilePermissions(logger, sQLiteDatabase);
                return;
            default:
                Logger logger2 = ((MeasurementContext) ((LocalStore) this.owner).host).logger;
                MeasurementContext.verifyInitialized(logger2);
                SchemaUtils.fixDatabaseFilePermissions(logger2, sQLiteDatabase);
                return;
        }
    }

    /**
     * SQLiteOpenHelper's default onDowngrade throws. This empty override lets opening go ahead
     * when the file reports a higher version.
     */
    public final void onDowngrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        switch (this.variant) {
            default:
                return;
        }
    }

    /**
     * Runs after every successful open, so each table check repeats on every open of the file.
     * Each validateTable call takes the logger, the database, three decoded strings and an
     * EventStore extra-column array, or null where a table has none. The logger is re-verified
     * before each call.
     */
    public final void onOpen(SQLiteDatabase sQLiteDatabase) {
        switch (this.variant) {
            case 0:
                MeasurementContext context = (MeasurementContext) ((EventStore) this.owner).host;
                Logger logger = context.logger;
                MeasurementContext.verifyInitialized(logger);
                SchemaUtils.validateTable(logger, sQLiteDatabase, StringDecoder.decrypt("vKtKu"), StringDecoder.decrypt("vKtKr"), StringDecoder.decrypt("vKtKc"), EventStore.firstExtraColumns);
                MeasurementContext.verifyInitialized(logger);
                SchemaUtils.validateTable(logger, sQLiteDatabase, StringDecoder.decrypt("vKtKU"), StringDecoder.decrypt("vKtKf"), StringDecoder.decrypt("vKtKY"), null);
                MeasurementContext.verifyInitialized(logger);
                SchemaUtils.validateTable(logger, sQLiteDatabase, StringDecoder.decrypt("vKtKN"), StringDecoder.decrypt("vKtKn"), StringDecoder.decrypt("vKtK5"), null);
                MeasurementContext.verifyInitialized(logger);
                SchemaUtils.validateTable(logger, sQLiteDatabase, StringDecoder.decrypt("vKtKa"), StringDecoder.decrypt("vKtKZ"), StringDecoder.decrypt("vKtKJ"), EventStore.thirdExtraColumns);
                MeasurementContext.verifyInitialized(logger);
                SchemaUtils.validateTable(logger, sQLiteDatabase, StringDecoder.decrypt("vKtKo"), StringDecoder.decrypt("vKtKI"), StringDecoder.decrypt("vKtKk"), EventStore.fourthExtraColumns);
                MeasurementContext.verifyInitialized(logger);
                SchemaUtils.validateTable(logger, sQLiteDatabase, StringDecoder.decrypt("vKtK9"), StringDecoder.decrypt("vKtK1"), StringDecoder.decrypt("vKtKB"), EventStore.sixthExtraColumns);
                MeasurementContext.verifyInitialized(logger);
                SchemaUtils.validateTable(logger, sQLiteDatabase, StringDecoder.decrypt("vKtKg"), StringDecoder.decrypt("vKtK0"), StringDecoder.decrypt("vKtKz"), null);
                MeasurementContext.verifyInitialized(logger);
                SchemaUtils.validateTable(logger, sQLiteDatabase, StringDecoder.decrypt("vKtKs"), StringDecoder.decrypt("vKtKM"), StringDecoder.decrypt("vKtKH"), EventStore.fifthExtraColumns);
                MeasurementContext.verifyInitialized(logger);
                SchemaUtils.validateTable(logger, sQLiteDatabase, StringDecoder.decrypt("vKtKS"), StringDecoder.decrypt("vKtKb"), StringDecoder.decrypt("vKtKD"), EventStore.seventhExtraColumns);
                MeasurementContext.verifyInitialized(logger);
                SchemaUtils.validateTable(logger, sQLiteDatabase, StringDecoder.decrypt("vKtK7"), StringDecoder.decrypt("vKtKl"), StringDecoder.decrypt("vKtK8"), EventStore.eighthExtraColumns);
                MeasurementContext.verifyInitialized(logger);
                SchemaUtils.validateTable(logger, sQLiteDatabase, StringDecoder.decrypt("vKtKG"), StringDecoder.decrypt("vKtKy"), StringDecoder.decrypt("vKtKd"), null);
                MeasurementContext.verifyInitialized(logger);
                SchemaUtils.validateTable(logger, sQLiteDatabase, StringDecoder.decrypt("vKtKm"), StringDecoder.decrypt("vKtKX"), StringDecoder.decrypt("vKtKP"), EventStore.ninthExtraColumns);
                MeasurementContext.verifyInitialized(logger);
                SchemaUtils.validateTable(logger, sQLiteDatabase, StringDecoder.decrypt("vKtKW"), StringDecoder.decrypt("vKtKj"), StringDecoder.decrypt("vKtKe"), null);
                MeasurementContext.verifyInitialized(logger);
                SchemaUtils.validateTable(logger, sQLiteDatabase, StringDecoder.decrypt("vKt24"), StringDecoder.decrypt("vKt2Q"), StringDecoder.decrypt("vKt2v"), null);
                MeasurementContext.verifyInitialized(logger);
                SchemaUtils.validateTable(logger, sQLiteDatabase, StringDecoder.decrypt("vKt2O"), StringDecoder.decrypt("vKt26"), StringDecoder.decrypt("vKt2t"), EventStore.tenthExtraColumns);
                y8.a();
                MeasurementContext.verifyInitialized(logger);
                SchemaUtils.validateTable(logger, sQLiteDatabase, StringDecoder.decrypt("vKt2K"), StringDecoder.decrypt("vKt22"), StringDecoder.decrypt("vKt2w"), EventStore.eleventhExtraColumns);
                MeasurementContext.verifyInitialized(logger);
                SchemaUtils.validateTable(logger, sQLiteDatabase, StringDecoder.decrypt("vKt23"), StringDecoder.decrypt("vKt2F"), StringDecoder.decrypt("vKt2V"), EventStore.secondExtraColumns);
                y7_2 flags = (y7_2) x7_2.b.a.a;
                MeasurementContext.verifyInitialized(logger);
                SchemaUtils.validateTable(logger, sQLiteDatabase, StringDecoder.decrypt("vKt2x"), StringDecoder.decrypt("vKt2p"), StringDecoder.decrypt("vKt2A"), null);
                return;
            default:
                Logger logger2 = ((MeasurementContext) ((LocalStore) this.owner).host).logger;
                MeasurementContext.verifyInitialized(logger2);
                // The LocalStore database is checked as a single table, with its own extra-column
                // array.
                SchemaUtils.validateTable(logger2, sQLiteDatabase, StringDecoder.decrypt("vKtKL"), StringDecoder.decrypt("vKtKE"), StringDecoder.decrypt("vKtKC"), LocalStore.extraColumns);
                return;
        }
    }

    /**
     * Required by SQLiteOpenHelper. The body does nothing for every variant, and with the version
     * fixed at 1 no migration steps run.
     */
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        switch (this.variant) {
            default:
        }
    }
}
