package com.selvoto.services

import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import org.simpleframework.xml.convert.AnnotationStrategy
import org.simpleframework.xml.core.Persister

import retrofit2.Retrofit
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

class SelvoToInvoker {

    /**
     * These are shared by all instances and set only in init. Reading them before the first
     * SelvoToInvoker is built throws UninitializedPropertyAccessException, and each new instance
     * replaces both.
     */
    companion object {
        lateinit var selvoToApi: SelvoToInterface
        lateinit var retrofit: Retrofit
    }

    /**
     * Read only during init, so changing it later does not affect the retrofit already built.
     */
    var BASE_URL: String = System.getProperty("selvoto.vouchers.url", "https://wsapp.vouchers.example/app/Integracion/Servicios/")

    init {
        var okHttpClient: OkHttpClient =
            OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()
        // If TLSSocketFactory cannot be built, the plain client above is kept, with the same 60 s
        // timeouts.
        try {
            okHttpClient =
                OkHttpClient.Builder().sslSocketFactory(TLSSocketFactory())
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            // Where OkHttp cannot read the trust manager behind a custom factory (the JVM), the
            // plain client is kept as well.
            e.printStackTrace()
        }
        retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(SimpleXmlConverterFactory.createNonStrict(Persister(AnnotationStrategy())))
            .build()
        selvoToApi = retrofit.create(SelvoToInterface::class.java)
    }
}
