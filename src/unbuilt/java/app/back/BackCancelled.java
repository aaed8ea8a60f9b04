/*
 * Single shared marker emitted on the back state flow when a gesture completes; toString returns a
 * decoded label.
 */
package app.back;

import app.nativeloader.NativeLoader;

import app.strings.StringDecoder;

public final class BackCancelled extends NativeLoader {
    public static final BackCancelled CANCELLED = new BackCancelled();

    @Override
    public final String toString() {
        return StringDecoder.decrypt("vOxn");
    }
}
