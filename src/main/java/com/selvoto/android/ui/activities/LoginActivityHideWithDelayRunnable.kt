/*
 * Posts LoginActivityHideLogoRunnable to the activity's UI thread when run.
 */
package com.selvoto.android.ui.activities

internal class LoginActivityHideWithDelayRunnable(val activity: LoginActivity) : Runnable {
    override fun run() {
        activity.runOnUiThread(LoginActivityHideLogoRunnable(this))
    }
}
