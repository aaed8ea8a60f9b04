/*
 * Deferred task that, when called, prepares the owner's context holder and passes it the stored
 * bundle and event parameters. The result of processBundle is returned unchanged as the task's
 * result.
 */
package app.measurement;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class BundleTask implements Callable {

    public final int type;

    public final EventParams params;
    public final Bundle bundle;

    public final MeasurementHost owner;

    public BundleTask(MeasurementHost owner, EventParams params, Bundle bundle, int i) {
        this.type = i;
        this.params = params;
        this.bundle = bundle;
        this.owner = owner;
    }

    @Override
    public final Object call() {
        // Both branches run the same steps, so every value of type gives the same result.
        switch(type) {
            case 0: {
                MeasurementHost owner1 = owner;
                // prepare() runs before the holder is used, so processBundle always sees a
                // prepared holder.
                owner1.holder.prepare();
                AppContextHolder holder = owner1.holder;
                EventParams params = this.params;
                return holder.processBundle(this.bundle, params);
            }
            default: {
                MeasurementHost owner2 = owner;
                owner2.holder.prepare();
                AppContextHolder holder = owner2.holder;
                EventParams params1 = this.params;
                return holder.processBundle(this.bundle, params1);
            }
        }
    }
}
