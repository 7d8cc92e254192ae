/*
 * Declares the Retrofit HTTP API for the backend. Each method POSTs a request body built by the
 * caller and returns an unexecuted Call. Gson turns that Call's response into a bean, or the
 * response stays a raw ResponseBody.
 */
package com.dalrira.speedmaster.net

import com.dalrira.speedmaster.bean.net.ConfigBean
import com.dalrira.speedmaster.bean.net.LocBean
import com.dalrira.speedmaster.bean.net.VerBean
import com.dalrira.speedmaster.bean.net.VpsBean

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface NetService {

    /**
     * The leading slash makes Retrofit resolve each path against the host root of the base URL,
     * dropping any path the base URL has.
     */
    @POST("/config")
    fun getConfig(@Body body: RequestBody): Call<ConfigBean>

    @POST("/vpslist")
    fun getVps(@Body body: RequestBody): Call<VpsBean>

    @POST("/loc")
    fun getLocation(@Body body: RequestBody): Call<LocBean>

    @POST("/upstate")
    fun upState(@Body json: RequestBody): Call<ResponseBody>

    @POST
    fun getVer(@Body body: RequestBody,@Url url: String): Call<VerBean>

    @POST("/ping")
    fun upPing(@Body json: RequestBody): Call<ResponseBody>
}
