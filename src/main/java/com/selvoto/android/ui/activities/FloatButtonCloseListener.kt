/*
 * Hides the floating button layout when clicked, saves in shared settings that it should no longer
 * be shown, and logs the click as an event.
 */
package com.selvoto.android.ui.activities

import android.view.View
import android.widget.RelativeLayout

import com.selvoto.android.utils.MessageUtil
import com.selvoto.android.utils.SettingsUtil

class FloatButtonCloseListener(private val rlBtnFloat: RelativeLayout):  View.OnClickListener {
    override fun onClick(v: View) {
        SettingsUtil.mSettings!!.mostrarBtnFloat = false
        rlBtnFloat!!.visibility = View.GONE
        MessageUtil.setFabricMessage("ClickBotonFloat", "Click", "Cierra boton flotante")
    }
}
