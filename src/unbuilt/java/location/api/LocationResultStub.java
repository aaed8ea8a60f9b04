/*
 * Receives results over binder and forwards each one to the k returned by its ListenerHolderOwner.
 * Code 1 carries a LocationResult, wrapped in a LocationTaskWrapper tagged 5. Code 2 carries a
 * LocationAvailability, wrapped in a TypedDelegate tagged 18. Code 3 forwards this stub itself
 * inside a PlatformBridge. TaskCallbackStub with request code 0 reaches that same path through
 * dispatchNotification.
 */
package location.api;

import android.os.Parcel;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import app.location.ServiceInterface;
import app.platform.PlatformBridge;
import app.ui.TypedDelegate;
import binder.ParcelStub;
import app.strings.StringDecoder;
import app.location2.LocationTaskWrapper;

public final class LocationResultStub
        extends ParcelStub implements ServiceInterface {

    public final ListenerHolderOwner callback;

    public static final int NO_FLAGS = 0;

    public LocationResultStub(ListenerHolderOwner callbackHolder) {
        super(StringDecoder.decode("v6hb"), 3);
        callback = callbackHolder;
    }

    @Override
    public final boolean onTransact(int code, Parcel in) {
        // getHolder is called again for each delivery, so every event goes to whatever k the owner
        // holds at that moment.
        ListenerHolderOwner lcb = callback;
        switch(code) {
            default:
                return false;
            case 1:
                LocationResult result = (LocationResult)
                        ParcelUtils.readParcelable(in, LocationResult.CREATOR);
                ParcelUtils.enforceFullyRead(in);
                lcb.getHolder().b(new LocationTaskWrapper(result, 5));
            return true;
            case 2:
                LocationAvailability availability = (LocationAvailability) ParcelUtils.readParcelable(in,
                        LocationAvailability.CREATOR);
                ParcelUtils.enforceFullyRead(in);
                lcb.getHolder().b(new TypedDelegate(availability, 18));
            return true;
            case 3:
                dispatchNotification();
            return true;
        }
    }

    /**
     * Passes a notification for this stub to the held listener.
     */
    public final void dispatchNotification() {
        callback.getHolder().b(new PlatformBridge(this));
    }
}
