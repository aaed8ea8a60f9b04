/*
 * Holds a version, an optional callback binder, account information and two flags, and writes them
 * to a Parcel as numbered fields 1 to 5. Equality depends only on the account information and on
 * the Connection that each callback binder resolves to. The version and both flags are written to
 * the parcel but play no part in equals.
 */
package app.connect;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.h4_2;

import app.strings.StringDecoder;
import app.util3.ConnectionResult;
import app.util3.ParcelCreator;
import parcel.SafeParcelable;

public final class ResolveAccountRequest extends SafeParcelable {

    public static final Parcelable.Creator<ResolveAccountRequest> CREATOR = new ParcelCreator(11);

    public final int version;

    /**
     * May be null. In equals a null binder maps to a null connection rather than a proxy.
     */
    public final IBinder callbackBinder;

    public final ConnectionResult accountInfo;

    public final boolean saveDefaultAccount;

    public final boolean useCache;

    public ResolveAccountRequest(
            int version,
            IBinder iBinder,
            ConnectionResult connectionResult,
            boolean saveDefaultAccount,
            boolean useCache) {
        this.version = version;
        this.callbackBinder = iBinder;
        this.accountInfo = connectionResult;
        this.saveDefaultAccount = saveDefaultAccount;
        this.useCache = useCache;
    }

    /**
     * Null gives false, the same object gives true, and any other type gives false. Two requests
     * of this type are equal when their accountInfo values are equal and their binders resolve to
     * equal connections.
     */
    @Override
    public final boolean equals(Object object) {
        if (object != null) {
            if (this != object) {
                boolean isEqual;
                // One descriptor string serves both local interface lookups and any proxy built
                // below.
                String str = StringDecoder.
                        decrypt("vv1Q2");
                if (
                        (object instanceof ResolveAccountRequest)
                ) {
                    ResolveAccountRequest resolveAccountRequest = (ResolveAccountRequest) object;
                    // accountInfo is dereferenced with no null check, so this request must have
                    // one.
                    if (accountInfo.equals(resolveAccountRequest.accountInfo)) {
                        Connection connection;
                        IBinder iBinder = callbackBinder;
                        Connection otherConnection = null;
                        // If both requests have no binder, both connections stay null and this
                        // part of the comparison passes.
                        if (iBinder == null) {
                            connection = null;
                        } else {
                            // Reading the field makes sure the stub class is loaded first.
                            int marker = BinderStub.marker;
                            // A binder in the same process can return its own Connection object,
                            // which is then used directly.
                            IInterface queryLocalInterface = iBinder.
                                    queryLocalInterface(
                                            str);
                            if (
                                    queryLocalInterface instanceof Connection
                            ) {
                                connection = (Connection) queryLocalInterface;
                            } else {
                                // Otherwise the binder is wrapped in a new proxy built with the
                                // same descriptor and the number 3.
                                connection = new ConnectionServiceProxy(
                                        iBinder,
                                        str,
                                        3);
                            }
                        }
                        // The other request's binder is resolved with the same steps, and
                        // otherConnection stays null when it has none.
                        IBinder iBinder2 = resolveAccountRequest.callbackBinder;
                        if (iBinder2 != null) {
                            int marker = BinderStub.marker;
                            IInterface queryLocalInterface2 = iBinder2.
                                    queryLocalInterface(
                                            str);
                            if (
                                    queryLocalInterface2 instanceof Connection
                            ) {
                                otherConnection = (Connection) queryLocalInterface2;
                            } else {
                                otherConnection = new ConnectionServiceProxy(
                                        iBinder2,
                                        str,
                                        3);
                            }
                        }
                        // For example, equal accountInfo values and two null binders give true
                        // even when the versions differ.
                        isEqual = Preconditions.
                                equal(
                                        connection,
                                        otherConnection);
                    } else {
                        isEqual = false;
                    }
                } else {
                    isEqual = false;
                }
                return isEqual;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int i = h4_2.A(20293, parcel);
        h4_2.z(parcel, 1, 4);
        parcel.writeInt(version);
        h4_2.t(parcel, 2, callbackBinder);
        h4_2.u(parcel, 3, accountInfo, flags);
        h4_2.z(parcel, 4, 4);
        // Booleans are written as the int 1 or 0 under field numbers 4 and 5.
        parcel.writeInt(saveDefaultAccount ? 1 : 0);
        h4_2.z(parcel, 5, 4);
        parcel.writeInt(useCache ? 1 : 0);
        h4_2.C(i, parcel);
    }
}
