/*
 * Builds the products tab. It styles a two-part header, then fetches the product catalogue. Once
 * the catalogue arrives, it asks a second service whether the user's email has afluenta records.
 * With no records, products whose names contain "Préstamo" are dropped. The rest are shown two per
 * list row, and an odd last product gets its own clickable panel that opens it in
 * PrincipalActivity. Both requests run asynchronously through Retrofit, so rootView must already
 * be set by onCreateView when loadProducts runs.
 */
package com.selvoto.android.ui.fragments

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.sivaleservices.SelvoToG2GInvoker
import com.android.sivaleservices.models.commons.AfluentaModel
import com.android.sivaleservices.models.commons.ProductoModel
import com.android.sivaleservices.models.responses.AfluentaResponse
import com.android.sivaleservices.models.responses.ProductosResponse
import com.selvoto.android.R
import com.selvoto.android.ui.activities.PrincipalActivity
import com.selvoto.android.ui.adapters.ListProductsAdapter
import com.selvoto.android.utils.MessageUtil
import com.selvoto.android.utils.SettingsUtil
import com.squareup.picasso.Picasso
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Pestaña Productos
 */
class PrincipalG2GFragment : Fragment() {
    /**
     * Assigned in onCreateView and read later from the network callbacks through loadProducts.
     */
    private lateinit var rootView: View
    /**
     * Passed to ListProductsAdapter only when the list is bound, so a change takes effect only if
     * made before the product response arrives.
     */
    var bServG2G: Boolean = false

    @SuppressLint("ResourceType")
    override fun onCreateView(inflater: LayoutInflater, v: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        rootView = inflater.inflate(R.layout.fragmentprincipalg2g, v, false)

        val typefBold = Typeface.createFromAsset(activity?.assets, "font/Avenir-Heavy.otf")
        val typeffMedium = Typeface.createFromAsset(activity?.assets, "font/Avenir-Medium.ttf")
        val strUpBeneficios = resources.getString(R.string.upBeneficios)
        val strUpBeneficiosDetalle = resources.getString(R.string.upBeneficiosDetalle)
        val typeff = Typeface.create(typefBold, 10)
        val typeffMedium10 = Typeface.create(typeffMedium, 10)

        val txv1 = rootView.findViewById(R.id.txvUpBeneficios2) as TextView
        val txv2 = rootView.findViewById(R.id.txvUpBeneficios3) as TextView
        val txv3 = rootView.findViewById(R.id.txvUpBeneficios) as TextView

        txv1.typeface = typeffMedium
        txv2.typeface = typeffMedium
        txv3.typeface = typeffMedium

        // The header joins both strings with one space, so the detail text starts at
        // strUpBeneficios.length + 1.
        val outputDialog = strUpBeneficios + " " + strUpBeneficiosDetalle
        val textBlue = SpannableString(outputDialog)
        textBlue.setSpan(null, 0, strUpBeneficios.length, 0)
        // The first four characters get the medium style and the backgroundBelow colour. From
        // index 4 to the end of strUpBeneficios they get the bold style and the textSelvoToG2G
        // colour.
        textBlue.setSpan(StyleSpan(typeffMedium10.style), 0, 4, 0)
        textBlue.setSpan(ForegroundColorSpan(resources.getColor(R.color.backgroundBelow)), 0, 4, 0)
        textBlue.setSpan(StyleSpan(typeff.style), 4, strUpBeneficios.length, 0)
        textBlue.setSpan(ForegroundColorSpan(resources.getColor(R.color.textSelvoToG2G)), 4, strUpBeneficios.length, 0)
        // The detail part gets the medium style and the backgroundBelow colour again, starting
        // just after the joining space.
        textBlue.setSpan(StyleSpan(typeffMedium10.style), strUpBeneficios.length + 1, strUpBeneficiosDetalle.length + strUpBeneficios.length, 0)
        textBlue.setSpan(ForegroundColorSpan(resources.getColor(R.color.backgroundBelow)), strUpBeneficios.length + 1, strUpBeneficiosDetalle.length + strUpBeneficios.length, 0)
        txv3.text = textBlue

        // The fetch only starts here. The list fills in later, after the view has already been
        // returned.
        getProductos()
        return rootView
    }

    private fun getProductos() {
        val selvoToG2GService = SelvoToG2GInvoker.selvoToG2GApi
        // A system property, when set, overrides the URL and API key from the string resources.
        // context!! throws if the fragment is detached when this runs.
        selvoToG2GService.getProductos(System.getProperty("selvoto.g2g.productos.url", context!!.getString(R.string.urlG2GPiloto)), System.getProperty("selvoto.g2g.apikey", context!!.getString(R.string.apiKeySelvoTo))).enqueue(object : Callback<ProductosResponse> {
            override fun onResponse(call: Call<ProductosResponse>, response: Response<ProductosResponse>) {
                if (response.isSuccessful) {
                    val productosResponse = response.body()
                    // A null body or null objects throws here. Any other non-successful response
                    // is silently ignored.
                    val lstProducts = productosResponse!!.objects as ArrayList<ProductoModel>

                    // The catalogue is not shown directly; it is passed on to the afluenta check
                    // first.
                    validateAfluenta(lstProducts)
                }
            }

            override fun onFailure(call: Call<ProductosResponse>, error: Throwable) {

            }
        })
    }

