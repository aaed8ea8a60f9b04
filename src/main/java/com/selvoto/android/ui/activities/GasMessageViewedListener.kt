/*
 * Dialog button handler that marks the gas message as viewed in shared settings and then dismisses
 * the clicked dialog.
 */
package com.selvoto.android.ui.activities

import android.content.DialogInterface

import com.selvoto.android.utils.SettingsUtil

object GasMessageViewedListener : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        SettingsUtil.mSettings!!.gasMessage = "Viewed"
        dialog!!.dismiss()
    }
}
