package com.selvoto.android.ui.modals

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView

import com.selvoto.android.R

/**
 * Clase encargada de desplegar el mensaje
 * cuando se le da click para llamar por telefono.
 */
class CallPhoneModal : DialogFragment() {
    /* Variable del mensaje mostrado en la vista */
    private var mensaje : String? = null
    /* Variable del numero de telefono enviado para llamada */
    private var numero : String? = null
    /* Referencia de la actividad previa */
    private var aActivity : Activity? = null

    //******************************************************************************************************************
    // PUBLIC METHODS
    //******************************************************************************************************************

    /**
     * Metodo que muestra el mensaje.
     * - fragmentManager: manejador de fragments.
     * - mensaje: mensaje a mostrar en el alerta.
     * - numero: numero a enviar a llamada.
     * - aActivity: activiad previa.
     */
    fun showDialog (fragmentManager: FragmentManager, mensaje : String, numero: String, aActivity: Activity){
        // These values are kept in fields, not fragment arguments, so they must be set through
        // this method before the view is created.
        this.mensaje = mensaje
        this.numero = numero
        // The call is started from this stored activity when available, otherwise from the fragment's host.
        this.aActivity = aActivity
        show(fragmentManager, "Llamar")
    }

    /**
     * Sobreescritura del metodo que crea la vista del fragmento.
     * - inflater: infla la nueva vista del mensaje.
     * - container: objeto que controla la vista.
     * - savedInstanceState: estado de la ultima vista.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (savedInstanceState != null) {
            mensaje = savedInstanceState.getString("mensaje")
            numero = savedInstanceState.getString("numero")
        }
        val view = inflater.inflate(R.layout.alert_callphone, container)
        dialog.setTitle(null)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog is not cancelable, so Back and outside taps are ignored. Only the two buttons
        // close it.
        dialog.setCancelable(false)
        val txvMessage = view.findViewById(R.id.txvMessageadMessage) as TextView
        txvMessage.text = mensaje
        txvMessage.setPadding(20,0,0,0)
        txvMessage.gravity = Gravity.CENTER
        val btnAceptar = view.findViewById(R.id.btnCallPosButton) as Button
        val btnCancel = view.findViewById(R.id.btnCallCancelButton) as Button
        btnAceptar.text = "Llamar"
        btnCancel.text = "Cancel"
        /* Se ejecuta la alerta con el boton funcionando para la llamada por telefono */
        btnAceptar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // trim removes leading and trailing characters up to a space, control characters
                // included, so " 5551234\n" becomes "tel:5551234". ACTION_CALL places the call
                // directly, which is why CALL_PHONE is checked before it.
                val uri = "tel:" + (numero ?: "").trim { it <= ' ' }
                val intentCallPhone = Intent(Intent.ACTION_CALL)
                intentCallPhone.data = Uri.parse(uri)

                // Without the permission, the tap does nothing and the dialog stays open.
                if (ActivityCompat.checkSelfPermission(activity!!, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    (aActivity ?: activity!!).startActivity(intentCallPhone)
                    dialog.dismiss()
                }
            }
        })
        /* Boton para cancelar y cerrar la alerta */
        btnCancel.setOnClickListener (object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
        return view
    }

    /**
     * Guarda el mensaje y el numero para restaurarlos al recrear el fragmento.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("mensaje", mensaje)
        outState.putString("numero", numero)
    }
}
