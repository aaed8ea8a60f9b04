/*
 * Checks that one specific installed package exists, is enabled and is signed with an expected
 * certificate; its version code is returned only when all three hold. getVersionCode looks the
 * package up together with its signatures and passes the signature test to isValidSignature. That
 * method hashes each certificate with SHA-256 and compares the Base64 form against known digests.
 * A second digest is accepted only on builds whose tags contain certain markers. Any mismatch
 * returns 0 and logs a warning that lists every digest seen.
 */
package app.connect2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;

import app.coroutine.ErrorCodes;

import app.strings.StringDecoder;

public abstract class PackageValidator {
    public static final TagLogger LOGGER = new TagLogger(StringDecoder.decrypt("v6yE"));

    public static int getVersionCode(Context context) {
        PackageInfo packageInfo;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, which is needed for packageInfo.signatures
            // to be filled in.
            packageInfo = packageManager.getPackageInfo("com.android.vending", 64);
        } catch (PackageManager.NameNotFoundException unused) {
            // A missing package gives 0, the same result as a disabled package or a failed
            // signature check.
            return 0;
        }
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        // A null applicationInfo is treated like a disabled package, and 0 is the shared "not
        // usable" result.
        return (applicationInfo == null || !applicationInfo.enabled || !isValidSignature(packageInfo.signatures)) ? 0 : packageInfo.versionCode;
    }

    public static boolean isValidSignature(Signature[] signatureArr) {
        TagLogger tagLogger = LOGGER;
        // A null or empty signature array is logged and rejected without any hashing.
        if (signatureArr != null && signatureArr.length != 0) {
            ArrayList arrayList = new ArrayList();
            for (Signature signature : signatureArr) {
                byte[] byteArray = signature.toByteArray();
                String strDecrypt;
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                    messageDigest.update(byteArray);
                    // Flags 11 are URL_SAFE | NO_WRAP | NO_PADDING (8 + 2 + 1), which give a
                    // single-line, URL-safe digest without '=' padding.
                    strDecrypt = Base64.encodeToString(messageDigest.digest(), 11);
                } catch (NoSuchAlgorithmException unused) {
                    // If SHA-256 is unavailable, a fixed fallback string is recorded in place of
                    // the digest and compared like one.
                    strDecrypt = StringDecoder.decrypt("v6yC");
                }
                arrayList.add(strDecrypt);
                // The first signature whose digest matches returns true at once, and later
                // signatures are not checked.
                if (StringDecoder.decrypt("v6yu").equals(strDecrypt)) {
                    return true;
                }
                String str = Build.TAGS;
                // The second expected digest is considered only when Build.TAGS contains either of
                // two markers; otherwise the loop moves on to the next signature.
                if (!str.contains(StringDecoder.decrypt("v6yr")) && !str.contains(StringDecoder.decrypt("v6yc"))) {
                    continue;
                } else if (StringDecoder.decrypt("v6yU").equals(strDecrypt)) {
                    return true;
                }
            }
            // Digests are joined with a separator in signature order, so the warning shows every
            // certificate that was checked.
            StringBuilder sb = new StringBuilder();
            Iterator it = arrayList.iterator();
            if (it.hasNext()) {
                while (true) {
                    sb.append((CharSequence) it.next());
                    if (!it.hasNext()) {
                        break;
                    }
                    sb.append((CharSequence) StringDecoder.decrypt("v6yf"));
                }
            }
            String string = sb.toString();
            tagLogger.logWarning(ErrorCodes.joinMessage(StringDecoder.decrypt("v6yY"), string, StringDecoder.decrypt("v6yN")));
            return false;
        }
        Object[] objArr2 = new Object[0];
        tagLogger.logWarning(StringDecoder.decrypt("v6yn"), objArr2);
        return false;
    }
}
