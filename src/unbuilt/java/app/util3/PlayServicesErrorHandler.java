/*
 * Turns availability error codes into something the user can act on. The dialog paths build a
 * resolution intent with the inherited getErrorResolutionIntent and wrap it in a Resolution for
 * the positive button. They then create the AlertDialog with createErrorDialog and host it with
 * showDialog in a support or platform dialog fragment. showErrorNotification reports the error as
 * a system notification instead, and checkAvailabilityTask reports a check result as a Task.
 */
package app.util3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.app.b0_2;
import androidx.core.app.z_2;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.m0_2;
import com.google.android.gms.common.api.internal.p0_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.selvoto.android.R;

import app.compat.ReceiverRegistrar;

import app.connect.ActivityLauncher;
import app.connect.ErrorMessages;
import app.connect.IntentResolution;
import app.connect.Preconditions;
import app.connect.Resolution;

import app.coroutine.ErrorCodes;

import app.device.DeviceFeatures;

import app.util4.ByteStreams;

import app.strings.StringDecoder;

import app.text.StringFormatter;

public final class PlayServicesErrorHandler extends ServiceHolder {
    public static final PlayServicesErrorHandler INSTANCE;
    public static final Object notificationLock;
    /**
     * The superclass is initialized before this class's static block runs, so this copy of
     * ServiceHolder.CLIENT_VERSION holds 12451000.
     */
    public static final int clientVersion;

    static {
        INSTANCE = new PlayServicesErrorHandler();
        notificationLock = new Object();
        clientVersion = ServiceHolder.CLIENT_VERSION;
    }

    /**
     * Returns null only for code 0. Otherwise the message is always set, while the cancel
     * listener, positive button and title are each added only when present, and a warning with a
     * stack trace is logged on every call.
     */
    public static AlertDialog createErrorDialog(Activity activity, int errorCode, Resolution resolution, DialogInterface.OnCancelListener onCancelListener) {
        if (errorCode == 0) {
            return null;
        }
        TypedValue typedValue = new TypedValue();
        // Resolves a theme attribute by its numeric id. When the resolved resource's entry name
        // equals a decoded string, the builder gets a theme argument; otherwise it is built from
        // the activity alone.
        activity.getTheme().resolveAttribute(16843529, typedValue, true);
        AlertDialog.Builder builder = StringDecoder.decrypt("vKCQW").equals(activity.getResources().getResourceEntryName(typedValue.resourceId)) ? new AlertDialog.Builder(activity, 5) : null;
        if (builder == null) {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setMessage(ErrorMessages.getErrorMessage(activity, errorCode));
        if (onCancelListener != null) {
            builder.setOnCancelListener(onCancelListener);
        }

        String buttonLabel = ErrorMessages.getButtonLabel(activity, errorCode);
        if (buttonLabel != null) {
            builder.setPositiveButton(buttonLabel, resolution);
        }

        String title = ErrorMessages.getErrorTitle(activity, errorCode);
        if (title != null) {
            builder.setTitle(title);
        }

        String logMessage = StringFormatter.format(errorCode, StringDecoder.decrypt("vKCQj"));
        // The exception is never thrown; it only attaches the current stack trace to the log
        // entry.
        IllegalArgumentException stackTrace = new IllegalArgumentException();
        Log.w(StringDecoder.decrypt("vKCv4"), logMessage, stackTrace);
        return builder.create();
    }

    /**
     * The receiver is registered before the pending-update check. With no update pending,
     * byteStreams is reset, receiver.b() is called and null is returned, so a receiver comes back
     * only while an update is pending.
     */
    public static m0_2 registerPackageReceiver(Context context, ByteStreams byteStreams) {
        IntentFilter intentFilter = new IntentFilter(StringDecoder.decrypt("vKCvQ"));
        intentFilter.addDataScheme(StringDecoder.decrypt("vKCvv"));
        m0_2 receiver = new m0_2(byteStreams);
        ReceiverRegistrar.register(context, receiver, intentFilter);
        receiver.b = context;
        if (!FlagHolder.isUpdatePending(context)) {
            byteStreams.reset();
            receiver.b();
            return null;
        }
        return receiver;
    }

    /**
     * Hosts an already built dialog in a fragment under the given tag: a support fragment when the
     * activity is a FragmentActivity, otherwise the platform ErrorDialogFragment. Both paths
     * reject a null alertDialog with a decoded message.
     */
    public static void showDialog(Activity activity, AlertDialog alertDialog, String tag, DialogInterface.OnCancelListener onCancelListener) {
        String nullCheckMessage = StringDecoder.decrypt("vKCvO");
        boolean isFragmentActivity;
        try {
            isFragmentActivity = activity instanceof FragmentActivity;
        } catch (NoClassDefFoundError e) {
            // The support fragment classes are not available.
            isFragmentActivity = false;
        }
        if (isFragmentActivity) {
            androidx.fragment.app.FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            AlertDialogFragment dialogFragment = new AlertDialogFragment();
            Preconditions.checkNotNullWithMessage(alertDialog, nullCheckMessage);
            // The dialog's own listeners are cleared so that cancellation reaches the caller
            // through the fragment's cancelListener field.
            alertDialog.setOnCancelListener(null);
            alertDialog.setOnDismissListener(null);
            dialogFragment.dialog = alertDialog;
            if (onCancelListener != null) {
                dialogFragment.cancelListener = onCancelListener;
            }

            dialogFragment.cancelable = false;
            dialogFragment.showsDialog = true;
            // getClass() throws NullPointerException if the support manager is null, before any
            // transaction is built.
            supportFragmentManager.getClass();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(supportFragmentManager);
            transaction.o = true;
            transaction.f(0, dialogFragment, tag);
            transaction.e(false, true);
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment(0);
        Preconditions.checkNotNullWithMessage(alertDialog, nullCheckMessage);
        alertDialog.setOnCancelListener(null);
        alertDialog.setOnDismissListener(null);
        errorDialogFragment.dialog = alertDialog;
        if (onCancelListener != null) {
            errorDialogFragment.cancelListener = onCancelListener;
        }

        // DialogFragment.show adds the fragment under the tag and commits it, so this path needs
        // nothing more.
        errorDialogFragment.show(fragmentManager, tag);
    }

    @Override
    public final int getAvailabilityCode(Context context) {
        return this.checkApkAvailability(context, ServiceHolder.CLIENT_VERSION);
    }

    /**
     * Runs only on the main thread and otherwise throws IllegalStateException. Code 0 gives an
     * already completed Task with a null result. Any other code is wrapped in a ConnectionResult
     * and handed to the helper obtained for this activity, and that helper's Task is returned.
     */
    public final Task checkAvailabilityTask(Activity activity) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            int checked = super.checkApkAvailability(activity, PlayServicesErrorHandler.clientVersion);
            if (checked == 0) {
                return Tasks.forResult(null);
            } else {
                p0_2 availabilityHelper = p0_2.d(activity);
                availabilityHelper.c(new ConnectionResult(checked, null, null), 0);
                return availabilityHelper.e.getTask();
            }
        } else {
            throw new IllegalStateException(StringDecoder.decrypt("vKCv6"));
        }
    }

