/*
 * Deferred database lookup: calling it prepares the owner's context holder, checks its
 * DatabaseHelper with checkRegistered, and runs a query with the stored name, tag and value. The
 * type code picks the query method, and that method's return value becomes the task's result.
 */
package app.measurement;

import java.util.concurrent.Callable;

public final class DatabaseCallable implements Callable {

    public final int type;
    public final String name;
    public final String tag;
    public final String value;
    public final MeasurementHost owner;

    public DatabaseCallable(MeasurementHost owner, String name, String tag, String value, int i) {
        this.type = i;
        this.name = name;
        this.tag = tag;
        this.value = value;
        this.owner = owner;
    }

    @Override
    public final Object call() {
        switch (type) {
            // Types 0 and 1 both call findRecords; 2 and any other value call findEntries.
            case 0: {
                MeasurementHost hostOwner = owner;
                // prepare() must run before database is read, and checkRegistered runs before any
                // query on it.
                hostOwner.holder.prepare();
                DatabaseHelper database = hostOwner.holder.database;
                AppContextHolder.checkRegistered(database);
                return database.findRecords(name, tag, value);
            }
            case 1: {
                MeasurementHost hostOwner = owner;
                hostOwner.holder.prepare();
                DatabaseHelper database1 = hostOwner.holder.database;
                AppContextHolder.checkRegistered(database1);
                return database1.findRecords(name, tag, value);
            }
            case 2: {
                MeasurementHost hostOwner = owner;
                hostOwner.holder.prepare();
                DatabaseHelper database2 = hostOwner.holder.database;
                AppContextHolder.checkRegistered(database2);
                return database2.findEntries(name, tag, value);
            }
            default: {
                MeasurementHost hostOwner = owner;
                hostOwner.holder.prepare();
                DatabaseHelper database3 = hostOwner.holder.database;
                AppContextHolder.checkRegistered(database3);
                return database3.findEntries(name, tag, value);
            }
        }
    }
}
