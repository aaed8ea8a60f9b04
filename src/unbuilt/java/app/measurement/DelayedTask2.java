/*
 * Runs runTask() after a delay by posting this instance's runnable to a handler on the main looper
 * that all instances share. Subclasses supply runTask(); schedule() and cancel() share
 * scheduledAt, which cancel() resets to 0.
 */
package app.measurement;

import android.os.Handler;

import androidx.core.app.c_2;

import app.connect.Preconditions;
import app.strings.StringDecoder;

public abstract class DelayedTask2 {

    public final AppContext appContext;
    public final c_2 runnable;

    public volatile long scheduledAt;

    // Shared main-looper handler, created lazily.
    public static volatile com.google.android.gms.internal.measurement.h0_2 sHandler;

    public DelayedTask2(AppContext context) {
        Preconditions.checkNotNull(context);
        this.appContext = context;
        runnable = new c_2(15, this, context, false);
    }

    public abstract void runTask();

    public final void schedule(long delayMillis) {
        // Cancelling first drops any earlier post, so at most one run is pending; a negative delay
        // only cancels.
        cancel();
        if (delayMillis >= 0) {
            final AppContext context = appContext;
            scheduledAt = context.getClock().currentTimeMillis();
            // A rejected post is logged with its delay, and scheduledAt keeps the time just set.
            if (!getHandler().postDelayed(runnable, delayMillis)) {
                context.getLogger().errorLog.logWithArg(Long.valueOf(delayMillis), StringDecoder.decode("vKtI3"));
            }
        }
    }

    public final void cancel() {
        scheduledAt = 0L;
        getHandler().removeCallbacks(runnable);
    }

    public final Handler getHandler() {
        // Double-checked locking on the volatile field makes all instances share one handler.
        if (sHandler != null) {
            return sHandler;
        }
        synchronized (DelayedTask2.class) {
            if (sHandler == null) {
                sHandler = new com.google.android.gms.internal.measurement.h0_2(appContext.getContext().getMainLooper(), 0);
            }
            return sHandler;
        }
    }
}
