/*
 * A static-only helper that hands Java escape decoding to Commons Lang's
 * StringEscapeUtils.unescapeJava.
 */
package app.text.escape;

import org.apache.commons.lang3.StringEscapeUtils;

/** Turns Java escapes (\n, \t, \" and \\uXXXX) back into their characters. */
public final class EscapeUtils {

    private EscapeUtils() {
    }

    public static String unescape(String input) {
        return StringEscapeUtils.unescapeJava(input);
    }
}
