/*
 * Closes the given alert dialog when the view it is attached to is clicked.
 */
package com.selvoto.android.ui.fragments

import android.app.AlertDialog
import android.view.View

class AlertDismissListener(
    private val alertDialog: AlertDialog
): View.OnClickListener {
    override fun onClick(v: View?) {
        alertDialog.dismiss()
    }
}
