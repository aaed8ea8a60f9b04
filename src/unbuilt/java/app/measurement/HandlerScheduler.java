/*
 * Scheduler component that never reports itself blocked and lazily creates a handler bound to the
 * main looper.
 */
package app.measurement;

import android.os.Looper;

public final class HandlerScheduler extends ComponentBase {
    public com.google.android.gms.internal.measurement.h0_2 handler;
    public boolean enabled = true;
    public final tasks.DispatchTask initTask = new tasks.DispatchTask(this, 16);
    public final SchedulerCallback callback = new SchedulerCallback(this);
    public final app.util.MultiHelper scheduledTask = new app.util.MultiHelper(this, 9);

    public HandlerScheduler(MeasurementContext measurementContext) {
        super(measurementContext);
    }

    @Override
    public final boolean isBlocked() {
        return false;
    }

    public final void ensureHandler() {
        // The thread check runs first. The handler is then created only on the first call, and
        // later calls reuse it.
        checkThread();
        if (this.handler == null) {
            this.handler = new com.google.android.gms.internal.measurement.h0_2(Looper.getMainLooper(), 0);
        }
    }
}
