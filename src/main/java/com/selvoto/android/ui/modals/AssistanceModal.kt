/*
 * Shows a dialog for one assistance item: its name, icon, detail image, and a description and
 * action label chosen by whether the g2g flag is active. showDialog stores the item and flag in
 * fields, and onSaveInstanceState copies them into the Bundle. onCreateView reads the fields, or
 * those Bundle copies when the dialog is recreated, and builds the view. Tapping the action area
 * logs an event, then either requests the phone-call permission or hands the action text to the
 * host PrincipalProductActivity to open a call dialog.
 */
package com.selvoto.android.ui.modals

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.sivaleservices.models.commons.AsistenciaModel
import com.selvoto.android.R
import com.selvoto.android.ui.activities.PrincipalProductActivity
import com.selvoto.android.utils.MessageUtil
import com.squareup.picasso.Picasso

/**
 * Call showDialog before the view is created, because onCreateView dereferences objAssistence and
 * bActiveG2g with !!. Both are plain fields rather than arguments, so they are saved with the
 * instance state and restored when the system recreates the dialog.
 */
class AssistanceModal : DialogFragment() {

    /**
     * This is the item the dialog shows; it is set by showDialog or restored from the Bundle under
     * the key "objAssistence".
     */
    private var objAssistence : AsistenciaModel? = null

    /**
     * Request code sent with the CALL_PHONE permission request; since the request goes through the
     * activity, the result is delivered to the host activity.
     */
    private val PERMISSION_ACCESS_CALL_LOCATION = 2
    private val eventName = "UP_BENEFICIOS"

    /**
     * When true, the active texts are used for the description, the button label and the button
     * action; when false, the inactive ones are used.
     */
    private var bActiveG2g: Boolean? = null

    fun showDialog (fragmentManager: FragmentManager, objAssistence : AsistenciaModel, bActiveG2g: Boolean) {
        this.objAssistence = objAssistence
        this.bActiveG2g = bActiveG2g
        show(fragmentManager,"Asistencia")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (savedInstanceState != null) {
            // Restores the values written in onSaveInstanceState, so a recreated dialog still has
            // its item and flag even though showDialog never ran on it.
            objAssistence = savedInstanceState.getSerializable("objAssistence") as AsistenciaModel?
            bActiveG2g = savedInstanceState.getBoolean("bActiveG2g")
        }
        val view = inflater.inflate(R.layout.modal_assistance, container)

        // The base comes from the system property selvoto.g2g.images.url when it is set, else from
        // the path_image resource. The icon name is appended directly, so the base must already
        // end with any separator it needs.
        val urlImgAssist = "${System.getProperty("selvoto.g2g.images.url", activity!!.getString(R.string.path_image))}${objAssistence!!.icono}"
        val urlImgDetailAssist = "${System.getProperty("selvoto.g2g.images.url", activity!!.getString(R.string.path_image))}${objAssistence!!.imagen}"

        dialog.setTitle(null)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val imgAssist = view.findViewById(R.id.imgAssist) as ImageView
        try {
            Picasso.with(activity).load(urlImgAssist).into(imgAssist)
        }catch (ex :Exception) {
            try {
                Picasso.with(activity).load(urlImgAssist).into(imgAssist)
            }catch (ex :Exception) {
                Log.d("LIST", "This offer not have images : ${objAssistence!!.icono}")
            }
        }

        val txvNameAssist = view.findViewById(R.id.txvNameAssist) as TextView
        txvNameAssist.text = objAssistence!!.nombre

        val txvDescAssist = view.findViewById(R.id.txvDescAssist) as TextView
        txvDescAssist.text = if (bActiveG2g!!) objAssistence!!.descripcion else objAssistence!!.descripcion_inactiva

        val imgAssistDetail = view.findViewById(R.id.imgAssistDetail) as ImageView
        try {
            Picasso.with(activity).load(urlImgDetailAssist).into(imgAssistDetail)
        }catch (ex :Exception) {
            try {
                Picasso.with(activity).load(urlImgDetailAssist).into(imgAssistDetail)
            }catch (ex :Exception) {
                Log.d("LIST", "This assistance not have images : ${objAssistence!!.imagen}")
            }
        }

        val btnCloseAssist = view.findViewById(R.id.btnCloseAssist) as Button
        btnCloseAssist.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })

        val txvAction = view.findViewById(R.id.txvAction) as TextView
        txvAction.text = if (bActiveG2g!!) objAssistence!!.texto_accion_boton else objAssistence!!.texto_accion_boton_inactivo

        val rlActionAssist = view.findViewById(R.id.rlActionAssist) as RelativeLayout
        rlActionAssist.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The same text is logged and is also passed to openModalCallPhone as both the
                // message and the number.
                val mensaje = if (bActiveG2g!!) objAssistence!!.accion_boton else objAssistence!!.accion_boton_inactivo

                val mensajeAmplitud = "Click a: $mensaje"

                /* Send Fabric Event */
                MessageUtil.setFabricMessage(eventName, "CLICK", mensajeAmplitud)

                // Without CALL_PHONE the tap only requests the permission and opens no call
                // dialog, so the user must tap again after granting it.
                if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.CALL_PHONE),
                        PERMISSION_ACCESS_CALL_LOCATION)
                } else {
                    (activity as PrincipalProductActivity).openModalCallPhone(mensaje!!, mensaje)
                }
            }
        })

        return view
    }

    /**
     * The keys written here must match the ones read back in onCreateView.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("objAssistence", objAssistence)
        outState.putBoolean("bActiveG2g", bActiveG2g!!)
    }
}
