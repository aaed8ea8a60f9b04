package app.serial;

import java.io.IOException;

/**
 * Fluent writer of typed values keyed by a Property; each method may throw IOException and returns
 * a writer, so calls can be chained.
 */
public interface ValueWriter {
    ValueWriter writeBoolean(Property arg1, boolean arg2) throws IOException;

    ValueWriter writeObject(Property arg1, Object arg2) throws IOException;

    ValueWriter writeLong(Property arg1, long arg2) throws IOException;

    ValueWriter writeInt(Property arg1, int arg2) throws IOException;

    ValueWriter writeDouble(Property arg1, double arg2) throws IOException;
}
