/*
 * Builds one shared Retrofit client and exposes it as yopterApi. init must run before yopterApi is
 * read, because both lateinit fields throw until it has run.
 */
package com.selvoto.android.utils.invokers

import com.google.gson.GsonBuilder
import com.android.sivaleservices.GsonUTCDateUtil
import com.selvoto.android.utils.interfaces.IApiYopter
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiYopterInvoke {

    companion object {
        private lateinit var retrofit: Retrofit
        lateinit var yopterApi: IApiYopter

        fun init() {
            val loggingInterceptor = HttpLoggingInterceptor()
            // BODY level logs the full request and response bodies and headers.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

            val clientBuilder = OkHttpClient.Builder()
            clientBuilder.readTimeout(60, TimeUnit.SECONDS)
            clientBuilder.connectTimeout(60, TimeUnit.SECONDS)
            clientBuilder.addInterceptor(loggingInterceptor)
            val client = clientBuilder.build()

            // Every Date field goes through GsonUTCDateUtil, and all other types keep Gson's
            // default mapping.
            val gson = GsonBuilder()
                .registerTypeAdapter(Date::class.java, GsonUTCDateUtil())
                .create()

            // The base URL can be overridden with the selvoto.yopter.url system property. Retrofit
            // rejects a base URL that does not end in a slash.
            retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("selvoto.yopter.url", "https://api.yopter.example/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build()

            // Calling init again builds a new client and replaces both fields.
            yopterApi = retrofit.create(IApiYopter::class.java)
        }
    }
}
