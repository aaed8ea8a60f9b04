/*
 * Two-argument callback whose accept may throw IOException.
 */
package app.serial;

import java.io.IOException;

public interface ThrowingBiConsumer {
    void accept(Object arg1, Object arg2) throws IOException;
}
