/*
 * Click listener that dismisses the AlertDialog it was built with, whatever view was clicked.
 */
package com.selvoto.android.ui.fragments

import android.app.AlertDialog
import android.view.View

internal class DismissClickListener(private val alertDialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        alertDialog.dismiss()
    }
}
