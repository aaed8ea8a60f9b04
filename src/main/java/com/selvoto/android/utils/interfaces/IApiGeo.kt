/*
 * Retrofit interface for a JSON service whose GET on json/ returns a LastKnownLocationModel for
 * the calling device.
 */
package com.selvoto.android.utils.interfaces

import com.selvoto.android.models.LastKnownLocationModel
import retrofit2.Call
import retrofit2.http.GET

interface IApiGeo {

    /** Locates the device by the address its request comes from. */
    @GET("json/")
    fun login(): Call<LastKnownLocationModel>
}
