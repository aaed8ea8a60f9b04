/*
 * Base for tasks that the host counts: construction bumps registeredTasks, and start runs onStart
 * once and bumps startedTasks.
 */
package app.measurement;

import app.strings.StringDecoder;

public abstract class StartableTask extends BaseTask {
    public boolean started;

    public StartableTask(AppMeasurementHost appMeasurementHost) {
        super(appMeasurementHost);
        host.registeredTasks++;
    }

    public abstract void onStart();

    public final void ensureStarted() {
        if (!this.started) {
            throw new IllegalStateException(StringDecoder.decode("vKtwo"));
        }
    }

    public final void start() {
        if (this.started) {
            throw new IllegalStateException(StringDecoder.decode("vKtwI"));
        }
        onStart();
        // Counted and flagged only after onStart returns, so an exception there leaves the task
        // unstarted and startedTasks unchanged.
        host.startedTasks++;
        this.started = true;
    }
}