    /**
     * Returns true when a dialog was shown, so false means code 0. The first decoded tag goes into
     * the resolution intent and the second names the fragment. For codes other than 1, 2 and 3 the
     * intent is null and is wrapped as is.
     */
    public final boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode, GoogleApiActivity onCancelListener) {
        String tag = StringDecoder.decrypt("vKCvt");
        Intent intent = super.getErrorResolutionIntent(activity, errorCode, tag);
        Resolution resolution = new IntentResolution(intent, activity, requestCode);
        AlertDialog alertDialog = createErrorDialog(activity, errorCode, resolution, onCancelListener);
        tag = StringDecoder.decrypt("vKCvK");
        if (alertDialog == null) {
            return false;
        } else {
            showDialog(activity, alertDialog, tag, onCancelListener);
            return true;
        }
    }

    /**
     * Same flow as showErrorDialogFragment, but the positive button goes through ActivityLauncher
     * with exceptionCallback, and nothing is returned, so code 0 simply shows nothing.
     */
    public final void showErrorDialogWithCallback(Activity activity, com.google.android.gms.common.api.internal.h_2 exceptionCallback, int errorCode, DialogInterface.OnCancelListener onCancelListener) {
        String BODY = StringDecoder.decrypt("vKCv2");
        Intent intent = super.getErrorResolutionIntent(activity, errorCode, BODY);
        Resolution resolution = new ActivityLauncher(intent, exceptionCallback);
        AlertDialog alertDialog = createErrorDialog(activity, errorCode, resolution, onCancelListener);
        BODY = StringDecoder.decrypt("vKCvw");
        if (alertDialog == null) {
            return;
        }
        showDialog(activity, alertDialog, BODY, onCancelListener);
    }

    public final void showErrorNotification(Context context, int errorCode, PendingIntent pendingIntent) {
        String logMessage = ErrorCodes.format(errorCode, StringDecoder.decrypt("vKCv3"), StringDecoder.decrypt("vKCvF"));
        IllegalArgumentException stackTrace = new IllegalArgumentException();
        Log.w(StringDecoder.decrypt("vKCvV"), logMessage, stackTrace);
        if (errorCode == 18) {
            // Code 18 posts nothing now; instead, message 1 is scheduled on a handler holding this
            // instance and the context, 120000 ms (two minutes) later.
            new ResolutionHandler(this, context).sendEmptyMessageDelayed(1, 120000L);
            return;
        }
        // Without a pending intent nothing is posted; code 6 also logs a second warning.
        if (pendingIntent == null) {
            if (errorCode == 6) {
                Log.w(StringDecoder.decrypt("vKCvA"), StringDecoder.decrypt("vKCvx"));
            }
            return;
        }
        String title;
        // Code 6 takes its title from a localized resource looked up by name, other codes use the
        // error title, and a null from either falls back to the ticker string.
        if (errorCode == 6) {
            title = ErrorMessages.getLocalizedString(context, StringDecoder.decrypt("vKCvp"));
        } else {
            title = ErrorMessages.getErrorTitle(context, errorCode);
        }

        if (title == null) {
            title = context.getResources().getString(R.string.common_google_play_services_notification_ticker);
        }

        String message;
        // Codes 6 and 19 get a message formatted with the app name; every other code uses the
        // plain error message.
        if (errorCode != 6 && errorCode != 19) {
            message = ErrorMessages.getErrorMessage(context, errorCode);
        } else {
            String appName = ErrorMessages.getAppName(context);
            message = ErrorMessages.getFormattedString(context, StringDecoder.decrypt("vKCvi"), appName);
        }

        Resources resources = context.getResources();
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(StringDecoder.decrypt("vKCvh"));
        Preconditions.checkNotNull(notificationManager);
        b0_2 builder = new b0_2(context, null);
        builder.u = true;
        builder.h(16, true);
        builder.e = b0_2.c(title);
        z_2 style = new z_2(false);
        style.f = b0_2.c(message);
        builder.u(style);
        PackageManager packageManager = context.getPackageManager();
        // The feature is queried from the PackageManager once and cached in a static Boolean,
        // where null means it has not been asked yet.
        if (DeviceFeatures.hasFeature == null) {
            DeviceFeatures.hasFeature = packageManager.hasSystemFeature(StringDecoder.decrypt("vKCvT"));
        }
        int icon;
        if (DeviceFeatures.hasFeature.booleanValue()) {
            icon = context.getApplicationInfo().icon;
            // An application icon id of 0 means no icon is set, so the same fixed id as the other
            // branch is used.
            if (icon == 0) {
                icon = 17301624;
            }

            builder.G.icon = icon;
            builder.k = 2;
            if (DeviceFeatures.shouldOpenOnPhone(context)) {
                builder.a(R.drawable.common_full_open_on_phone, pendingIntent, resources.getString(R.string.common_open_on_phone));
            } else {
                builder.g = pendingIntent;
            }
        } else {
            builder.G.icon = 17301624;
            builder.v(resources.getString(R.string.common_google_play_services_notification_ticker));
            long when = System.currentTimeMillis();
            builder.G.when = when;
            builder.g = pendingIntent;
            builder.f = b0_2.c(message);
        }

        if (DeviceFeatures.supportsNotificationChannels()) {
            Preconditions.checkState(DeviceFeatures.supportsNotificationChannels());
            synchronized (notificationLock) {
            }

            String channelId = StringDecoder.decrypt("vKCvq");
            // Looks the channel up by channelId. When it is missing, a channel is created from a
            // second decoded id with the localized name and importance 4. When it exists but its
            // name differs from the current resource string, it is renamed and registered again.
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
            String channelName = context.getResources().getString(R.string.common_google_play_services_notification_channel_name);
            if (notificationChannel == null) {
                String newChannelId = StringDecoder.decrypt("vKCvR");
                notificationManager.createNotificationChannel(new NotificationChannel(newChannelId, channelName, 4));
            } else if (!channelName.contentEquals(notificationChannel.getName())) {
                notificationChannel.setName(channelName);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // The notification is bound to channelId whether or not the channel already existed.
            builder.B = channelId;
        }

        Notification notification = builder.b();
        int notificationId;
        // Codes 1, 2 and 3 share id 10436 and clear FlagHolder.notificationFlag; every other code
        // uses 39789. Posting again with the same id replaces the earlier notification.
        if (errorCode != 1 && errorCode != 2 && errorCode != 3) {
            notificationId = 39789;
        } else {
            FlagHolder.notificationFlag.set(false);
            notificationId = 10436;
        }

        notificationManager.notify(notificationId, notification);
    }
}
