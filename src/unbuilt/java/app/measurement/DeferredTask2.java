/*
 * Holds one deferred measurement action in six final fields and performs it in run. The kind value
 * chooses how first, second, third, timestamp and owner are cast. Kind 0 updates the current
 * screen id and session on a HostHolder's host. Kind 1 queues a user property on an
 * EventPublisher. Any other kind sanitizes a Bundle and records a screen transition on an
 * EventDatabase.
 */
package app.measurement;

import android.os.Bundle;

import java.util.Objects;

import app.strings.StringDecoder;

public final class DeferredTask2 implements Runnable {
    public final long timestamp;
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object owner;

    // Constructor 1 (kind=2)
    public DeferredTask2(EventDatabase eventDatabase, Bundle bundle, EventSession eventSession, EventSession eventSession2, long j) {
        this.kind = 2;
        this.first = bundle;
        this.second = eventSession;
        this.third = eventSession2;
        this.timestamp = j;
        // Only this constructor null-checks its owner, so a null EventDatabase fails here instead
        // of later in run.
        Objects.requireNonNull(eventDatabase);
        this.owner = eventDatabase;
    }

    // Constructor 2 (kind=0, 1)
    public DeferredTask2(Object obj, String str, String str2, Object obj2, long j, int kind) {
        // The caller must match kind to owner: kind 0 needs a HostHolder with String first, second
        // and third, and kind 1 needs an EventPublisher. No check is made here.
        this.kind = kind;
        this.first = str;
        this.second = str2;
        this.third = obj2;
        this.timestamp = j;
        this.owner = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                String str2;
                EventSession eventSession;
                AppMeasurementHost appMeasurementHost;
                HostHolder holder = (HostHolder) this.owner;
                String str3 = (String) this.first;
                String str4 = (String) this.second;
                // With no new name (first is null), the id changes only when none is set or it
                // already equals second, and the session is then cleared. For example, a current
                // id "home" with second "cart" leaves both fields unchanged.
                if (str3 == null) {
                    appMeasurementHost = holder.appHost;
                    appMeasurementHost.getScheduler().checkThread();
                    str2 = appMeasurementHost.currentScreenId;
                    if (str2 == null || str2.equals(str4)) {
                        appMeasurementHost.currentScreenId = str4;
                        appMeasurementHost.currentSession = null;
                    }
                } else {
                    // The session is built from third, first and the task's timestamp.
                    eventSession = new EventSession((String) this.third, str3, this.timestamp);
                    appMeasurementHost = holder.appHost;
                    appMeasurementHost.getScheduler().checkThread();
                    String str = appMeasurementHost.currentScreenId;
                    if (str != null) {
                        str.equals(str4);
                    }
                    // The id and session are replaced whatever the earlier id was; the equals
                    // result above is not used.
                    appMeasurementHost.currentScreenId = str4;
                    appMeasurementHost.currentSession = eventSession;
                }
                return;
            case 1:
                ((EventPublisher) this.owner).queueUserProperty(this.timestamp, this.third, (String) this.first, (String) this.second);
                return;
            default:
                EventDatabase eventDatabase = (EventDatabase) this.owner;
                Bundle bundle = (Bundle) this.first;
                EventSession session = (EventSession) this.second;
                EventSession otherSession = (EventSession) this.third;
                eventDatabase.getClass();
                // These two keys are removed before sanitizing, so they never reach sanitizeBundle
                // or the recorded transition.
                bundle.remove(StringDecoder.decrypt("vKthk"));
                bundle.remove(StringDecoder.decrypt("vKth9"));
                BundleValidator validator = ((MeasurementContext) eventDatabase.host).bundleValidator;
                MeasurementContext.verifyReady(validator);
                Bundle sanitized = validator.sanitizeBundle(StringDecoder.decrypt("vKth1"), bundle, null, false);
                // The sanitized bundle, not the original, is recorded together with the task's
                // timestamp and the flag true.
                eventDatabase.recordScreenTransition(session, otherSession, this.timestamp, true, sanitized);
                return;
        }
    }
}
