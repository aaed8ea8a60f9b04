/*
 * An immutable, parcelable outcome of a connection or availability check: an error code, where 0
 * means success, plus an optional resolution PendingIntent, message and subcode. errorCodeToString
 * turns a code into readable text for toString, and writeToParcel writes the fields under numbered
 * slots 1 to 5. equals and hashCode use the same four fields and ignore version.
 */
package app.util3;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.h4_2;

import app.objects.ToStringHelper;

import java.util.Arrays;

import app.connect.Preconditions;

import app.strings.StringDecoder;

import parcel.SafeParcelable;

public final class ConnectionResult extends SafeParcelable {
    /**
     * Shared success value, built through the three-argument constructor: version 1, code 0 and
     * all other fields null.
     */
    public static final ConnectionResult SUCCESS = new ConnectionResult(0, null, null);
    public static final Parcelable.Creator<ConnectionResult> CREATOR = new ParcelCreator(0);
    public final int version;
    public final int errorCode;
    public final PendingIntent resolution;
    public final String errorMessage;
    public final Integer subcode;

    /**
     * Convenience form that fixes version at 1 and leaves subcode null.
     */
    public ConnectionResult(int errorCode, PendingIntent pendingIntent, String str) {
        this(1, errorCode, pendingIntent, str, null);
    }

    public ConnectionResult(int version, int errorCode, PendingIntent pendingIntent, String str, Integer subcode) {
        this.version = version;
        this.errorCode = errorCode;
        this.resolution = pendingIntent;
        this.errorMessage = str;
        this.subcode = subcode;
    }

    /**
     * Static lookup used by toString. Each listed code maps to its own decoded name. Any other
     * code, such as 12 or 26, takes the default branch, which puts the number's decimal digits
     * between two decoded strings.
     */
    public static String errorCodeToString(int errorCode) {
        switch (errorCode) {
            case -1:
                return StringDecoder.decrypt("vKCM");
            case 0:
                return StringDecoder.decrypt("vKCs");
            case 1:
                return StringDecoder.decrypt("vKCz");
            case 2:
                return StringDecoder.decrypt("vKC0");
            case 3:
                return StringDecoder.decrypt("vKCg");
            case 4:
                return StringDecoder.decrypt("vKCB");
            case 5:
                return StringDecoder.decrypt("vKC1");
            case 6:
                return StringDecoder.decrypt("vKC9");
            case 7:
                return StringDecoder.decrypt("vKCk");
            case 8:
                return StringDecoder.decrypt("vKCI");
            case 9:
                return StringDecoder.decrypt("vKCo");
            case 10:
                return StringDecoder.decrypt("vKCJ");
            case 11:
                return StringDecoder.decrypt("vKCZ");
            case 13:
                return StringDecoder.decrypt("vKCa");
            case 14:
                return StringDecoder.decrypt("vKC5");
            case 15:
                return StringDecoder.decrypt("vKCn");
            case 16:
                return StringDecoder.decrypt("vKCN");
            case 17:
                return StringDecoder.decrypt("vKCY");
            case 18:
                return StringDecoder.decrypt("vKCf");
            case 19:
                return StringDecoder.decrypt("vKCU");
            case 20:
                return StringDecoder.decrypt("vKCc");
            case 21:
                return StringDecoder.decrypt("vKCr");
            case 22:
                return StringDecoder.decrypt("vKCu");
            case 23:
                return StringDecoder.decrypt("vKCC");
            case 24:
                return StringDecoder.decrypt("vKCE");
            case 25:
                return StringDecoder.decrypt("vKCL");
            case 99:
                return StringDecoder.decrypt("vKCS");
            case 1500:
                return StringDecoder.decrypt("vKCH");
            default:
                // The capacity is only a sizing hint: for 26 it is 2 + 20 = 22 characters, and the
                // builder grows if the decoded parts are longer.
                int length = String.valueOf(errorCode).length();
                StringBuilder stringBuilder = new StringBuilder(length + 20);
                stringBuilder.append(StringDecoder.decrypt("vKCq"));
                stringBuilder.append(errorCode);
                stringBuilder.append(StringDecoder.decrypt("vKCR"));
                return stringBuilder.toString();
        }
    }

    /**
     * True only for a failed result that also carries an intent to resolve it; a success that has
     * a resolution still returns false.
     */
    public final boolean hasResolution() {
        return this.errorCode != 0 && this.resolution != null;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (!(object instanceof ConnectionResult)) {
            return false;
        } else {
            ConnectionResult connectionResult = (ConnectionResult)object;
            // version is left out, so two results that differ only in version are equal; errorCode
            // is compared as an int and the other three fields through Preconditions.equal.
            return this.errorCode == connectionResult.errorCode && Preconditions.equal(this.resolution, connectionResult.resolution) && Preconditions.equal(this.errorMessage, connectionResult.errorMessage) && Preconditions.equal(this.subcode, connectionResult.subcode);
        }
    }

    public final boolean isSuccess() {
        return this.errorCode == 0;
    }

    @Override
    public final int hashCode() {
        // Hashes exactly the fields that equals compares, so equal results get equal hash codes.
        return Arrays.hashCode(new Object[]{this.errorCode, this.resolution, this.errorMessage, this.subcode});
    }

    @Override
    public final String toString() {
        // Each field is added under a decoded label, and the error code is shown through
        // errorCodeToString rather than as a bare number.
        ToStringHelper helper = new ToStringHelper(this);
        String decrypt = StringDecoder.decrypt("vKCb");
        helper.add(errorCodeToString(this.errorCode), decrypt);
        decrypt = StringDecoder.decrypt("vKCD");
        helper.add(this.resolution, decrypt);
        decrypt = StringDecoder.decrypt("vKC7");
        helper.add(this.errorMessage, decrypt);
        decrypt = StringDecoder.decrypt("vKCl");
        helper.add(this.subcode, decrypt);
        return helper.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here is handed to the closing call at the end, so every field
        // write must happen between the two calls.
        int headerPosition = h4_2.A(20293, parcel);
        // The size argument matches the value written next: 4 before each writeInt here, and 8
        // before writeLong in FeatureVersion.
        h4_2.z(parcel, 1, 4);
        parcel.writeInt(this.version);
        h4_2.z(parcel, 2, 4);
        parcel.writeInt(this.errorCode);
        h4_2.u(parcel, 3, this.resolution, flags);
        h4_2.v(parcel, 4, this.errorMessage);
        Integer num = this.subcode;
        // Slot 5 is written only when subcode is present, so a null subcode adds nothing to the
        // parcel.
        if (num != null) {
            h4_2.z(parcel, 5, 4);
            parcel.writeInt(num.intValue());
        }
        h4_2.C(headerPosition, parcel);
    }
}
