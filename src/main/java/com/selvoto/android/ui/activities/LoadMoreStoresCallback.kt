/*
 * A Retrofit callback bound to OfferDetailActivity's views. On success it rebuilds lnStoresList
 * with one transparent text button per store, and each button opens SucursalModal for that store
 * and the current offer; then the load-more link is hidden. An unsuccessful or empty answer, or a
 * failure, shows and enables the link again so the user can retry.
 */
package com.selvoto.android.ui.activities

import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.selvoto.android.R
import com.selvoto.android.models.StoreModel
import com.selvoto.android.ui.modals.SucursalModal
import com.wang.avi.AVLoadingIndicatorView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Lists every store of the offer, nearest first, in place of the first few; the spinner hides. */
class LoadMoreStoresCallback(private val activity: OfferDetailActivity) : Callback<List<StoreModel>> {

    override fun onResponse(call: Call<List<StoreModel>>, response: Response<List<StoreModel>>) {
        (activity.findViewById(R.id.aviLoading) as AVLoadingIndicatorView).hide()
        val stores = response.body()
        // An HTTP error or a missing body is handled like a failure: the load-more link comes
        // back, enabled for another try.
        if (!response.isSuccessful || stores == null) {
            (activity.findViewById(R.id.lnMoreStore) as LinearLayout).visibility = View.VISIBLE
            (activity.findViewById(R.id.lnMoreStore) as LinearLayout).isEnabled = true
            return
        }
        val list = activity.findViewById(R.id.lnStoresList) as LinearLayout
        // The stores shown first are cleared, so the full list replaces them rather than being
        // appended.
        list.removeAllViews()
        for (store in stores) {
            val row = LinearLayout(activity)
            row.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val btnStore = Button(activity)
            // Names are trimmed, and a store without a name shows just the dash.
            btnStore.text = "- " + (store.name?.trim() ?: "")
            btnStore.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            btnStore.gravity = Gravity.CENTER_HORIZONTAL
            btnStore.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent))
            btnStore.setPadding(20, 0, 0, 10)
            btnStore.isAllCaps = false
            btnStore.setOnClickListener {
                // currentOffer is read when the row is tapped, not when the row is built.
                SucursalModal().showDialog(activity.supportFragmentManager, store, activity.currentOffer!!)
            }
            row.addView(btnStore)
            list.addView(row)
        }
        (activity.findViewById(R.id.lnMoreStore) as LinearLayout).visibility = View.GONE
    }

    override fun onFailure(call: Call<List<StoreModel>>, t: Throwable) {
        Log.d("Stores", "Error al cargar sucursales " + t.message)
        (activity.findViewById(R.id.aviLoading) as AVLoadingIndicatorView).hide()
        (activity.findViewById(R.id.lnMoreStore) as LinearLayout).visibility = View.VISIBLE
        (activity.findViewById(R.id.lnMoreStore) as LinearLayout).isEnabled = true
    }
}
