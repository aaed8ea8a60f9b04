/*
 * Serves a string read from Settings.Secure to Flutter over a method channel. Attaching to the
 * engine stores the application context and registers this object as the channel's handler, and
 * detaching clears both. A call whose method name matches the expected one gets the setting's
 * value, or an error when the value is null or empty, while any other method name gets
 * notImplemented.
 */
package deviceid

import android.content.Context
import android.provider.Settings
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class AndroidIdPlugin(): MethodCallHandler, FlutterPlugin {
    var context: Context? = null
    lateinit var channel: MethodChannel

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val applicationContext: Context = binding.applicationContext
        val binaryMessenger = binding.binaryMessenger
        context = applicationContext
        channel = MethodChannel(binaryMessenger, app.strings.StringDecoder.decrypt("vKz6"))
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = null
        // channel is lateinit, so detaching before onAttachedToEngine has run throws
        // UninitializedPropertyAccessException.
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if( call.method == app.strings.StringDecoder.decrypt("vKz3") ) {
            // The resolver comes through context?.contentResolver, which is null once the plugin
            // has been detached.
            val accountIdStr = Settings.Secure.getString(context?.contentResolver, app.strings.StringDecoder.decrypt("vKzF"))
            // A null value and an empty string both take the error path, so callers never receive
            // an empty result.
            if(accountIdStr == null || accountIdStr.isEmpty()) {
                result.error(app.strings.StringDecoder.decrypt("vKzV"), app.strings.StringDecoder.decrypt("vKzA"), null)
            }else {
                result.success(accountIdStr)
            }
        } else {
            result.notImplemented()
        }
    }
}
