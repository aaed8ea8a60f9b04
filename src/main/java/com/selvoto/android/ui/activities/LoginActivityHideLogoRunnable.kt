/*
 * Hides the rlLogo layout of the LoginActivity held by the given
 * LoginActivityHideWithDelayRunnable; that runnable posts this to the UI thread.
 */
package com.selvoto.android.ui.activities

import android.view.View
import android.widget.RelativeLayout
import com.selvoto.android.R

internal class LoginActivityHideLogoRunnable(private val delay: LoginActivityHideWithDelayRunnable) : Runnable {
    override fun run() {
        val rl: RelativeLayout = delay.activity.findViewById<View>(R.id.rlLogo) as RelativeLayout
        rl.visibility = View.GONE
    }

}
