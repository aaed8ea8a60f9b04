/*
 * Builds log lines that start with a tag, optionally prefixed with the process uid and pid, and
 * writes them at info or warning level. formatMessage does the formatting and is shared through
 * the companion. info and warning check isLoggable against a fixed tag rather than the instance
 * tag, so the instance tag appears only inside the message text.
 */
package app.gms.service

import android.os.Process
import android.text.TextUtils
import android.util.Log

import app.strings.StringDecoder

import java.util.IllegalFormatException
import java.util.Locale

import app.database.c_2
import app.database.d_2

class TagLogger(
    tag: String,
    mode: Int
) :
    d_2 {
    val tag: String = when (mode) {
        1, 2, 3 -> tag
        // Other modes prefix the tag with the process uid and pid.
        else ->
            StringDecoder.decrypt("vONQ") + Process.myUid() + StringDecoder.decrypt("vONv") + Process.myPid() + StringDecoder.decrypt("vONO") + tag
    }

    override fun a(): String {
        return tag
    }

    override fun b(binder: c_2) {}
    fun info(format: String, vararg args: Any) {
        if (Log.isLoggable(StringDecoder.decrypt("vONV"), Log.INFO)) {
            Log.i(StringDecoder.decrypt("vONV"), formatMessage(tag, format, *args))
        }
    }

    fun warning(format: String, vararg args: Any) {
        if (Log.isLoggable(StringDecoder.decrypt("vONA"), Log.WARN)) {
            Log.w(StringDecoder.decrypt("vONA"), formatMessage(tag, format, *args))
        }
    }

    companion object {
        @JvmStatic
        fun formatMessage(tag: String, format: String, vararg args: Any): String {
            @Suppress("NAME_SHADOWING") var format = format
            // With no args the format string is returned as is, so a literal percent sign is kept,
            // e.g. "50%" stays "50%".
            if (args.size > 0) {
                try {
                    format = String.format(Locale.US, format, *args)
                } catch (e: IllegalFormatException) {
                    Log.e(
                        StringDecoder.decrypt("vONt"),
                        StringDecoder.decrypt("vONK") + format,
                        e
                    )
                    // On a bad pattern the raw format is kept, and the args are joined and
                    // appended after it instead of being lost.
                    format = format + StringDecoder.decrypt("vONw") + TextUtils.join(StringDecoder.decrypt("vON2"), args) + StringDecoder.decrypt("vON3")
                }
            }
            return tag + StringDecoder.decrypt("vONF") + format
        }

    }

}
