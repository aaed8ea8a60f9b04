/*
 * Base for measurement components that add themselves to the shared context's componentCount when
 * built and start at most once. markStarted throws on a second call, and ensureStarted throws
 * until a start succeeds.
 */
package app.measurement;

import app.strings.StringDecoder;

public abstract class ComponentBase extends StoppableComponent {

    public boolean started;

    public ComponentBase(MeasurementContext measurementContext) {
        super(measurementContext);
        ((MeasurementContext) this.context).componentCount++;
    }

    public abstract boolean isBlocked();

    public final void ensureStarted() {
        if (!this.started) {
            throw new IllegalStateException(StringDecoder.decrypt("vKtQ"));
        }
    }

    public final void markStarted() {
        if (this.started) {
            throw new IllegalStateException(StringDecoder.decrypt("vKtv"));
        }
        // A blocked component stays unstarted without an error, so markStarted can be called again
        // later and ensureStarted keeps throwing until then.
        if (!isBlocked()) {
            ((MeasurementContext) this.context).startedComponents.incrementAndGet();
            this.started = true;
        }
    }
}
