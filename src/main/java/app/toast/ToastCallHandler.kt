/*
 * Shows and cancels Android toasts on request over a Flutter method channel. For the show method,
 * it reads message, duration, gravity, colors, text size and font from the call arguments. A
 * background color selects an inflated custom layout, and its absence selects the stock text
 * toast. The toast it creates is kept in a field so a later cancel call can hide it. The context
 * field must be set before the first call arrives.
 */
package app.toast

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import app.strings.StringDecoder
import com.selvoto.android.R
import io.flutter.FlutterInjector
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class ToastCallHandler : MethodChannel.MethodCallHandler {
    /**
     * Holds the last toast created; each show call replaces it, and cancel clears it.
     */
    var toast: Toast? = null
    /**
     * Set by ToastPlugin right after construction; reading it earlier throws.
     */
    lateinit var context: Context

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val context = this.context
        if (call.method == StringDecoder.decode("QjO")) {
            // A missing argument becomes the text "null" here, so gravity and length then fall
            // through to their default branches.
            val msg = call.argument<Any>(StringDecoder.decode("Qj6")).toString()
            val length = call.argument<Any>(StringDecoder.decode("Qjt")).toString()
            val gravity = call.argument<Any>(StringDecoder.decode("QjK")).toString()
            // The colors and size are read as Number so any numeric type sent from Dart is
            // accepted; a non-null bgcolor selects the custom layout.
            val bgcolor = call.argument<Number>(StringDecoder.decode("Qj2"))
            val textcolor = call.argument<Number>(StringDecoder.decode("Qjw"))
            val textsize = call.argument<Number>(StringDecoder.decode("Qj3"))
            val fontPath = call.argument<String>(StringDecoder.decode("QjF"))
            val gravityToast: Int
            var toastDelay = Toast.LENGTH_SHORT
            // Any value other than the two matched ones, including a missing one, yields BOTTOM.
            gravityToast = if (gravity == StringDecoder.decode("QjV")) {
                Gravity.TOP
            } else if (gravity == StringDecoder.decode("QjA")) {
                Gravity.CENTER
            } else {
                Gravity.BOTTOM
            }
            if (length == StringDecoder.decode("Qjx")) {
                toastDelay = Toast.LENGTH_LONG
            }
            if (bgcolor != null) {
                val inflater = context.getSystemService(StringDecoder.decode("Qjh")) as LayoutInflater
                val customView = inflater.inflate(R.layout.toast_custom, null)
                val textView: TextView = customView.findViewById(R.id.text)
                textView.text = msg

                // SRC_IN keeps the shape of the corner drawable but replaces its color with
                // bgcolor.
                val drawable: Drawable = context.getDrawable(R.drawable.corner)!!
                drawable.setColorFilter(bgcolor.toInt(), PorterDuff.Mode.SRC_IN)
                textView.background= drawable

                if (textsize != null) {
                    textView.textSize = textsize.toFloat()
                }

                if (textcolor != null) {
                    textView.setTextColor(textcolor.toInt())
                }

                toast = Toast(context)
                toast!!.setDuration(toastDelay);

                if(fontPath != null) {
                    // The font asset path is mapped to the Flutter asset lookup key and then
                    // loaded from the app's assets.
                    val loader = FlutterInjector.instance().flutterLoader()
                    val key = loader.getLookupKeyForAsset(fontPath)

                    val typeface = Typeface.createFromAsset(context.assets, key)
                    textView.typeface = typeface
                }

                toast?.setView(customView)
            } else {
                // The plain toast uses the platform's own text layout.
                toast = Toast.makeText(context, msg, toastDelay)
                // From API 30 on, text toasts expose no view, so size, color and font are applied
                // only below R.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    val messageTextView = toast?.view!!.findViewById<TextView>(android.R.id.message)

                    if (textsize != null) {
                        messageTextView.textSize = textsize.toFloat()
                    }

                    if (textcolor != null) {
                        messageTextView.setTextColor(textcolor.toInt())
                    }

                    if(fontPath != null) {
                        val loader = FlutterInjector.instance().flutterLoader()
                        val key = loader.getLookupKeyForAsset(fontPath)

                        val typeface = Typeface.createFromAsset(context.assets, key)
                        messageTextView.typeface = typeface
                    }
                }

            }
            // Gravity is set only for the custom-view toast, with a vertical offset of 100 px for
            // top or bottom and 0 for center; any exception is ignored and the toast keeps its
            // default position.
            try {
                if(bgcolor != null) {
                    if (gravityToast == Gravity.CENTER) {
                        toast?.setGravity(gravityToast, 0, 0)
                    } else {
                        toast?.setGravity(gravityToast, 0, 100)
                    }
                }
            } catch (e: Exception) {

            }
            // ToastPlugin supplies the application context, which is not an Activity, so with that
            // wiring the else branch shows the toast directly.
            if (context is Activity) {
                //Ui threadUi\u7EBF\u7A0B
                context.runOnUiThread { toast!!.show() }
            } else {
                toast?.show()
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The callback calls only the super methods and adds no behavior.
                toast?.addCallback(object : Toast.Callback() {
                    override fun onToastHidden() {
                        super.onToastHidden()
                    }

                    override fun onToastShown() {
                        super.onToastShown()
                    }
                })
            }



            result.success(true) //\u8FD4\u56DE\u8C03\u7528\u7ED3\u679C
        } else if (call.method == StringDecoder.decode("QjR")) {
            if (toast != null) {
                toast!!.cancel()
                toast = null
            }
            result.success(true)
        } else {
            result.notImplemented()
        }

    }
}