    private fun validateAfluenta(lstProducts: ArrayList<ProductoModel>) {
        // Kept as a var so the callback below can swap in the filtered copy.
        var lstProductos = lstProducts
        try {
            val selvoToG2GService = SelvoToG2GInvoker.selvoToG2GApi
            // The user's email comes from SettingsUtil.mSettings. If that is null, the exception
            // is thrown while the request is built and is caught below.
            selvoToG2GService.getAfluenta(System.getProperty("selvoto.g2g.afluenta.url", context!!.getString(R.string.urlAfluenta)), System.getProperty("selvoto.g2g.apikey", context!!.getString(R.string.apiKeySelvoTo)), SettingsUtil.mSettings!!.email).enqueue(object : Callback<AfluentaResponse> {
                override fun onResponse(call: Call<AfluentaResponse>, response: Response<AfluentaResponse>) {
                    if (response.isSuccessful) {
                        val afluentaResponse = response.body()
                        val lstAfluentaResponse = afluentaResponse!!.objects as ArrayList<AfluentaModel>

                        // Sin afluenta no se ofrecen préstamos
                        if (lstAfluentaResponse.isEmpty()) {
                            // For example, "Up Beneficios - Préstamo Personal" and "Vales" leave
                            // only "Vales". The match is case-sensitive and needs the accented é.
                            val lstProductosClone = ArrayList<ProductoModel>()
                            for (item in lstProductos) {
                                if (!item.nombre!!.contains("Préstamo")) {
                                    lstProductosClone.add(item)
                                }
                            }
                            lstProductos = lstProductosClone
                        }

                        // An empty result leaves the list and the single panel untouched.
                        if (!lstProductos.isEmpty()) {
                            loadProducts(lstProductos)
                        }
                    }
                }

                override fun onFailure(call: Call<AfluentaResponse>, error: Throwable) {
                    // activity!! throws if the fragment is detached when the failure is reported.
                    MessageUtil.message("", "Error SelvoToG2G no se ejecutó correctamente el servicio de las Afluentas", "OK", activity!!)
                }
            })
        } catch (e: Exception) {
            val lstProductosClone = ArrayList<ProductoModel>()
            for (item in lstProductos) {
                if (!item.nombre!!.contains("Préstamo")) {
                    lstProductosClone.add(item)
                }
            }
            lstProductos = lstProductosClone
        }
    }

    private fun loadProducts(lstProductos: ArrayList<ProductoModel>) {
        for (item in lstProductos) {
            // This rewrites nombre on the model objects themselves, so the adapter and the single
            // panel both see the shortened names.
            item.nombre = item.nombre!!.replace("Up Beneficios - ", "")
        }

        var subListProducts = ArrayList<ArrayList<ProductoModel>>()
        val imgProductUnit = rootView.findViewById(R.id.imgProductUnit) as ImageView
        val rlMainUnit = rootView.findViewById(R.id.rlProductsUnit) as RelativeLayout
        val listViewProducts = rootView.findViewById(R.id.lvProducts) as ListView

        // Agrupa los productos en pares; el último impar se muestra aparte
        var index = 0
        // With an odd count, the last subList(index, index + 2) throws IndexOutOfBoundsException,
        // which ends the loop. With 5 products, rows [0,1] and [2,3] are added, and subList(4,6)
        // throws, leaving product 4 out of the list.
        try {
            while (index < lstProductos.size) {
                subListProducts.add(ArrayList(lstProductos.subList(index, index + 2)))
                index += 2
            }
        } catch (e: Exception) {
        }

        try {
            val adapter = ListProductsAdapter(activity!!, subListProducts, bServG2G)
            listViewProducts.divider = null
            listViewProducts.adapter = adapter

            // For an odd count, the last product is the one skipped by the pairing and goes to
            // rlMainUnit. Its image URL is path_image followed by logo.
            if (lstProductos.size % 2 != 0) {
                val objProduct = lstProductos.last()
                val urlImage = activity!!.getString(R.string.path_image) + objProduct.logo
                try {
                    Picasso.with(activity).load(urlImage).into(imgProductUnit)
                } catch (e: Exception) {
                    // If the first load throws, one identical load is tried. If that also throws,
                    // only a debug log is written.
                    try {
                        Picasso.with(activity).load(urlImage).into(imgProductUnit)
                    } catch (ex: Exception) {
                        Log.d("LIST", "This offer not have images : " + urlImage)
                    }
                }

                // The panel is only ever made visible here and is never hidden again by this code.
                rlMainUnit.visibility = View.VISIBLE
                setAction(rlMainUnit, objProduct)
            }

        } catch (ex: Exception) {

        }
    }

    /**
     * Redirige al dar click en toda la sección
     */
    private fun setAction(objAction: RelativeLayout, objProduct: ProductoModel) {
        // The click handler casts the host activity, so a host other than PrincipalActivity throws
        // ClassCastException on click.
        objAction.setOnClickListener(View.OnClickListener {
            (activity!! as PrincipalActivity).openProducts(objProduct)
        })
    }

    companion object {
        /**
         * Holds the class's simple name.
         */
        var TAG = PrincipalG2GFragment::class.java!!.getSimpleName()
    }
}
