/*
 * Shows one notification from objMail: its nombre as the title, its descripcion as the body and
 * its fileImg loaded into the image view with Picasso. objMail must be assigned before the view is
 * created. If it is null, reading it throws inside the first try, and the view is returned with
 * only the title font applied.
 */
package com.selvoto.android.ui.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.android.sivaleservices.models.commons.NotificacionModel
import com.selvoto.android.R
import com.squareup.picasso.Picasso

class PrincipalSelectedMailFragment : Fragment() {

    /**
     * Set by the caller before the fragment's view is created; it is read only in onCreateView.
     */
    var objMail: NotificacionModel? = null

    override fun onCreateView(inflater: LayoutInflater, v: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fontMedium = Typeface.createFromAsset(activity!!.assets, "font/UniversCn.otf")
        val fontHeavy = Typeface.createFromAsset(activity!!.assets, "font/UniversBold.otf")
        val rootView: View = inflater.inflate(R.layout.fragmentprincipalselectedmail, v, false)

        val txvMessageTitle: TextView = rootView.findViewById(R.id.txvMessageTitle)
        val txvReadMessage: TextView = rootView.findViewById(R.id.txvReadMessage)
        val imgMessage: ImageView = rootView.findViewById(R.id.imgMessage)

        txvMessageTitle.typeface = fontHeavy

        try {
            txvMessageTitle.text = objMail!!.nombre
            txvReadMessage.typeface = fontMedium
            txvReadMessage.text = objMail!!.descripcion
        } catch (ex: Exception) {
            Log.d("Crash", ex.message)
            // Returning here skips the image load when the text fields could not be filled.
            return rootView
        }

        // A failure to start loading is retried once, and then the notification's identificador is
        // logged.
        try {
            Picasso.with(activity).load(objMail!!.fileImg).into(imgMessage)
        } catch (e: Exception) {
            try {
                val picasso = Picasso.with(activity)
                picasso.load(objMail!!.fileImg).into(imgMessage)
            } catch (e2: Exception) {
                try {
                    // Reading identificador can itself throw, so it is wrapped again.
                    Log.d("LIST", "This not have images : "+objMail!!.identificador)
                } catch (ex: Exception) {
                    Log.d("Crash", ex.message)
                }
            }
        }

        return rootView
    }
}
