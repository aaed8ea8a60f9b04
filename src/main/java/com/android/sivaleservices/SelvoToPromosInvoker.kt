/*
 * Builds the Retrofit client for SelvoToPromosInterface and stores it in companion lateinit
 * fields, which must not be read before an instance exists. A plain client is built first and
 * replaced by one using TLSSocketFactory when that succeeds. Request and response envelopes are
 * mapped by Simple XML.
 */
package com.android.sivaleservices

import com.selvoto.services.TLSSocketFactory
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.simpleframework.xml.convert.AnnotationStrategy
import org.simpleframework.xml.core.Persister
import retrofit2.Retrofit
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

/**
 * Like SelvoToG2GInvoker, each new instance replaces the shared companion fields.
 */
class SelvoToPromosInvoker {
    companion object {
        lateinit var retrofit: Retrofit
        lateinit var selvoToPromosApi: SelvoToPromosInterface
    }

    init {
        // This plain client is built every time and is discarded when the TLS client below is
        // created.
        var client: OkHttpClient =
            OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS).build()

        try {
            // The assignment takes place only after build() returns, so an exception anywhere in
            // this chain keeps the plain client.
            client =
                OkHttpClient.Builder().sslSocketFactory(TLSSocketFactory())
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS).build()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            // Where OkHttp cannot read the trust manager behind a custom factory (the JVM), the
            // plain client is kept as well.
            e.printStackTrace()
        }

        // The base URL can be overridden with the selvoto.cms.url system property. It must end in
        // a slash so that Cms resolves beneath it.
        retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("selvoto.cms.url", "https://ws-prod.example/integration/Integracion/Servicios/App/"))
            .client(client)
            .addConverterFactory(
                SimpleXmlConverterFactory.createNonStrict(
                    Persister(AnnotationStrategy())
                )
            )
            .build()
        selvoToPromosApi = retrofit.create(SelvoToPromosInterface::class.java)
    }
}
