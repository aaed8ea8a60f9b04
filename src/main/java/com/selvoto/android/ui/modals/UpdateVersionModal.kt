/*
 * A dialog that offers either to open the app's store listing or to close. showDialog adds it
 * through a transaction committed with commitAllowingStateLoss, so it can appear even after the
 * host's state has been saved, where show would throw.
 */
package com.selvoto.android.ui.modals

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.selvoto.android.R

/** Tells that a newer version is published; "Actualizar" opens its store page. */
class UpdateVersionModal : DialogFragment() {

    fun showDialog(fragmentManager: FragmentManager) {
        val ft = fragmentManager.beginTransaction()
        ft.add(this, "UpdateVersion")
        ft.commitAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.modal_update_version, container, false)
        view.findViewById<Button>(R.id.btnUpdateVersion).setOnClickListener {
            val packageName = activity!!.packageName
            try {
                // The store app's scheme is tried first. When no app handles it, the web listing
                // opens instead, and then the dialog closes.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            }
            dismiss()
        }
        view.findViewById<Button>(R.id.btnLaterVersion).setOnClickListener { dismiss() }
        return view
    }
}
