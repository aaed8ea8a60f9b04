// Stand-in for the engine's plug-in registry (io.flutter is not served): attaches each added
// plug-in to the engine, and the ActivityAware ones to the host activity while there is one.
package io.flutter.embedding.engine.plugins;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;

public class PluginRegistry {
    private final FlutterPlugin.FlutterPluginBinding binding;
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private ActivityPluginBinding activityBinding;

    public PluginRegistry(Context context, BinaryMessenger messenger) {
        binding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), messenger);
    }

    /**
     * A second plug-in of the same class is added and attached again here; Flutter's registry
     * skips such a duplicate with a warning.
     */
    public void add(FlutterPlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(binding);
        if (activityBinding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    public List<FlutterPlugin> getPlugins() {
        return new ArrayList<>(plugins);
    }

    public void attachToActivity(Activity activity) {
        activityBinding = () -> activity;
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    public void detachFromActivity() {
        activityBinding = null;
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
    }

    /**
     * Does not detach ActivityAware plug-ins from the activity first, as Flutter's registry does
     * when it removes them.
     */
    public void removeAll() {
        for (FlutterPlugin plugin : plugins) {
            plugin.onDetachedFromEngine(binding);
        }
        plugins.clear();
    }
}
