/*
 * Declares the SOAP operations of one service. All three POST an XML envelope to the same Cms path
 * and differ only in their SOAPAction header and envelope types. Bodies and replies are converted
 * by the Simple XML converter set up in SelvoToPromosInvoker.
 */
package com.android.sivaleservices

import com.android.sivaleservices.models.envelopes.CatalogoGirosEnvelope
import com.android.sivaleservices.models.envelopes.GasolineriasEnvelope
import com.android.sivaleservices.models.envelopes.GasolineriasResponseEnvelope
import com.android.sivaleservices.models.envelopes.NotificacionesEnvelope
import com.android.sivaleservices.models.responses.CatalogoGirosResponseEnvelope
import com.android.sivaleservices.models.responses.NotificacionesResponseEnvelope
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface SelvoToPromosInterface {

    /**
     * Retrofit applies the Content-Type given here to the converted body, so the server receives
     * text/xml with UTF-8 rather than the converter's default type.
     */
    @Headers("SOAPAction: http://services.example/exposition/servicios/app/cms/catalogoGiros", "Content-Type: text/xml;charset=UTF-8")
    @POST("Cms")
    fun catalogoGiros(@Body envelope: CatalogoGirosEnvelope): Call<CatalogoGirosResponseEnvelope>

    @Headers("SOAPAction: http://services.example/exposition/servicios/app/cms/gasolinerias", "Content-Type: text/xml;charset=UTF-8")
    @POST("Cms")
    fun gasolinerias(@Body envelope: GasolineriasEnvelope): Call<GasolineriasResponseEnvelope>

    @Headers("SOAPAction: http://services.example/exposition/servicios/app/cms/notificaciones", "Content-Type: text/xml;charset=UTF-8")
    @POST("Cms")
    fun notificaciones(@Body envelope: NotificacionesEnvelope): Call<NotificacionesResponseEnvelope>
}
