/*
 * Closable database handle exposing its underlying writable database and a write-ahead logging
 * switch.
 */
package app.database;

import java.io.Closeable;

import storage.WritableDatabase;

public interface SupportDatabase extends Closeable {
    WritableDatabase getDelegate();
    void setWriteAheadLoggingEnabled(boolean state);
}
