/*
 * Fluent string and flag writer; each call returns a writer for chaining.
 */
package app.serial;

import java.io.IOException;

public interface TextWriter {
    TextWriter writeString(String arg1) throws IOException;

    TextWriter writeFlag(boolean arg1) throws IOException;
}
