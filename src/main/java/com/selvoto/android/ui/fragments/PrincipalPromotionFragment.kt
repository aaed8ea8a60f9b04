/*
 * Shows the month's promotions: onCreateView inflates the layout and starts an asynchronous fetch
 * through SelvoToG2GInvoker. A successful, non-empty response is split into pairs for
 * ListPromosAdapter, and an odd last promotion is shown alone in rlPromo, whose click asks
 * PrincipalProductActivity to open it. The bServG2G flag is kept across recreation through the
 * saved state. It must be set before a response arrives, because loadPromotions reads it with !!.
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
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.android.sivaleservices.SelvoToG2GInvoker
import com.android.sivaleservices.models.commons.PromocionModel
import com.android.sivaleservices.models.responses.PromocionesResponse
import com.selvoto.android.R
import com.selvoto.android.ui.activities.PrincipalProductActivity
import com.selvoto.android.ui.adapters.ListPromosAdapter
import com.squareup.picasso.Picasso

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PrincipalPromotionFragment : Fragment() {
    private lateinit var rootView: View
    /**
     * Passed to ListPromosAdapter; it is null until assigned by the owner or restored from saved
     * state.
     */
    var bServG2G: Boolean? = null

    override fun onCreateView(inflater: LayoutInflater, v: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The key is written only when the flag is non-null, so an absent key restores null.
        if (savedInstanceState != null) bServG2G = savedInstanceState.get("bServG2G") as Boolean?
        val font = Typeface.createFromAsset(activity!!.assets, "font/Avenir-Medium.ttf")
        rootView = inflater.inflate(R.layout.fragment_promotion, v, false)

        val txvDescription = rootView.findViewById<TextView>(R.id.txvDescription)
        txvDescription.typeface = font
        txvDescription.text = "¡Disfruta de la promoción del mes!"

        getPromotions()
        return rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        bServG2G?.let { outState.putBoolean("bServG2G", it) }
    }

    private fun getPromotions() {
        val callPromociones: Call<PromocionesResponse> = SelvoToG2GInvoker.selvoToG2GApi.getPromociones()

        callPromociones.enqueue(object : Callback<PromocionesResponse> {
            override fun onResponse(call: Call<PromocionesResponse>, response: Response<PromocionesResponse>) {
                // The response can arrive after the fragment is detached, when activity is null
                // and no views should be touched.
                if (activity == null) return
                if (response.isSuccessful) {
                    val res: PromocionesResponse = response.body()!!

                    val promotions: ArrayList<PromocionModel> = res.objects!! as ArrayList<PromocionModel>

                    // An empty list leaves the list view without an adapter.
                    if (promotions.isNotEmpty()) {
                        loadPromotions(promotions)
                    }
                }
            }

            override fun onFailure(call: Call<PromocionesResponse>, t: Throwable) {
                if (activity == null) return
                Toast.makeText(activity, "Error SelvoToG2G "+t.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun loadPromotions(lstPrommotions: ArrayList<PromocionModel>) {
        val lvPromos: ListView = rootView.findViewById(R.id.lvPromos)
        val imgPromo: ImageView = rootView.findViewById(R.id.imgPromo)
        val rlPromo: RelativeLayout = rootView.findViewById(R.id.rlPromo)

        val arrAllPromotions: ArrayList<ArrayList<PromocionModel>> = ArrayList()
        var i = 0

        try {
            // subList(i, i + 2) throws once a single item remains, which ends the loop; for 5
            // promotions the pairs are [0,1] and [2,3], and item 4 is left over.
            while (i < lstPrommotions.size) {
                val splitList: List<PromocionModel> = lstPrommotions.subList(i, i + 2)
                arrAllPromotions.add(ArrayList(splitList))
                i += 2
            }
        } catch (ex: Exception) {
            // An odd last promotion does not fit a pair; it is shown on its own below
        }

        val adapter = ListPromosAdapter(activity!!, arrAllPromotions, bServG2G!!)

        lvPromos.divider = null
        lvPromos.adapter = adapter
        
        // An odd count means the last promotion was not paired and gets the standalone row.
        if(lstPrommotions.size % 2 != 0) {
            val objPromotion: PromocionModel = lstPrommotions.last()
            // The image base comes from the system property selvoto.g2g.images.url when set,
            // otherwise from the path_image string resource, with the promotion's icono appended.
            val strImg: String = System.getProperty("selvoto.g2g.images.url", activity!!.getString(R.string.path_image))+objPromotion.icono
            try {
                val picasso = Picasso.with(activity)
                picasso.load(strImg).into(imgPromo)
            } catch (e: Exception) {
                // A failure to start loading is tried once more, then only logged.
                try {
                    val picasso = Picasso.with(activity)
                    picasso.load(strImg).into(imgPromo)
                } catch (e2: Exception) {
                    Log.d("LIST", "This offer not have images : $strImg")
                }
            }

            rlPromo.visibility = View.VISIBLE
            setAction(rlPromo, objPromotion)
        }

    }

    /**
     * The click casts the host activity to PrincipalProductActivity, so this fragment assumes that
     * host.
     */
    private fun setAction(objAction: RelativeLayout, objPromotion: PromocionModel) {
        objAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (activity as PrincipalProductActivity).openModalPromotion(objPromotion)
            }
        })
    }
}
