/*
 * An OkHttp interceptor that rewrites non-GET request bodies on the way out and their replies on
 * the way back. A POST body is read into bytes, passed through FooTools.ey, gzipped by compress
 * and sent with a pkg header. The reply body goes through uncompress and then FooTools.dy before
 * callers see it. GET requests, and requests whose body is empty, are sent as plain GETs.
 */
package com.dalrira.speedmaster.net

import android.util.Log

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.goodl.aes.FooTools

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import okio.Buffer

class EncryptInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBody = request.body

        // The method comparison ignores case, so both "GET" and "get" take this branch.
        return if (request.method.equals("get", true)) {
            chain.proceed(request.newBuilder().get().build())
        } else {
            val buffer = Buffer()
            requestBody?.writeTo(buffer)
            val bytes = buffer.readByteArray()
            // An absent body writes nothing, so it also lands here and is sent as a GET.
            if (bytes.isEmpty()) {
                return chain.proceed(request.newBuilder().get().build())
            }
            LogUtils.json("NET125 " + chain.request().url + "-->", String(bytes))
            try {
                // Order matters: FooTools.ey runs first and compress second, and the reply is
                // undone in reverse, uncompress and then FooTools.dy.
                val gzip = compress(FooTools.ey(bytes))
                val build = request.newBuilder().apply {
                    addHeader("pkg", AppUtils.getAppPackageName())
                    requestBody?.let {
                        post(gzip.toRequestBody(it.contentType(), 0, gzip.size))
                    }
                }.build()
                val response = chain.proceed(build)
                // bytes() reads and closes the original body, so the response has to be rebuilt
                // with a new body below.
                val res = response.body?.bytes()?.run {
                    if (isNotEmpty()) {
                        FooTools.dy(uncompress(this))
                    } else {
                        null
                    }
                }
                // An empty reply leaves res null, so the built response gets an empty body.
                val newBody = (res ?: ByteArray(0)).toResponseBody(response.body?.contentType())
                res?.run {
                    LogUtils.json("<--NET125 " + chain.request().url, String(this))
                }
                return response.newBuilder().body(newBody).build()
            } catch (e: Exception) {
                Log.e("M125", e.message + "")
                // The failure goes to the call's onFailure; the request is not sent again.
                throw if (e is IOException) e else IOException(e)
            }
        }
    }


    /**
     * Returns the gzip bytes of the input. If writing fails, the streams are closed and the input
     * is returned unchanged.
     */
    fun compress(byteArray: ByteArray): ByteArray {
        val bos = ByteArrayOutputStream()
        var gzip: GZIPOutputStream? = null
        try {
            gzip = GZIPOutputStream(bos)
            gzip.write(byteArray)
            gzip.finish()
            return bos.toByteArray()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            bos.close()
            gzip?.close()
        }
        return byteArray
    }


    /**
     * Reads the whole gzip stream into memory in 20 KB chunks. Input that is not gzip makes
     * GZIPInputStream throw an IOException, which intercept rethrows.
     */
    fun uncompress(byteArray: ByteArray): ByteArray {
        val bos = ByteArrayOutputStream()
        val bis = ByteArrayInputStream(byteArray)
        val bufSize = 1024 * 20
        val buf = ByteArray(bufSize)
        val gzip = GZIPInputStream(bis)
        var len: Int
        // read returns -1 at the end of the stream, which ends the loop.
        while (gzip.read(buf).also { len = it } > 0) {
            bos.write(buf, 0, len)
        }
        gzip.close()
        return bos.toByteArray()
    }
}
