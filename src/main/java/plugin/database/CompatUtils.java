/*
 * A shared empty string array, plus a check that a value is at least 2.
 */
package plugin.database;

public abstract class CompatUtils {
    public static final String[] EMPTY_ARRAY = new String[0];

    public static boolean isAtLeastVersion2(int packed) {
        return packed >= 2;
    }
}
