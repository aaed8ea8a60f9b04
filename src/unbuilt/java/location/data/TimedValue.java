/*
 * Pairs a timestamp with a Measurement in two final fields set once.
 */
package location.data;

public final class TimedValue {

    public final long timestamp;

    public final Measurement value;

    public TimedValue(long timestamp, Measurement value) {
        this.timestamp = timestamp;
        this.value = value;
    }
}
