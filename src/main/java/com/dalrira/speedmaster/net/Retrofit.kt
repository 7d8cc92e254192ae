/*
 * Holds one process-wide Retrofit instance, built when the object is first accessed. Its OkHttp
 * client logs each request and response with bodies, then passes each request through
 * EncryptInterceptor. It converts JSON with Gson against a base URL that a system property can
 * override.
 */
package com.dalrira.speedmaster.net

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.converter.gson.GsonConverterFactory

object Retrofit {

    /**
     * Read once, when the object initializes; the system property wins over the default.
     */
    private val BASE_URL = System.getProperty("speedmaster.apiBase", "https://api.vpn-service.example")

    /**
     * Application interceptors run in the order added, so logging sees each request before
     * EncryptInterceptor does.
     */
    private fun initClient():OkHttpClient{
        var client = OkHttpClient.Builder()
        // Only the connect timeout is raised; read and write timeouts keep OkHttp's defaults.
        client.connectTimeout(60L, TimeUnit.SECONDS)

        logging.setLevel(HttpLoggingInterceptor.Level.BODY)
        client.addInterceptor(logging)
        client.addInterceptor(EncryptInterceptor())

        return client.build()
    }

    /**
     * Must stay declared above retrofit: object initializers run top to bottom, and initClient
     * reads this field while retrofit is being built.
     */
    val logging = HttpLoggingInterceptor()

    val retrofit: retrofit2.Retrofit = retrofit2.Retrofit.Builder()
        .client(initClient())
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
