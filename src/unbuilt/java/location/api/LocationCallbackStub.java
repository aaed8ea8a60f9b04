/*
 * Decodes two binder calls into UpdateCallback: code 1 reads a NotificationParcel and passes it to
 * onUpdate, code 2 calls onFlush, and any other code returns false. Subclasses supply both
 * callbacks.
 */
package location.api;

import android.os.Parcel;

import binder.ParcelStub;
import app.strings.StringDecoder;

public abstract class LocationCallbackStub extends ParcelStub
        implements UpdateCallback {

    public LocationCallbackStub() {
        super(StringDecoder.decode("v6hK"), 3);
    }

    @Override
    public final boolean onTransact(int code, Parcel in) {
        switch(code) {
            default:
                return false;
            case 1:
                NotificationParcel notification = (NotificationParcel) ParcelUtils.readParcelable(in,
                        NotificationParcel.CREATOR);
                ParcelUtils.enforceFullyRead(in);
                onUpdate(notification);
            return true;
            case 2:
                onFlush();
                return true;
        }
    }
}
