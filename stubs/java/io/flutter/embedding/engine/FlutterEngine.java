// Stand-in for the Flutter engine (io.flutter is not served): no Dart VM and no renderer, only
// the messenger and the plug-in registry that the Android side uses.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        plugins = new PluginRegistry(context, dartExecutor);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    /**
     * Only detaches the plug-ins here; Flutter's destroy also shuts down the native engine.
     */
    public void destroy() {
        plugins.removeAll();
    }
}
