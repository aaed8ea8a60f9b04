/*
 * Shows a promotion dialog for a PromocionModel: a background image, a logo, three texts and an
 * action button, with each text able to switch between an active and an inactive variant through
 * bActiveG2g. showDialog stores the model and the flag before adding the fragment.
 * onSaveInstanceState writes both to the Bundle and onCreateView reads them back, so a recreated
 * dialog shows the same content. The action button checks the CALL_PHONE permission. If it is
 * missing, the button only requests it. If it is granted, the button passes the chosen action to
 * PrincipalProductActivity.openModalCallPhone.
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

import com.android.sivaleservices.models.commons.PromocionModel
import com.selvoto.android.R
import com.selvoto.android.ui.activities.PrincipalProductActivity
import com.squareup.picasso.Picasso

class PromotionsT1Modal : DialogFragment() {

    var objPromotion : PromocionModel? = null
    /**
     * Nullable until showDialog or a Bundle restore sets it; every !! read here and in
     * onSaveInstanceState needs it set.
     */
    private var bActiveG2g : Boolean? = null
    /**
     * Request code handed to requestPermissions; the host activity's permission result callback
     * receives this value.
     */
    private val PERMISSION_ACCESS_CALL_LOCATION = 2

    fun showDialog(fragmentManager: FragmentManager, objPromotion : PromocionModel, bActiveG2g : Boolean){
        this.objPromotion = objPromotion
        this.bActiveG2g = bActiveG2g
        show(fragmentManager, "Asistencia")
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A restored Bundle overrides the fields; getBoolean gives false when the key is absent.
        if (savedInstanceState != null) {
            objPromotion = savedInstanceState.getSerializable("objPromotion") as PromocionModel?
            bActiveG2g = savedInstanceState.getBoolean("bActiveG2g")
        }
        val v = inflater.inflate(R.layout.modal_promotion_t1,container)

        // The system property selvoto.g2g.images.url is the base when set; otherwise the
        // path_image resource is used. icono and imagen_fondo are appended to form the two image
        // URLs.
        val imgLogoPromoPath = System.getProperty("selvoto.g2g.images.url", this.activity!!.getString(R.string.path_image))+objPromotion!!.icono
        val imgBgPath = System.getProperty("selvoto.g2g.images.url", this.activity!!.getString(R.string.path_image))+objPromotion!!.imagen_fondo

        // Window setup precedes the dialog's content view, as requestWindowFeature needs.
        dialog.setTitle(null)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val imgBgAssist = v.findViewById(R.id.imgBg) as ImageView
        try {

            Picasso.with(activity).load(imgBgPath).into(imgBgAssist)

        }catch(e : Exception){
            try {
                Picasso.with(activity).load(imgBgPath).into(imgBgAssist)
            }catch (e : Exception){
                Log.d("LIST","This Promotion not have images : "+imgBgPath)
            }
        }

        val imgLogoPromo = v.findViewById(R.id.imgLogoPromo) as ImageView
        try {
            Picasso.with(activity).load(imgLogoPromoPath).into(imgLogoPromo)
        }catch(e : Exception){
            try {
                Picasso.with(activity).load(imgLogoPromoPath).into(imgLogoPromo)
            }catch (e : Exception){
                Log.d("LIST","This assistance not have images : "+imgLogoPromoPath)
            }
        }

        val txvText1 = v.findViewById(R.id.txvText1) as TextView
        // Both branches read texto_1, so this text is the same whatever bActiveG2g holds.
        txvText1.text = if(bActiveG2g!!)objPromotion!!.texto_1 else objPromotion!!.texto_1

        val txvText2 = v.findViewById(R.id.txvText2) as TextView
        // With bActiveG2g false, texto_2_inactivo is shown; with true, texto_2.
        txvText2.text = if(bActiveG2g!!)objPromotion!!.texto_2 else objPromotion!!.texto_2_inactivo

        val txvText3 = v.findViewById(R.id.txvText3) as TextView
        txvText3.text = if(bActiveG2g!!)objPromotion!!.texto_3 else objPromotion!!.texto_3_inactivo

        val btnClose = v.findViewById(R.id.btnCloseAssist) as Button
        btnClose.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                dialog.dismiss()
            }
        })

        val txvAction = v.findViewById(R.id.txvAction) as TextView
        txvAction.text = if(bActiveG2g!!)objPromotion!!.texto_accion_boton else objPromotion!!.texto_accion_boton_inactivo

        val rlActionAssist = v.findViewById(R.id.rlActionAssist) as RelativeLayout
        rlActionAssist.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                // The action string goes to openModalCallPhone as both of its arguments; a null
                // action throws at accion!!.
                var accion = if(bActiveG2g!!)objPromotion!!.accion_boton else objPromotion!!.accion_boton_inactivo

                // If the permission is not yet granted, the click only requests it; the user must
                // tap again after granting it to reach openModalCallPhone.
                if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.CALL_PHONE), PERMISSION_ACCESS_CALL_LOCATION)
                }else{
                    (activity as PrincipalProductActivity).openModalCallPhone(accion!!,accion)
                }
            }
        })


        return v
    }

    /**
     * Requires bActiveG2g to be set, since bActiveG2g!! throws on null; objPromotion may be null
     * and restores as null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("objPromotion", objPromotion)
        outState.putBoolean("bActiveG2g", bActiveG2g!!)
    }

}
