/*
 * Shows the offer-report confirmation as a titleless dialog that closes from its image button.
 * show adds it through a back-stack transaction, and an IllegalStateException is logged rather
 * than thrown. Two flags link pause and resume, so the next onResume after onPause dismisses the
 * dialog.
 */
package com.selvoto.android.ui.modals

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView

import com.selvoto.android.R

class ConfirmReportModal : DialogFragment() {

    var mIsStateAlreadySaved = false
    var mPendingShowDialog = false

    fun showDialog (fragmentManager: FragmentManager) {
        show(fragmentManager, "Terms")
    }

    override fun show(manager: FragmentManager, tag: String) {
        var ft: FragmentTransaction
        try {
            ft = manager.beginTransaction()
            // commitAllowingStateLoss avoids the exception a plain commit throws once the
            // manager's state is saved.
            ft.add(this, tag).addToBackStack(null)
            ft.commitAllowingStateLoss()

        } catch (e: IllegalStateException) {
            Log.d("ABSDIALOGFRAG", "Exception", e)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.activity_offer_report, container)
        val imgCloseButton = view.findViewById(R.id.imgCloseButton) as ImageView
        imgCloseButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
        dialog.setTitle(null)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return view
    }

    override fun onResume() {
        // The flags are checked before the superclass resume runs.
        onResumeFragments()
        super.onResume()
    }

    private fun onResumeFragments() {
        // onPause sets this flag, so any resume after a pause dismisses this dialog.
        if (mIsStateAlreadySaved) {
            mIsStateAlreadySaved = false
            dialog.dismiss()
        }

        if (mPendingShowDialog) {
            mPendingShowDialog = false
            showSnoozeDialog()
        }
    }

    override fun onPause() {
        super.onPause()
        mIsStateAlreadySaved = true
    }

    private fun showSnoozeDialog() {
        // Si el estado ya fue guardado, se pospone la muestra del dialogo.
        if (mIsStateAlreadySaved) {
            // While state is saved, no new dialog is shown; this flag makes the next onResume show
            // one after it clears the saved flag.
            mPendingShowDialog = true
        } else {
            val fm = fragmentManager
            val snoozeDialog = ConfirmReportModal()
            snoozeDialog.show(fm!!, "BaseDialogFragment")
        }
    }

}
