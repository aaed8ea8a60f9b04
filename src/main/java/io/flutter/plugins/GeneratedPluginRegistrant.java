package io.flutter.plugins;

import androidx.annotation.Keep;

import io.flutter.embedding.engine.FlutterEngine;

/** Generated file: registers the app's Flutter plug-ins with the engine. */
@Keep
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
