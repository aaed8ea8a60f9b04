/*
 * Reads one configuration value, or starts one session request, for the owner's context and
 * delivers the outcome through the shared AtomicReference, with taskType choosing which. For types
 * 0 to 4, the value is looked up using the identity's id. It is set while holding the reference's
 * monitor, and notify then wakes one thread waiting on that same object. Type 5, and any value not
 * matched earlier, does not set the reference here; instead the reference is passed into a
 * runnable that is submitted to the session together with options and a bundle or parameter
 * wrapper.
 */
package app.measurement;

import android.os.Bundle;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

// Runnable that fills an AtomicReference with a setting value or a session result

public final class ServiceTask implements Runnable {
    public final AtomicReference result;
    public final EventPublisher owner;
    public final int taskType;

    /**
     * Every branch stores the same two fields and requires a non-null owner, so a null owner makes
     * construction fail with NullPointerException.
     */
    public ServiceTask(EventPublisher owner, AtomicReference result, int taskType) {
        this.taskType = taskType;
        switch (taskType) {
            case 1: {
                this.owner = owner;
                this.result = result;
                Objects.requireNonNull(owner);
                break;
            }
            case 2: {
                this.owner = owner;
                this.result = result;
                Objects.requireNonNull(owner);
                break;
            }
            case 3: {
                this.owner = owner;
                this.result = result;
                Objects.requireNonNull(owner);
                break;
            }
            case 4: {
                this.owner = owner;
                this.result = result;
                Objects.requireNonNull(owner);
                break;
            }
            default: {
                this.owner = owner;
                this.result = result;
                Objects.requireNonNull(owner);
                break;
            }
        }

    }

    /**
     * Unlike the other constructor, this one does not check owner for null, and it does not store
     * the boolean.
     */
    public ServiceTask(EventPublisher owner, AtomicReference result, int taskType, boolean fromClass) {
        this.taskType = taskType;
        this.owner = owner;
        this.result = result;
    }

    /**
     * Follows the same pattern as cases 0 to 3, but for the double setting. Because notify runs in
     * finally, a waiter is woken even if the lookup throws; in that case the reference keeps its
     * old value.
     */
    private final void publishResult() {
        synchronized (this.result) {
            try {
                this.result.set(((MeasurementContext) this.owner.context).config.getDoubleSetting(((MeasurementContext) this.owner.context).getIdentity().getId(), AppSettings.minusThreeSetting));
            } finally {
                this.result.notify();
            }
        }
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                // Calling notify requires holding result's monitor, which is why both set and
                // notify sit inside this block.
                synchronized (result) {
                    try {
                        result.set(((MeasurementContext) owner.context).config.getBooleanSetting(((MeasurementContext) owner.context).getIdentity().getId(), AppSettings.disabledFlag));
                    } finally {
                        result.notify();
                    }
                }
                break;
            }
            case 1: {
                synchronized (result) {
                    try {
                        result.set(((MeasurementContext) owner.context).config.getStringSetting(((MeasurementContext) owner.context).getIdentity().getId(), AppSettings.namePairTwo));
                    } finally {
                        result.notify();
                    }
                }
                break;
            }
            case 2: {
                synchronized (result) {
                    try {
                        result.set(((MeasurementContext) owner.context).config.getLongSetting(((MeasurementContext) owner.context).getIdentity().getId(), AppSettings.noneLimit));
                    } finally {
                        result.notify();
                    }
                }
                break;
            }
            case 3: {
                synchronized (result) {
                    try {
                        result.set(((MeasurementContext) owner.context).config.getIntSetting(((MeasurementContext) owner.context).getIdentity().getId(), AppSettings.minusTwoSetting));
                    } finally {
                        result.notify();
                    }
                }
                break;
            }
            case 4:
                publishResult();
                break;
            case 5: {
                final MeasurementPrefs prefs = ((MeasurementContext) owner.context).prefs;
                MeasurementContext.ensureInitialized(prefs);
                // The stored bundle is read before checkThread and checkState run on the session.
                Bundle idBundle = prefs.bundleStore.read();
                Session dataHelper = ((MeasurementContext) owner.context).getSession();
                AtomicReference result = this.result;
                dataHelper.checkThread();
                dataHelper.checkState();
                TaskOptions options = dataHelper.buildOptions(false);
                // The result is handed on with the submitted runnable rather than filled here, so
                // this task does not notify a caller waiting on result.
                Runnable r = new com.google.firebase.storage.h_2(dataHelper, result, options, idBundle, 12, false);
                dataHelper.submit(r);
                break;
            }
            default: {
                Session dataHelper = ((MeasurementContext) owner.context).getSession();
                ConfigSource cs = ConfigSource.primary;
                // Sends the primary ConfigSource, wrapped, in place of the stored bundle that case
                // 5 sends.
                EventParams2 wrapper = EventParams2.of(cs);
                AtomicReference result = this.result;
                dataHelper.checkThread();
                dataHelper.checkState();
                TaskOptions options = dataHelper.buildOptions(false);
                Runnable r = new com.google.firebase.storage.h_2(dataHelper, result, options, wrapper, 13, false);
                dataHelper.submit(r);
                break;
            }
        }

    }
}
