/*
 * Validates a LocationRequest, applies caller overrides and rebuilds it into a new
 * LocationRequest, which is the only thing this object holds and parcels. The constructor checks
 * each field, may replace the work source from a client list, forces chosen settings, and derives
 * the minimum interval, delay and maximum age. equals, hashCode and toString all defer to the
 * rebuilt request.
 */
package location.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

import app.strings.StringDecoder;
import com.google.android.gms.internal.measurement.EventManager;
import com.google.android.gms.location.LocationRequest;
import app.util3.ParcelCreator;
import app.connect.ConnectionInfo;
import app.connect.Preconditions;
import app.location.FeatureTable;
import parcel.SafeParcelable;
import work.WorkSourceHelper;

import java.util.ArrayList;
import java.util.Iterator;

public final class LocationRequestInternal extends SafeParcelable {
    public static final Parcelable.Creator<LocationRequestInternal> CREATOR = new ParcelCreator(26);
    public final LocationRequest locationRequest;

    public LocationRequestInternal(LocationRequest locationRequest, ArrayList clients, boolean forceGranularity, boolean forceThrottle, boolean forceBypass, boolean forceWaitForAccurate, long maxUpdateAge) {
        int priority = locationRequest.priority;
        long interval = locationRequest.intervalMillis;
        // Each check passes Preconditions a decoded message together with the condition that must
        // hold.
        Preconditions.checkArgumentWithMessage(StringDecoder.decrypt("v6hq"), interval >= 0L);
        FeatureTable.checkVersion(priority);
        long minInterval = locationRequest.minUpdateIntervalMillis;
        Preconditions.checkArgumentWithMessage(StringDecoder.decrypt("v6hR"), minInterval == -1L || minInterval >= 0L);
        long maxDelay = locationRequest.maxUpdateDelayMillis;
        Preconditions.checkArgumentWithMessage(StringDecoder.decrypt("v6hL"), maxDelay >= 0L);
        long duration = locationRequest.durationMillis;
        Preconditions.checkArgumentWithMessage(StringDecoder.decrypt("v6hE"), duration > 0L);
        int maxUpdates = locationRequest.maxUpdates;
        Preconditions.checkArgumentWithMessage(StringDecoder.decrypt("v6hC"), maxUpdates > 0);
        float minDistance = locationRequest.minUpdateDistanceMeters;
        Preconditions.checkArgumentWithMessage(StringDecoder.decrypt("v6hu"), minDistance >= 0.0f);
        boolean waitForAccurate = locationRequest.waitForAccurateLocation;
        long maxAge = locationRequest.maxUpdateAgeMillis;
        String maxAgeMessage = StringDecoder.decrypt("v6hr");
        Preconditions.checkArgumentWithMessage(maxAgeMessage, maxAge == -1L || maxAge >= 0L);
        int granularity = locationRequest.granularity;
        // Granularity and throttle behavior accept only the values 0, 1 or 2. The offending value
        // is passed as a format argument for the message.
        boolean validGranularity = granularity == 0 || granularity == 1 || granularity == 2;
        Object[] objArr = new Object[]{Integer.valueOf(granularity)};
        Preconditions.checkArgumentFormat(validGranularity, StringDecoder.decrypt("v6hc"), objArr);
        int throttle = locationRequest.throttleBehavior;
        boolean validThrottle = throttle == 0 || throttle == 1 || throttle == 2;
        objArr = new Object[]{Integer.valueOf(throttle)};
        Preconditions.checkArgumentFormat(validThrottle, StringDecoder.decrypt("v6hU"), objArr);
        boolean bypass = locationRequest.bypass;
        WorkSource workSource = locationRequest.workSource;
        LocationSettings locationSettings = locationRequest.impersonation;
        // The impersonation must be absent, or it must have no delegate of its own.
        Preconditions.checkArgument(locationSettings == null || locationSettings.delegate == null);
        // A null client list keeps the request's own work source, and an empty list clears it.
        // Otherwise a new WorkSource gets one entry per client, built from that client's status
        // code and message.
        if (clients != null) {
            if (clients.isEmpty()) {
                workSource = null;
            } else {
                workSource = new WorkSource();
                Iterator it = clients.iterator();
                while (it.hasNext()) {
                    ConnectionInfo info = (ConnectionInfo) it.next();
                    WorkSourceHelper.addSource(workSource, info.statusCode, info.statusMessage);
                }
            }
        }
        // Each force flag overrides the request: granularity becomes 1, throttle behavior becomes
        // 2, and bypass and wait-for-accurate both become true.
        if (forceGranularity) {
            granularity = 1;
        }
        int throttleBehavior = forceThrottle ? 2 : throttle;
        if (forceBypass) {
            bypass = true;
        }
        boolean waitForAccurateLocation = forceWaitForAccurate ? true : waitForAccurate;
        // Long.MAX_VALUE means the request's max update age is not overridden. Any other value is
        // checked with the same rule and then replaces it.
        if (maxUpdateAge != Long.MAX_VALUE) {
            Preconditions.checkArgumentWithMessage(maxAgeMessage, maxUpdateAge == -1L || maxUpdateAge >= 0L);
            maxAge = maxUpdateAge;
        }
        // A minimum interval of -1 becomes the interval; priority 105 keeps the minimum interval
        // as given, and any other priority caps it at the interval. For example, interval 10,000
        // with minimum 20,000 yields 10,000 unless the priority is 105. The max delay is raised to
        // at least the interval, and a max age of -1 becomes the interval.
        this.locationRequest = new LocationRequest(priority, interval,
                minInterval == -1L ? interval : priority == 105 ? minInterval : Math.min(minInterval, interval),
                Math.max(maxDelay, interval), Long.MAX_VALUE, duration, maxUpdates, minDistance, waitForAccurateLocation,
                maxAge == -1L ? interval : maxAge, granularity, throttleBehavior, bypass, new WorkSource(workSource), null);
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof LocationRequestInternal)) {
            return false;
        }
        return Preconditions.equal(this.locationRequest, ((LocationRequestInternal) obj).locationRequest);
    }

    public final int hashCode() {
        return this.locationRequest.hashCode();
    }

    public final String toString() {
        return this.locationRequest.toString();
    }

    public final void writeToParcel(Parcel parcel, int i) {
        // Writes the rebuilt request as field 1. The value returned by beginObjectHeader must be
        // passed to finishObjectHeader to close the object.
        int header = EventManager.beginObjectHeader(20293, parcel);
        EventManager.writeParcelable(parcel, 1, this.locationRequest, i);
        EventManager.finishObjectHeader(header, parcel);
    }
}
