package com.selvoto.android.ui.modals

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.RelativeLayout

import com.selvoto.android.R

/**
 * Clase para mostrar el mensaje de aceptacion,
 * que se cierra al tocarlo o con el boton de cerrar.
 */
class AcceptModal : DialogFragment() {

    //******************************************************************************************************************
    // PUBLIC METHODS
    //******************************************************************************************************************

    /**
     * Metodo para mostrar el mensaje.
     * @fragmentManager: manejador de fragmentos.
     */
    fun showDialog (fragmentManager: FragmentManager) {
        show(fragmentManager, "Accept")
    }

    /**
     * Sobreescritura del metodo show del fragmento, permitiendo perdida de estado.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // The dialog is added through a manual transaction committed with commitAllowingStateLoss,
        // so showing it after the host has saved its state does not throw. The dialog may then be
        // lost when state is restored.
        var ft: FragmentTransaction
        try {
            ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()

        } catch (e: IllegalStateException) {
            // An IllegalStateException here is only logged, and the dialog is not shown.
            Log.d("Accept", "Exception", e)
        }
    }

    /**
     * Metodo para crear la vista incial.
     * @inflater: objeto que inicializa la vista.
     * @container: controller de la vista.
     * @savedInstanceState: estado previo de la vista.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.modal_pop_accept, container)
        dialog.setTitle(null)
        // The dialog is not cancelable, so Back and outside taps are ignored. Only the two
        // listeners below dismiss it.
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The transparent window background means only the inflated layout is visible, without the
        // default dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val rlAccept = view.findViewById<RelativeLayout>(R.id.lyAccept)
        val btnClose = view.findViewById<ImageButton>(R.id.btnClose)

        // Tapping anywhere on the layout closes the dialog, the same as the close button.
        rlAccept.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        btnClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        return view
    }
}
