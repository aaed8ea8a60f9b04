/*
 * Dialog button handler that dismisses the AlertDialog passed to its constructor, not the dialog
 * passed to onClick.
 */
package com.selvoto.android.ui.activities

import android.content.DialogInterface
import android.support.v7.app.AlertDialog

class SupportInformationDismissListener(private val alertDialog: AlertDialog) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {

        alertDialog.dismiss()
    }
}
