/*
 * Receives location updates over binder and forwards them to the k held by its TypedDelegate. Code
 * 1 reads a Location and passes it in a LocationTaskWrapper tagged 6. Code 2, and any direct call
 * to notifyFlush, pass this stub in a TypedDelegate tagged 19. LocationUpdatesCall stores
 * instances in LocationServiceClient.listeners, and TaskCallbackStub calls notifyFlush on them.
 */
package location.api;

import android.location.Location;
import android.os.Parcel;

import app.location.CallbackInterface;
import app.ui.TypedDelegate;
import binder.ParcelStub;
import app.strings.StringDecoder;
import app.location2.LocationTaskWrapper;

public final class LocationListenerStub extends ParcelStub implements CallbackInterface {

    public final TypedDelegate listener;

    public static final int NO_FLAGS = 0;

    public LocationListenerStub(TypedDelegate listener) {
        super(StringDecoder.decode("v6hT"), 3);
        this.listener = listener;
    }

    @Override
    public final boolean onTransact(int code, Parcel in) {
        switch(code) {
            default:
                return false;
            case 1:
                Location location = (Location) ParcelUtils.readParcelable(in,
                        Location.CREATOR);
                ParcelUtils.enforceFullyRead(in);
                listener.getHolder().b(new LocationTaskWrapper(location, 6));
                return true;
            case 2:
                notifyFlush();
                return true;
        }
    }

    /**
     * Passes a flush notification for this stub to the held listener.
     */
    public final void notifyFlush() {
        listener.getHolder().b(new TypedDelegate(this, 19));
    }
}
