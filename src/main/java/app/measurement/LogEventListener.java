/*
 * Callback contract receiving a string, int, throwable, bytes and map.
 */
package app.measurement;

import java.util.Map;

public interface LogEventListener {
    void onEvent(String str, int i, Throwable th, byte[] bArr, Map map);
}
