/*
 * Builds a Retrofit client for the IApiGeo endpoints and keeps it in companion fields, so one
 * instance serves the whole process. init must run before geoApi is read, because both fields are
 * lateinit and throw UninitializedPropertyAccessException while unset. Calling init again replaces
 * both fields.
 */
package com.selvoto.android.utils.invokers

import com.google.gson.GsonBuilder
import com.android.sivaleservices.GsonUTCDateUtil
import com.selvoto.android.utils.interfaces.IApiGeo
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiGeoInvoke {

    companion object {
        private lateinit var retrofit: Retrofit
        lateinit var geoApi: IApiGeo

        fun init() {
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

            val clientBuilder = OkHttpClient.Builder()
            // Connecting and reading may each wait up to 60 seconds before the call fails with a
            // timeout.
            clientBuilder.readTimeout(60, TimeUnit.SECONDS)
            clientBuilder.connectTimeout(60, TimeUnit.SECONDS)
            clientBuilder.addInterceptor(loggingInterceptor)
            val client = clientBuilder.build()

            // Date fields are converted by GsonUTCDateUtil in both directions instead of by Gson's
            // default date handling.
            val gson = GsonBuilder()
                .registerTypeAdapter(Date::class.java, GsonUTCDateUtil())
                .create()

            // The selvoto.geo.url system property overrides the built-in default. Retrofit throws
            // IllegalArgumentException if the base URL does not end in a slash.
            retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("selvoto.geo.url", "https://geoip-db.com/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build()

            geoApi = retrofit.create(IApiGeo::class.java)
        }
    }
}
