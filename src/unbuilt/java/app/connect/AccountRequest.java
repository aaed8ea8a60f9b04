/*
 * Holds a client version, an account, a request type and a sign-in account as immutable fields and
 * writes them to a Parcel as numbered fields 1 to 4 in declaration order. Reading a parcel back is
 * handled by the CREATOR object.
 */
package app.connect;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.internal.measurement.h4_2;

import app.util3.ParcelCreator;
import parcel.SafeParcelable;

public final class AccountRequest extends SafeParcelable {

    public static final Parcelable.Creator<AccountRequest> CREATOR = new ParcelCreator(10);

    public final int clientVersion;

    public final Account account;

    public final int requestType;

    public final GoogleSignInAccount signInAccount;

    public AccountRequest(
            int clientVersion,
            Account account,
            int requestType,
            GoogleSignInAccount signInAccount) {
        this.clientVersion = clientVersion;
        this.account = account;
        this.requestType = requestType;
        this.signInAccount = signInAccount;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned here is passed to the closing call at the end, so every field write
        // has to sit between these two calls.
        int i = h4_2.A(20293, parcel);
        // The two ints, fields 1 and 3, each follow a call with the number 4, while the two
        // objects, fields 2 and 4, go through one call that also gets the flags.
        h4_2.z(parcel, 1, 4);
        parcel.writeInt(clientVersion);
        h4_2.u(parcel, 2, account, flags);
        h4_2.z(parcel, 3, 4);
        parcel.writeInt(requestType);
        h4_2.u(parcel, 4, signInAccount, flags);
        h4_2.C(i, parcel);
    }
}
