/*
 * Answers method-channel calls about Play services availability. onMethodCall matches the method
 * name and passes the Result to one private handler, and unknown names get notImplemented. Every
 * handler uses the PlayServicesErrorHandler in config.payload, and most first query the current
 * status with ServiceHolder.CLIENT_VERSION. The context is fixed at construction, while the
 * plugin's lifecycle callbacks set and clear the activity, so the dialog paths degrade when no
 * activity is attached.
 */
package app.gms.plugin;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import callbacks.FailureListener;
import callbacks.SuccessListener;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import playservices.ErrorCodes;
import app.util3.PlayServicesErrorHandler;
import app.util3.ServiceHolder;

import app.strings.StringDecoder;

import app.ui.TypedDelegate;

import results.ResultAdapter;

public final class GmsMethodCallHandler implements MethodChannel.MethodCallHandler {
  public final Context context;
  public final TypedDelegate config;

  public Activity activity;

  public GmsMethodCallHandler(Context context, TypedDelegate config) {
    this.context = context;
    this.config = config;
  }

  /**
   * Only the status query reads an argument, an optional Boolean. A missing value arrives as null
   * and is treated as false by handleGetStatus.
   */
  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    String method = call.method;
    if (method.equals(StringDecoder.decrypt("vOct"))) {
      handleShowErrorDialog(result);
    } else if (method.equals(StringDecoder.decrypt("vOcO"))) {
      Boolean showDialog = call.argument(StringDecoder.decrypt("vOcA"));
      handleGetStatus(showDialog, result);
    } else if (method.equals(StringDecoder.decrypt("vOcK"))) {
      handleGetStatusMessage(result);
    } else if (method.equals(StringDecoder.decrypt("vOcv"))) {
      handleIsResolvable(result);
    } else if (method.equals(StringDecoder.decrypt("vOc2"))) {
      handleMakeAvailable(result);
    } else if (method.equals(StringDecoder.decrypt("vOc6"))) {
      handleShowErrorNotification(result);
    } else {
      result.notImplemented();
    }
  }

  /**
   * Replies asynchronously. The availability task's failure listener reports through onFailure and
   * its success listener through onSuccess, and both adapters wrap the same Result. Without an
   * activity it fails at once and never starts the task.
   */
  private void handleMakeAvailable(MethodChannel.Result result) {
    Activity activity = this.activity;
    TypedDelegate cfg = this.config;
    ResultAdapter onSuccess = new ResultAdapter(5, result);
    ResultAdapter onFailure = new ResultAdapter(6, result);

    if (activity == null) {
      Log.e(StringDecoder.decrypt("vOcF"), StringDecoder.decrypt("vOcE"));
      onFailure.reportError(StringDecoder.decrypt("vOcC"), StringDecoder.decrypt("vOcu"));
    } else {
      ((PlayServicesErrorHandler) cfg.payload)
          .checkAvailabilityTask(activity)
          .addOnFailureListener(new FailureListener(onFailure, 2))
          .addOnSuccessListener(new SuccessListener(onSuccess, 4));
    }
  }

  /**
   * Returns the availability status translated into the channel's own numbering. An optional error
   * dialog is shown first.
   */
  private void handleGetStatus(Object showDialogObj, MethodChannel.Result result) {
    Context ctx = this.context;
    boolean showDialog = showDialogObj != null ? (Boolean) showDialogObj : false;
    Activity activity = this.activity;
    TypedDelegate cfg = this.config;

    if (ctx == null) {
      Log.e(StringDecoder.decrypt("vOcF"), StringDecoder.decrypt("vOcx"));
      result.error(StringDecoder.decrypt("vOcp"), StringDecoder.decrypt("vOci"), null);
    } else {
      PlayServicesErrorHandler availability = (PlayServicesErrorHandler) cfg.payload;
      int status = availability.isGooglePlayServicesAvailable(ctx, ServiceHolder.CLIENT_VERSION);
      // A dialog request with no attached activity is downgraded to no dialog plus a warning, so
      // the status is still returned.
      if (activity == null && showDialog) {
        showDialog = false;
        Log.w(StringDecoder.decrypt("vOcF"), StringDecoder.decrypt("vOch"));
      }
      if (showDialog) {
        availability.showErrorDialogFragment(activity, status, 1000, null);
      }
      int mapped;
      // Known statuses are renumbered: for example, 2 becomes 3 and 18 becomes 2. Any status not
      // listed, such as 4, becomes 7.
      switch (status) {
        case 0:
          mapped = 0;
          break;
        case 1:
          mapped = 1;
          break;
        case 2:
          mapped = 3;
          break;
        case 3:
          mapped = 4;
          break;
        case 9:
          mapped = 5;
          break;
        case 18:
          mapped = 2;
          break;
        default:
          mapped = 7;
          break;
      }
      result.success(mapped);
    }
  }

  /**
   * Replies with the text form of the current status, as produced by ErrorCodes.errorCodeToString.
   */
  private void handleGetStatusMessage(MethodChannel.Result result) {
    Context ctx = this.context;
    TypedDelegate cfg = this.config;
    if (ctx == null) {
      Log.e(StringDecoder.decrypt("vOcF"), StringDecoder.decrypt("vOc3"));
      result.error(StringDecoder.decrypt("vOcL"), StringDecoder.decrypt("vOcw"), null);
    } else {
      PlayServicesErrorHandler handler = (PlayServicesErrorHandler) cfg.payload;
      int status = handler.isGooglePlayServicesAvailable(ctx, ServiceHolder.CLIENT_VERSION);
      result.success(ErrorCodes.errorCodeToString(status));
    }
  }

  private void handleIsResolvable(MethodChannel.Result result) {
    Context ctx = this.context;
    TypedDelegate cfg = this.config;
    if (ctx == null) {
      Log.e(StringDecoder.decrypt("vOcF"), StringDecoder.decrypt("vOc3"));
      result.error(StringDecoder.decrypt("vOcV"), StringDecoder.decrypt("vOcw"), null);
    } else {
      PlayServicesErrorHandler availability = (PlayServicesErrorHandler) cfg.payload;
      int status = availability.isGooglePlayServicesAvailable(ctx, ServiceHolder.CLIENT_VERSION);
      // True only for statuses 1, 2, 3 and 9; status 0 and every other code, such as 18, give
      // false.
      result.success(status == 1 || status == 2 || status == 3 || status == 9);
    }
  }

  private void handleShowErrorDialog(MethodChannel.Result result) {
    Context ctx = this.context;
    Activity activity = this.activity;
    TypedDelegate cfg = this.config;
    if (ctx == null) {
      Log.e(StringDecoder.decrypt("vOcF"), StringDecoder.decrypt("vOc3"));
      result.error(StringDecoder.decrypt("vOcR"), StringDecoder.decrypt("vOcw"), null);
    } else {
      PlayServicesErrorHandler availability = (PlayServicesErrorHandler) cfg.payload;
      int status = availability.isGooglePlayServicesAvailable(ctx, ServiceHolder.CLIENT_VERSION);
      // Status 0, or no attached activity, shows nothing and answers false. Any other status shows
      // the dialog and answers true.
      if (status == 0 || activity == null) {
        result.success(false);
      } else {
        availability.showErrorDialogFragment(activity, status, 1000, null);
        result.success(true);
      }
    }
  }

  /**
   * Replies null whenever a context exists. The notification is posted even when no resolution
   * intent is returned, and then it gets a null PendingIntent.
   */
  private void handleShowErrorNotification(MethodChannel.Result result) {
    Context ctx = this.context;
    TypedDelegate cfg = this.config;
    if (ctx == null) {
      Log.e(StringDecoder.decrypt("vOcF"), StringDecoder.decrypt("vOc3"));
      result.error(StringDecoder.decrypt("vOcT"), StringDecoder.decrypt("vOcw"), null);
    } else {
      PlayServicesErrorHandler availability = (PlayServicesErrorHandler) cfg.payload;
      int status = availability.isGooglePlayServicesAvailable(ctx, ServiceHolder.CLIENT_VERSION);
      PendingIntent pending = null;
      Intent intent = availability.getErrorResolutionIntent(ctx, status, StringDecoder.decrypt("vOcq"));
      if (intent != null) {
        // Wraps the resolution intent with request code 0 so it can be handed to the notification.
        pending = PendingIntent.getActivity(ctx, 0, intent, 67108864 | 134217728);
      }
      availability.showErrorNotification(ctx, status, pending);
      result.success(null);
    }
  }
}
