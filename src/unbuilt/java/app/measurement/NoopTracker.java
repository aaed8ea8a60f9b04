/*
 * Measurement component that reports it needs no initialization.
 */
package app.measurement;

public final class NoopTracker extends MeasurementBase {
    @Override
    public final boolean needsInitialization() {
        return false;
    }
    public NoopTracker(MeasurementContext measurementContext) {
        super(measurementContext);
    }
}
