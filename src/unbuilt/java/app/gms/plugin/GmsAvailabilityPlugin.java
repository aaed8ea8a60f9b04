/*
 * Flutter plugin that, on engine attach, creates one GmsMethodCallHandler and a MethodChannel that
 * routes calls to it. It then keeps the handler's activity field in step with the activity
 * lifecycle. The handler shares the config built in the constructor, whose payload is the
 * PlayServicesErrorHandler instance. Activity callbacks do nothing until the engine attach has
 * created the handler.
 */
package app.gms.plugin;

import android.content.Context;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import app.util3.PlayServicesErrorHandler;

import app.ui.TypedDelegate;

import app.strings.StringDecoder;

public class GmsAvailabilityPlugin implements FlutterPlugin, ActivityAware {

  public GmsMethodCallHandler handler;
  public MethodChannel channel;
  public final TypedDelegate config;

  public GmsAvailabilityPlugin() {
    this.config = new TypedDelegate(3, false);
    // The handler casts payload to PlayServicesErrorHandler on every call that uses it, so this
    // assignment must stay before any call arrives.
    this.config.payload = PlayServicesErrorHandler.INSTANCE;
  }

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    if (this.handler != null) {
      this.handler.activity = binding.getActivity();
    }
  }

  @Override
  public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
    Context context = binding.getApplicationContext();
    BinaryMessenger messenger = binding.getBinaryMessenger();

    // A new handler is made on each engine attach and starts with no activity;
    // onAttachedToActivity must supply one before dialog calls can show anything.
    this.handler = new GmsMethodCallHandler(context, this.config);
    this.channel = new MethodChannel(messenger, StringDecoder.decrypt("vOcQ"));
    this.channel.setMethodCallHandler(this.handler);
  }

  @Override
  public void onDetachedFromActivity() {
    if (this.handler != null) {
      this.handler.activity = null;
    }
  }

  /**
   * A configuration-change detach also clears the activity; onReattachedToActivityForConfigChanges
   * restores it from the new binding.
   */
  @Override
  public void onDetachedFromActivityForConfigChanges() {
    if (this.handler != null) {
      this.handler.activity = null;
    }
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
    // Removing the call handler stops further messages from reaching it. The handler object is
    // kept, so later activity callbacks still write to it.
    if (this.channel != null) {
      this.channel.setMethodCallHandler(null);
      this.channel = null;
    }
  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    if (this.handler != null) {
      this.handler.activity = binding.getActivity();
    }
  }
}
