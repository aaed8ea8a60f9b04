/*
 * Binds positional query arguments by index through one typed method per value kind, and can be
 * closed.
 */
package app.database;

import java.io.Closeable;

public interface ParameterBinder extends Closeable {
    void bindString(int i, String value);
    void bindDouble(int i, double value);
    void bindLong(int i, long value);
    void bindBlob(int i, byte[] value);
    void bindNull(int i);
}
