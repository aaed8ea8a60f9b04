/*
 * Holds a start time and an end time in milliseconds as two final fields set once by the
 * constructor.
 */
package location.data;

public final class TimeRange {

    public final long startMillis;
    public final long endMillis;

    public TimeRange(long startMillis, long endMillis) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }
}
