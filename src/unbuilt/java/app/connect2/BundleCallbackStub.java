/*
 * Binder stub base that handles transaction code 2 by reading a Bundle from the incoming parcel
 * and passing it to the subclass's onResult. Any other code returns false, which reports the
 * transaction as not handled.
 */
package app.connect2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class BundleCallbackStub extends BaseTask implements IBundleListener {
    @Override // app.connect2.BaseTask
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 2) {
            return false;
        }
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle bundle = (Bundle) ParcelHelper.readParcelable(data);
        ParcelHelper.finishRead(data);
        onResult(bundle);
        return true;
    }

    public BundleCallbackStub(String str) {
        super(str);
    }
}
