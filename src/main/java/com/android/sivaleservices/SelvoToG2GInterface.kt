/*
 * Declares the Retrofit calls for the JSON endpoints, each returning a Call that the caller must
 * execute or enqueue. Two of them take their whole address and an Authorization value from the
 * caller instead of using a fixed path.
 */
package com.android.sivaleservices

import com.android.sivaleservices.models.responses.AfluentaResponse
import com.android.sivaleservices.models.responses.AsistenciasResponse
import com.android.sivaleservices.models.responses.PopUpResponse
import com.android.sivaleservices.models.responses.ProductosResponse
import com.android.sivaleservices.models.responses.PromocionesResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Paths without a leading slash resolve under the base URL set in SelvoToG2GInvoker.
 */
interface SelvoToG2GInterface {
    @GET("promociones")
    fun getPromociones(): Call<PromocionesResponse>

    @GET("asistencias")
    fun getAsistencias(): Call<AsistenciasResponse>

    @GET
    fun getProductos(
        @Url url: String,
        @Header("Authorization") authorization: String
    ): Call<ProductosResponse>

    /**
     * The email argument is appended as an encoded email query parameter after whatever query the
     * url already has.
     */
    @GET
    fun getAfluenta(
        @Url url: String,
        @Header("Authorization") authorization: String,
        @Query("email") email: String
    ): Call<AfluentaResponse>

    @GET("appsivale/popup")
    fun getPopUp(): Call<PopUpResponse>
}
