/*
 * Handles a message that checks whether the platform service is usable and shows a notification
 * for fixable problems. A message with what = 1 runs the check against the fixed client version.
 * For status 1, 2, 3 or 9 it builds a pending intent from the resolution intent and posts an error
 * notification. Any other message is logged as a warning and dropped.
 */
package app.util3;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.internal.measurement.h0_2;

import java.util.concurrent.atomic.AtomicBoolean;

import app.strings.StringDecoder;

public final class ResolutionHandler
        extends h0_2 {
    public final PlayServicesErrorHandler availability;
    public final Context context;

    public ResolutionHandler(PlayServicesErrorHandler availability, Context context) {
        // Runs on the calling thread's looper, or on the main looper if that thread has none.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), 1);
        this.availability = availability;
        // Only the application context is kept, never the context that was passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        if (what != 1) {
            // The builder's capacity is the fixed message length plus the number of digits in the
            // code.
            int length = String.valueOf(what).length();
            String str = StringDecoder.decrypt("vKCj");
            StringBuilder append = new StringBuilder(length + 39).append(str).append(what);
            Log.w(StringDecoder.decrypt("vKCQ4"), append.toString());
            return;
        }

        int code = ServiceHolder.CLIENT_VERSION;
        PlayServicesErrorHandler availability = this.availability;
        Context context = this.context;
        int status = availability.checkAvailability(context, code);
        AtomicBoolean flag = FlagHolder.flag;
        // Only these status codes get a resolution notification.
        if (status == 1 ||
                status == 2 ||
                status == 3 ||
                status == 9) {
            Intent intent = availability.getResolutionIntent(context, status, StringDecoder.decrypt("vKCQQ"));
            // With no resolution intent, the notification gets a null pending intent. Otherwise
            // the pending intent is immutable and replaces the extras of any existing one.
            PendingIntent pending = intent == null ? null : PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            availability.showErrorNotification(context, status, pending);
        }

    }
}
