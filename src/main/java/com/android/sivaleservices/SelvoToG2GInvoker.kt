/*
 * Builds the Retrofit client for SelvoToG2GInterface in the constructor and publishes it through
 * companion lateinit fields. At least one instance must be created before those fields are read,
 * or they throw UninitializedPropertyAccessException, and every new instance replaces them. JSON
 * Date fields go through GsonUTCDateUtil. The HTTP client comes from a TLSSocketFactory builder
 * when that can be created, otherwise from the logging builder.
 */
package com.android.sivaleservices

import com.google.gson.GsonBuilder
import com.selvoto.services.TLSSocketFactory
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class SelvoToG2GInvoker {
    companion object {
        lateinit var retrofit: Retrofit
        lateinit var selvoToG2GApi: SelvoToG2GInterface
    }

    init {
        val logging = HttpLoggingInterceptor()
        // BODY level logs the headers and full bodies of every request and response.
        logging.level = HttpLoggingInterceptor.Level.BODY
        val httpClient = OkHttpClient.Builder()
        httpClient.readTimeout(60, TimeUnit.SECONDS)
        httpClient.connectTimeout(60, TimeUnit.SECONDS)
        httpClient.addInterceptor(logging)

        // Falls back to the logging client if the TLS socket factory cannot be created
        var httpClientTls = httpClient

        try {
            val builder = OkHttpClient.Builder()
                .sslSocketFactory(TLSSocketFactory())
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)

            // This runs only if the factory and builder calls all succeed, so any caught exception
            // leaves the logging builder in place. The TLS builder carries no logging interceptor.
            httpClientTls = builder
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            // Where OkHttp cannot read the trust manager behind a custom factory (the JVM), the
            // plain client is kept as well.
            e.printStackTrace()
        }

        // Building after the try means either builder yields the client.
        val client = httpClientTls.build()

        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, GsonUTCDateUtil())
            .create()
        // The base URL can be overridden with the selvoto.g2g.url system property. Retrofit
        // rejects a base URL whose path does not end in a slash.
        retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("selvoto.g2g.url", "https://rewards-api.example/api/v1/"))
            .addConverterFactory(
                GsonConverterFactory.create(gson)
            )
            .client(client)
            .build()
        selvoToG2GApi = retrofit.create(SelvoToG2GInterface::class.java)
    }
}
