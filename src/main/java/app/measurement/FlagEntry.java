/*
 * Immutable record of a key, a boolean flag and a time; the constructor takes the time first.
 */
package app.measurement;

public final class FlagEntry {
    public final String key;
    public final boolean flag;
    public final long time;

    public FlagEntry(long time, String key, boolean flag) {
        this.key = key;
        this.flag = flag;
        this.time = time;
    }
}
