/*
 * Handles the reply to marking a notification as read. Any HTTP response, successful or not,
 * clears the stored "idNotification" preference and logs the id held in the shared reference. A
 * transport failure only logs, leaving the stored id in place.
 */
package com.selvoto.android.ui.activities

import android.content.SharedPreferences
import android.util.Log
import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivityNotificationReadCallback internal constructor(private val sharedPreferences: SharedPreferences, private val idNotification: Ref.ObjectRef<String?>) : Callback<ResponseBody?> {
    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
        //VACÍO SU PROPIEDAD EN DEFINITIVO
        sharedPreferences.edit().let {
            it.putString("idNotification", "")
            it.apply()
        }

        Log.d("FCM", "Ya abrieron la notificacion ${idNotification.element}")
    }

    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        Log.d("Fallo", "succesNotification")
    }
}
