/*
 * Shows an alert saying a permission is unavailable, with the given permission and message placed
 * into resource format strings. The positive button reports acceptance. The negative button or
 * cancelling reports a decline. If the dialog window cannot be added, the error is logged and the
 * listener is still told of a decline.
 */
package dialog

import android.app.Activity
import com.onesignal.debug.internal.logging.b_2
import ee.LogLevel
import md.R
import app.strings.StringDecoder

object PermissionDialog {

    fun show(
        activity: Activity,
        permission: String,
        message: String,
        callback: PermissionListener
    ) {
        // The title format takes the permission as its argument and the message format takes the
        // message text. Each argument fills the first placeholder of its format.
        val titleFormat = activity.getString(R.string.permission_not_available_title)
        val title = String.format(titleFormat, permission)
        val format = activity.getString(R.string.permission_not_available_message)
        val body = String.format(format, message)

        try {
            android.app.AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(body)
                .setPositiveButton(R.string.permission_not_available_open_settings_option) { _, _ ->
                    callback.onAccept()
                }
                .setNegativeButton(android.R.string.no) { _, _ ->
                    callback.onDecline()
                }
                .setOnCancelListener { _ ->
                    callback.onDecline()
                }
                .show()
        } catch (e: android.view.WindowManager.BadTokenException) {
            // A BadTokenException means the activity window could not host the dialog, so decline
            // is reported here to keep the caller from waiting.
            b_2.log(LogLevel.ERROR, StringDecoder.decode("vwp3"))
            callback.onDecline()
        }
    }
}
