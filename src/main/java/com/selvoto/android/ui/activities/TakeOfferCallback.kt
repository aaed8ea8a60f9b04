/*
 * Handles the Retrofit reply to a take-offer request. A successful 2xx reply opens TakeOfferModal
 * with the response body and the owner activity's current offer, while a failed call is only
 * logged.
 */
package com.selvoto.android.ui.activities

import android.util.Log

import com.selvoto.android.models.responses.OfferTakenResponse
import com.selvoto.android.ui.modals.TakeOfferModal

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TakeOfferCallback(private val owner: TakeOfferClickListener) : Callback<OfferTakenResponse> {

    override fun onResponse(call: Call<OfferTakenResponse>, response: Response<OfferTakenResponse>) {


        if (response.isSuccessful && response.code() >= 200 && response.code() < 300) {

            val modal_done = TakeOfferModal()
            // body()!! assumes a successful reply always carries a body.
            modal_done.showDialog(owner.activity.supportFragmentManager, response.body()!!, owner.activity.currentOffer!!)
        }
    }

    override fun onFailure(call: Call<OfferTakenResponse>, t: Throwable) {
        Log.d("FalloTake", "Error al tomar oferta " + t.message)
    }
}
