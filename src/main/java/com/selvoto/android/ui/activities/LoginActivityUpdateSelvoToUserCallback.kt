/*
 * Reports the outcome of an updateSelvoToUser call through MessageUtil and changes no UI or state.
 * A transport failure and a non-2xx status are both logged as FAILED, the latter with its status
 * code. Only a successful 2xx reply is logged as SUCCESSFUL.
 */
package com.selvoto.android.ui.activities

import com.selvoto.android.utils.MessageUtil
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivityUpdateSelvoToUserCallback internal constructor() : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        MessageUtil.setFabricMessage("Yopter", "FAILED", "Fallo al actualizar usuario OnFailure updateSelvoToUser")
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.isSuccessful && (response.code() in 200..299)) {
            MessageUtil.setFabricMessage("Yopter", "SUCCESSFUL", "Usuario actualizado correctamente updateSelvoToUser")
        }else {
            // A non-2xx reply is reported with its status code appended, e.g. "...
            // updateSelvoToUser 404".
            MessageUtil.setFabricMessage("Yopter", "FAILED", "Fallo al actualizar usuario código respuesta updateSelvoToUser " + response.code())
        }
    }
}
