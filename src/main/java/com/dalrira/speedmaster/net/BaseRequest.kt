/*
 * Builds the shared JSON fields sent with each request and wraps a JSON object as a UTF-8 JSON
 * RequestBody. androidid and loc are read once, on first use of the object, while getcommon reads
 * the time, version, ad id and VPN state again on each call. getRequest falls back to getcommon,
 * so callers with no extra fields send only the shared set.
 */
package com.dalrira.speedmaster.net

import android.content.res.Resources
import android.os.Build

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LanguageUtils
import com.dalrira.speedmaster.App

import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONObject

object BaseRequest {
    var androidid = DeviceUtils.getAndroidID()

    /**
     * From Android N the system locale is a list and the first entry's country is taken; older
     * versions read the single locale field.
     */
    var loc =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Resources.getSystem().configuration.locales[0].country
            } else {
                Resources.getSystem().configuration.locale.country
            }

    fun getcommon() = JSONObject().apply {
        put("sheild", androidid)
        put("ver1", AppUtils.getAppVersionCode())
        put("adId", App.googleid)
        put("sdkv", DeviceUtils.getSDKVersionCode())
        put("lang1", LanguageUtils.getSystemLanguage().language)
        put("country1", loc)
        put("time1", System.currentTimeMillis())
        put("sim1", "")
        put("simcountry1", "")
        // A null App.vpn is sent as false.
        put("vpnc", App.vpn?.isActive ?: false)
        put("pkg1", AppUtils.getAppPackageName())
    }

    fun getRequest(json: JSONObject = getcommon()): RequestBody {
        return RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), json.toString())
    }

    fun getSystemLanguage(): String {
        return Locale.getDefault().language
    }
}
