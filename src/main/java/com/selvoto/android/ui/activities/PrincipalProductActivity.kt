/*
 * Hosts the product detail screen: it reads the selected ProductoModel from the intent extras and
 * shows it in a ProductDetailFragment placed in the frame layout. It also reads from default
 * preferences whether the G2G service is active and passes that flag to the fragment and to every
 * modal it opens. Fragments call back into openModalAsistence, openModalPromotion and
 * openModalCallPhone to show dialogs. The back button and the logo both go through onBackPressed.
 * When the detail fragment is on screen, that handler finishes the activity with the result "G2G".
 * For any other fragment, it removes that fragment instead.
 */
package com.selvoto.android.ui.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.LinearLayout

import com.android.sivaleservices.models.commons.AsistenciaModel
import com.android.sivaleservices.models.commons.ProductoModel
import com.android.sivaleservices.models.commons.PromocionModel
import com.selvoto.android.R
import com.selvoto.android.ui.fragments.ProductDetailFragment
import com.selvoto.android.ui.modals.AssistanceModal
import com.selvoto.android.ui.modals.CallPhoneModal
import com.selvoto.android.ui.modals.PromotionsT1Modal

class PrincipalProductActivity : FragmentActivity() {
    /**
     * Captured once at construction and used for every fragment transaction and lookup in this
     * activity.
     */
    private val fManagerProduct: FragmentManager
    private var oProduct: ProductoModel? = null
    private var AvHeavy: Typeface? = null
    private var AvMedium: Typeface? = null
    private var bServG2G: Boolean? = null

    init {
      fManagerProduct = supportFragmentManager
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_product_frame)

        // cambiar fuente
        AvHeavy = Typeface.createFromAsset(assets, "font/Avenir-Heavy.otf")
        AvMedium = Typeface.createFromAsset(assets, "font/Avenir-Medium.ttf")

        // cargar el objeto producto
        try{
            // On a new instance oProduct is still null, so the product is always read from the
            // "selectedProduct" extra.
            if(oProduct == null){
                oProduct = intent.extras!!["selectedProduct"] as ProductoModel
            }
        }
        catch (e:Exception){
            // A missing extra or one of the wrong type falls back to an empty ProductoModel
            // instead of crashing.
            oProduct = ProductoModel()
        }

        var sharedPref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // True only when the stored value under the serv_G2G key equals the serv_G2G_activo
        // string.
        bServG2G = (sharedPref.getString(
                applicationContext.getString(R.string.serv_G2G),
                ""
        ) == applicationContext.getString(R.string.serv_G2G_activo))

        // Must run after setContentView, because it looks up the lnLogo view.
        setAction()
        // After recreation the fragment manager already holds the earlier fragments. The product
        // and flag are set on the existing detail fragment again instead of adding a second one.
        if (savedInstanceState == null) {
            setProductDetailFragment()
        } else {
            for (f in fManagerProduct.fragments) {
                if (f is ProductDetailFragment) {
                    f.objProduct = oProduct
                    f.bServG2G = bServG2G
                }
            }
        }
    }

    private fun setProductDetailFragment(){
        val oFragment = ProductDetailFragment()
        oFragment.objProduct = oProduct
        oFragment.bServG2G = bServG2G

        setFragment(oFragment)
    }

    private fun setAction(){
        // Tapping the logo behaves like the back button.
        findViewById<LinearLayout>(R.id.lnLogo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })
    }

    // Fragmento para cargar la información
    fun setFragment(fragmentAction: Fragment) {
        // Added without a back stack entry, so onBackPressed removes fragments itself.
        fManagerProduct.beginTransaction().add(R.id.flFrameProductDetail, fragmentAction).commit()
    }

    // modal para los asistentes
    fun openModalAsistence(objAssistence: AsistenciaModel){
        val modalActive = AssistanceModal()

        // bServG2G is assigned in onCreate, so it is set before any fragment can ask for a modal.
        modalActive.showDialog(supportFragmentManager, objAssistence, bServG2G!!)
    }

    // modal para promociones
    fun openModalPromotion(objPromotion: PromocionModel){
        // Only template 1 promotions open a modal. Any other template does nothing.
        if(objPromotion.template == 1){
            val modalActive = PromotionsT1Modal()

            modalActive.showDialog(supportFragmentManager, objPromotion, bServG2G!!)
        }
    }

    // modal para llamada telefonica
    fun openModalCallPhone(mensaje: String, numero: String){
        val modalActive = CallPhoneModal()

        modalActive.showDialog(supportFragmentManager, mensaje, numero, this)
    }

    /**
     * No super call, so back does nothing when the frame holds no fragment.
     */
    override fun onBackPressed() {
        val fragment = fManagerProduct.findFragmentById(R.id.flFrameProductDetail)
        fragment?.let {
            // Pops the back stack immediately and then schedules a second pop.
            fManagerProduct.popBackStackImmediate()
            fManagerProduct.popBackStack()
            // Leaving the detail fragment ends the activity and sends "G2G" as the result data.
            if(fragment is ProductDetailFragment){
                val intent = Intent()
                intent.data = Uri.parse("G2G")
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            else{
                // For any other fragment in the frame, only that fragment is removed and the
                // activity stays open.
                fManagerProduct.beginTransaction()?.let {
                    it.remove(fragment)?.commit()
                }
            }
        }
    }
}
