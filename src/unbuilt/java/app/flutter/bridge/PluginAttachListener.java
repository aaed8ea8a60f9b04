/*
 * Declares two attach callbacks: one takes only a binding, the other takes a context, a plugin
 * host and a binding.
 */
package app.flutter.bridge;

import android.content.Context;

import io.flutter.embedding.android.b_2;

import plugins.PluginHost;

public interface PluginAttachListener {
    void attachToActivity(b_2 binding);
    void attachToEngine(Context context, PluginHost host, b_2 binding);
}
