/*
 * Logs the outcome of a request that reports viewed offers; neither branch changes any state or
 * reads the response body.
 */
package com.selvoto.android.ui.fragments

import android.util.Log
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TimerShowedCallback: Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Log.e("SEND SHOW", "Falló el envio de la ofertas vistas - ${t.message}")
    }

    /**
     * Any HTTP reply, including an error status, is logged as sent.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        Log.i("SEND SHOW", "Las ofertas vistas han sido enviadas")
    }
}
