/*
 * Static getters that each decode one fixed key through StringDecoder.decrypt on every call,
 * without caching; one getter also Base64-encodes its result.
 */
package app.prefs2;

import android.util.Base64;

import app.strings.StringDecoder;

public class StringTable {
    public static final String getEntryM6() {
        return StringDecoder.decrypt("vwM6");
    }
    public static final String getEntryMK() {
        return StringDecoder.decrypt("vwMK");
    }
    /**
     * Base64.DEFAULT wraps long output and ends it with a newline.
     */
    public static final String getEncodedEntryMO() {
        return Base64.encodeToString(StringDecoder.decrypt("vwMO").getBytes(), Base64.DEFAULT);
    }
    public static final String getEntryMv() {
        return StringDecoder.decrypt("vwMv");
    }
    public static final String getEntryMQ() {
        return StringDecoder.decrypt("vwMQ");
    }
    public static final String getEntryMt() {
        return StringDecoder.decrypt("vwMt");
    }
}
