/*
 * Handles the offer list returned for a push notification and opens the detail screen for the
 * first offer only, posting MainActivityOfferDetailRunnable to the UI thread. An empty list, an
 * HTTP error or a transport failure is only logged.
 */
package com.selvoto.android.ui.activities

import android.util.Log
import com.selvoto.android.models.OfferModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivityPushNotificationCallback internal constructor(internal val activity: MainActivity) : Callback<List<OfferModel>> {
    override fun onFailure(call: Call<List<OfferModel>>, t: Throwable) {
        Log.d("MAIN", "ERROR")
    }

    override fun onResponse(call: Call<List<OfferModel>>, response: Response<List<OfferModel>>) {
        if (response.isSuccessful) {
            if (response.body()!!.isNotEmpty()) {
                val offer = response.body()!![0] as OfferModel

                activity.runOnUiThread(MainActivityOfferDetailRunnable(this, offer))
            } else {
                Log.d("MAIN", "No hay valores")
            }
        } else {
            Log.d("MAIN", response.toString())
        }
    }

}
