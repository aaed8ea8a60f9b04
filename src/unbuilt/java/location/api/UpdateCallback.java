/*
 * Two callbacks that LocationCallbackStub calls for binder codes 1 and 2.
 */
package location.api;

import android.os.IInterface;

public interface UpdateCallback extends IInterface {

    void onUpdate(NotificationParcel parcel);

    void onFlush();
}
