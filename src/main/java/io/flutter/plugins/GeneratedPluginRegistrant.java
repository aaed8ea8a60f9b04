/*
 * Adds three Flutter plug-ins to the engine in a fixed order. Each addition has its own try block,
 * so one that throws an Exception is logged at error level and the rest are still tried. Errors
 * that are not Exceptions are not caught.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;
import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;

/** Generated file: registers the app's Flutter plug-ins with the engine. */
@Keep
public final class GeneratedPluginRegistrant {
  /**
   * Tag under which every failure is logged; PluginRegistrantTest filters the log on it.
   */
  private static final String TAG = "GeneratedPluginRegistrant";

  public static void registerWith(FlutterEngine flutterEngine) {
    try {
      flutterEngine.getPlugins().add(new deviceid.AndroidIdPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin android_id, deviceid.AndroidIdPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.launcher.LauncherPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin map_launcher, app.launcher.LauncherPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.toast.ToastPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin fluttertoast, app.toast.ToastPlugin", e);
    }
  }
}
