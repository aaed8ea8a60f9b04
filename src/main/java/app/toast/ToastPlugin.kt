/*
 * A Flutter plugin that opens a method channel, named by a StringDecoder value, when it is
 * attached to the engine. It routes that channel's calls to a ToastCallHandler bound to the
 * application context. On detach it removes the handler and drops the channel.
 */
package app.toast

import app.strings.StringDecoder
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

class ToastPlugin : FlutterPlugin {
    var channel: MethodChannel? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = flutterPluginBinding.binaryMessenger
        val context = flutterPluginBinding.applicationContext
        channel = MethodChannel(messenger, StringDecoder.decode("Qju"))
        val handler = ToastCallHandler()
        // This must be set before the handler is registered, because the handler's context is
        // lateinit.
        handler.context = context
        channel?.setMethodCallHandler(handler)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }
}
