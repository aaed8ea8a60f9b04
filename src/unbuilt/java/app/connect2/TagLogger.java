/*
 * Builds a log tag prefixed with the process uid and pid, and logs info, warning and error
 * messages under fixed Android log tags when that level is enabled. formatMessage applies
 * String.format with the US locale when arguments are given. If the format string is malformed, it
 * logs the problem and appends the raw arguments instead, so a bad format does not throw from a
 * log call.
 */
package app.connect2;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

import app.strings.StringDecoder;

import app.text.StringFormatter;

public final class TagLogger {
    public final String tag;

    public TagLogger(String str) {
        int myUid = android.os.Process.myUid();
        int myPid = android.os.Process.myPid();
        StringBuilder sb = new StringBuilder(StringDecoder.decrypt("v6yQ"));
        sb.append(myUid);
        sb.append(StringDecoder.decrypt("v6yv"));
        sb.append(myPid);
        sb.append(StringDecoder.decrypt("v6yO"));
        this.tag = sb.toString().concat(str);
    }

    public static String formatMessage(String str, String str2, Object... objArr) {
        // With no arguments the message is used verbatim, so a literal '%' in it is never
        // interpreted.
        if (objArr.length > 0) {
            try {
                // Locale.US keeps number formatting the same whatever the device's locale is.
                str2 = String.format(Locale.US, str2, objArr);
            } catch (IllegalFormatException e) {
                Log.e(StringDecoder.decrypt("v6y6"), StringDecoder.decrypt("v6yt").concat(str2), e);
                String strJoin = TextUtils.join(StringDecoder.decrypt("v6yK"), objArr);
                StringBuilder sb = new StringBuilder(str2);
                sb.append(StringDecoder.decrypt("v6y2"));
                sb.append(strJoin);
                sb.append(StringDecoder.decrypt("v6yw"));
                str2 = sb.toString();
            }
        }
        return StringFormatter.format(str, StringDecoder.decrypt("v6y3"), str2);
    }

    public final void logError(RemoteException remoteException, String str, Object... objArr) {
        String strDecrypt = StringDecoder.decrypt("v6yF");
        // 6 is Log.ERROR. isLoggable checks the fixed tag, not this.tag, which appears only inside
        // the message text.
        if (Log.isLoggable(strDecrypt, 6)) {
            Log.e(strDecrypt, formatMessage(this.tag, str, objArr), remoteException);
        }
    }

    public final void logInfo(String str, Object... objArr) {
        String strDecrypt = StringDecoder.decrypt("v6yV");
        // 4 is Log.INFO; the message is formatted only when this level is loggable.
        if (Log.isLoggable(strDecrypt, 4)) {
            Log.i(strDecrypt, formatMessage(this.tag, str, objArr));
        }
    }

    public final void logWarning(String str, Object... objArr) {
        String strDecrypt = StringDecoder.decrypt("v6yA");
        // 5 is Log.WARN; messages below the enabled level are skipped before any formatting
        // happens.
        if (Log.isLoggable(strDecrypt, 5)) {
            Log.w(strDecrypt, formatMessage(this.tag, str, objArr));
        }
    }
}
