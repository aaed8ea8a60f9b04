/*
 * Shows the detail screen of one product. onCreateView inflates the layout, loads the product's
 * logo and mascot images with Picasso, and fills the description and actions from objProduct,
 * picking active or inactive texts by bServG2G. Both fields are read with !! while the view is
 * built, so a caller must set them before the fragment creates its view. Products whose name
 * contains "Bienestar" get the assistances block, fetched asynchronously by getAssistances and
 * drawn by loadAssistances; others get a promotion button that opens a link. rootView, kept after
 * inflation, is the view every later helper searches.
 */
package com.selvoto.android.ui.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import com.android.sivaleservices.SelvoToG2GInvoker
import com.android.sivaleservices.models.commons.AsistenciaModel
import com.android.sivaleservices.models.commons.ProductoModel
import com.android.sivaleservices.models.responses.AsistenciasResponse
import com.selvoto.android.R
import com.selvoto.android.ui.activities.PrincipalProductActivity
import com.selvoto.android.ui.adapters.ListAssistancesAdapter
import com.selvoto.android.utils.MessageUtil
import com.squareup.picasso.Picasso

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductDetailFragment : Fragment() {
    private lateinit var rootView : View
    /**
     * Product to display; it must be set before onCreateView runs, because it is read there
     * through !!.
     */
    var objProduct : ProductoModel? = null
    /**
     * Selects between the active and the inactive texts, links and adapter mode; it is read
     * through !!, so null makes the calling block fail into its catch.
     */
    var bServG2G : Boolean? = null
    /**
     * Event name passed to MessageUtil with every click this fragment reports.
     */
    private val eventName = "UP_BENEFICIOS"

    override fun onCreateView(inflater: LayoutInflater, v: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Defines the xml file for the fragment
        rootView = inflater.inflate(R.layout.fragment_product_detail, v, false)

        val imgProduct: ImageView = rootView.findViewById(R.id.imgProductUnit)
        val imgMascota: ImageView = rootView.findViewById(R.id.imgMascota)
        val txvDescription: TextView = rootView.findViewById(R.id.txvDescription)
        val lyPromotios1: LinearLayout = rootView.findViewById(R.id.lyPromotios1)
        val lyPromotios2: LinearLayout = rootView.findViewById(R.id.lyPromotios2)

        lateinit var pathImage : String
        lateinit var pathImageMascota : String

        try {
            // System.getProperty returns the "selvoto.g2g.images.url" system property when it is
            // set, otherwise the path_image string resource; the product's file name is appended
            // to that base.
            pathImage = System.getProperty("selvoto.g2g.images.url", activity!!.getString(R.string.path_image)) + objProduct!!.logo
            pathImageMascota = System.getProperty("selvoto.g2g.images.url", activity!!.getString(R.string.path_image)) + objProduct!!.mascota
        } catch (e: Exception) {
            pathImage = ""
            pathImageMascota = ""
            txvDescription.text = ""
        }

        try {
            Picasso.with(activity).load(pathImage).into(imgProduct)
        } catch (e: Exception) {
            try {
                Picasso.with(activity).load(pathImage).into(imgProduct)
            } catch (e2: Exception) {
                Log.d("LIST", "This offer not have images : $pathImage")
            }
        }
        try {
            Picasso.with(activity).load(pathImageMascota).into(imgMascota)
        } catch (e: Exception) {
            try {
                Picasso.with(activity).load(pathImageMascota).into(imgMascota)
            } catch (e2: Exception) {
                Log.d("Mascota", "This offer not have images : $pathImageMascota y error ${e2.message}")
            }
        }

        // Wires the promotions and terms rows for every product, before the branch below adds the
        // product-specific parts.
        this.setActions()

        try {
            // The name test picks the layout: "Bienestar" products show lyPromotios1 and request
            // assistances, all others show lyPromotios2 with an action button.
            if(objProduct!!.nombre!!.contains("Bienestar")){
                var description: String? = ""
                description = if(bServG2G!!){objProduct!!.descripcion}else{objProduct!!.descripcion_inactive}
                txvDescription.text = description
                lyPromotios1.visibility = View.VISIBLE
                getAssistances()
            }
            else{
                var description: String? = ""
                description = if(bServG2G!!){objProduct!!.descripcion}else{objProduct!!.descripcion_inactive}
                txvDescription.text = description

                lyPromotios2.visibility = View.VISIBLE

                val txvActionProm: TextView = rootView.findViewById(R.id.txvActionProm)
                description = if(bServG2G!!){objProduct!!.texto_accion_boton}else{objProduct!!.texto_accion_boton_inactivo}
                txvActionProm.text = description

                val rlActionProm: RelativeLayout = rootView.findViewById(R.id.rlActionProm)
                // The click reassigns the captured description to the button's link, chosen by
                // bServG2G at click time, and parses it as a URI for ACTION_VIEW; a failed parse
                // or missing handler is only logged.
                rlActionProm.setOnClickListener {
                    MessageUtil.setFabricMessage(eventName, "CLICK", "Click a: " + objProduct!!.nombre)
                    try {
                        description = if(bServG2G!!){objProduct!!.accion_boton}else{objProduct!!.accion_boton_inactivo}
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(description)))
                    } catch (e: Exception) {
                        Log.d("ACTION", "Action link could not be opened : ${e.message}")
                    }
                }
            }
        } catch (u: Exception) {
            // Any failure in the branch above, for example a null nombre or bServG2G, falls back
            // to showing the first promotions block.
            lyPromotios1.visibility = View.VISIBLE
        }

        return rootView
    }

    /**
     * Needs rootView, so it may only run after inflation in onCreateView.
     */
    private fun setActions() {
        val rlPromociones: RelativeLayout = rootView.findViewById(R.id.rlPromociones)
        rlPromociones.setOnClickListener {
            MessageUtil.setFabricMessage(eventName, "CLICK", "Click a: Promociones")
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://promociones.example/welcome")))
        }

        val txvTycAssist :TextView = rootView.findViewById(R.id.txvTycAssist)
        val rlTyC : RelativeLayout = rootView.findViewById(R.id.rlTyC)

        // The span covers the whole label (0 to length) so the terms text is fully underlined.
        val content = SpannableString("Términos y condiciones")
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        txvTycAssist.text = content

        // Opens the terms screen by handing a new TycAssitanceFragment to the host, which
        // therefore has to be a PrincipalProductActivity.
        rlTyC!!.setOnClickListener {
            val objTycAssist = TycAssitanceFragment()
            (activity as PrincipalProductActivity)!!.setFragment(objTycAssist)
        }
    }

    private fun getAssistances() {
        // The request is enqueued, so onCreateView returns before any assistances arrive; the rows
        // appear later when loadAssistances runs from the callback.
        SelvoToG2GInvoker.selvoToG2GApi.getAsistencias().enqueue(object : Callback<AsistenciasResponse> {
            override fun onResponse(call: Call<AsistenciasResponse>, response: Response<AsistenciasResponse>) {
                if (response.isSuccessful) {
                    // A successful response whose list is empty is silently ignored; only a
                    // non-empty list is rendered.
                    val lstAssits: ArrayList<AsistenciaModel> = response.body()!!.objects!! as ArrayList<AsistenciaModel>
                    if (lstAssits.isNotEmpty()) {
                        try {
                            loadAssistances(lstAssits)
                        } catch (e: Exception) {
                            MessageUtil.message("Alerta", "Error SelvoToG2G al cargar las asistencias", "", activity!!)

                        }
                    }
                }
            }
            // Network or conversion failures show a short toast with the error text instead of a
            // dialog.
            override fun onFailure(call: Call<AsistenciasResponse>, t: Throwable) {
                Toast.makeText(activity, "Error SelvoToG2G " + t.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun loadAssistances(lstAssits: ArrayList<AsistenciaModel>) {
        val lyAsist : ListView = rootView.findViewById(R.id.lvAsists)
        val objScroll: ScrollView = rootView.findViewById(R.id.svDetail)
        try {
            // sortedBy returns a new list ordered by ascending posicion; the received list is left
            // in its order.
            val lstAssits2 = lstAssits.sortedBy{ it.posicion }
            val lstAssitGroups : ArrayList<ArrayList<AsistenciaModel>> = ArrayList()
            // The scroll view stays disabled while rows are built and sized, and is enabled again
            // at the end.
            objScroll.isEnabled = false

            // Groups assistances in pairs; an odd last one ends the loop and is shown on its own below
            try {
                // Example with 5 items: rows [0,1] and [2,3] are added, then subList(4, 6) throws
                // and the catch keeps those two rows.
                var init = 0
                while (init < lstAssits2.size){
                    lstAssitGroups.add(ArrayList(lstAssits2.subList(init, init + 2)))
                    init+=2
                }
            } catch (e: Exception) {
            }

            // The adapter gets the paired rows and the active flag so each row can render itself.
            val objAdapter = ListAssistancesAdapter(
                activity!!,
                lstAssitGroups,
                bServG2G!!
            )

            lyAsist.divider = null
            lyAsist.isScrollingCacheEnabled = false
            lyAsist.isFocusable = false
            // Nested scrolling is off so the surrounding ScrollView alone scrolls; the list is
            // sized to full height further down.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                lyAsist.isNestedScrollingEnabled = false
            }
            lyAsist.adapter = objAdapter

            val pathImageAssist: ImageView = rootView.findViewById(R.id.imgAsist)
            val txvDescAssist: TextView = rootView.findViewById(R.id.txvDescAssist)
            val rlAsist: RelativeLayout = rootView.findViewById(R.id.rlAsist)

            // With 5 sorted items this picks item 4, the one the pairing loop left out.
            if (lstAssits2.size % 2 != 0) {
                val objAsistance = lstAssits2.last()

                val pathImage = System.getProperty("selvoto.g2g.images.url", activity!!.getString(R.string.path_image)) + objAsistance.icono
                txvDescAssist.text = objAsistance.nombre

                // Names over 20 characters get the wider dimension width_desc_assist_max for their
                // label.
                if (objAsistance.nombre!!.length > 20) {
                    val params = txvDescAssist.layoutParams
                    params.width = activity!!.resources.getDimensionPixelSize(R.dimen.width_desc_assist_max)
                    txvDescAssist.layoutParams = params
                }

                try {
                    Picasso.with(activity).load(pathImage).into(pathImageAssist)
                } catch (e: Exception) {
                    try {
                        Picasso.with(activity).load(pathImage).into(pathImageAssist)
                    } catch (e2: Exception) {
                        Log.d("LIST", "This offer not have images : $pathImage")
                    }
                }

                rlAsist.visibility = View.VISIBLE
                // Wires the single row to open the assistance modal for that item.
                this.setActions(rlAsist, objAsistance)
            }

            // Sizing must follow setting the adapter, because the measure pass asks the adapter
            // for each row view.
            this.setListViewHeightBasedOnChildren(lyAsist)
            objAdapter.notifyDataSetChanged()
            // Any exception above skips this line and shows an alert through MessageUtil, provided
            // the fragment is still attached.
            objScroll.isEnabled = true
        } catch (e: Exception) {
            activity?.let { MessageUtil.message("Alerta", "Error SelvoToG2G al cargar las asistencias", "", it) }
        }
    }

    /**
     * Overload for one assistance row; the host must be a PrincipalProductActivity, which opens
     * the modal.
     */
    private fun setActions(objAction: RelativeLayout, objAsistance: AsistenciaModel) {
        objAction.setOnClickListener {
            (activity as PrincipalProductActivity)!!.openModalAsistence(objAsistance)
        }
    }

    /**
     * Makes the list as tall as all its rows so it can sit inside the ScrollView without scrolling
     * on its own.
     */
    private fun setListViewHeightBasedOnChildren(listView: ListView) {

        val listAdapter = listView.adapter ?: return

        // The width spec is UNSPECIFIED, so row widths are not limited by the list's current width
        // during measuring.
        val desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.width, View.MeasureSpec.UNSPECIFIED)
        var totalHeight = 0
        var view: View? = null
        for (i in 0..(listAdapter.count -1)) {
            // The previous row view is passed back as convertView, so the adapter may reuse one
            // view for measuring every row.
            view = listAdapter.getView(i, view, listView)

            // The first row gets layout params so measure has params to work with; reused views
            // keep them.
            if (i == 0)
                view!!.layoutParams = ViewGroup.LayoutParams(desiredWidth, LinearLayout.LayoutParams.WRAP_CONTENT)

            view!!.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED)
            totalHeight += view!!.measuredHeight
        }
        val params = listView.layoutParams
        // Example: rows of 100, 120 and 110 px with a dividerHeight of 2 give 330 + 2 × 2 = 334
        // px.
        params.height = totalHeight + (listView.dividerHeight * (listAdapter.count -1))
        listView.layoutParams = params
    }

}
