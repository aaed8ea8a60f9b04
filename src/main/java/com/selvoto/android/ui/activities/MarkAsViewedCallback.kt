/*
 * The HTTP code goes to the debug log, error codes included, since onResponse receives those too;
 * on failure the message is logged instead. Nothing else changes.
 */
package com.selvoto.android.ui.activities

import android.util.Log
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The answer to marking an offer as viewed is only logged. */
class MarkAsViewedCallback : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        Log.d("Viewed", "Oferta marcada como vista: " + response.code())
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Log.d("Viewed", "Error al marcar la oferta como vista " + t.message)
    }
}
