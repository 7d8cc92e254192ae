/*
 * Reports each paid AdMob impression to a backend. When an ad is paid for, the listener builds a
 * ValueUpBean from the ad value plus the placement, IP and unit ID given at construction. It then
 * decides whether to upload. If so, a coroutine adds the bean to the current settings JSON and
 * posts it through AdDataService.
 */
package com.dalrira.speedmaster.ad

import android.content.Context
import c2.PackageHelper
import com.alibaba.fastjson.JSONObject
import com.dalrira.speedmaster.App
import com.dalrira.speedmaster.bean.ValueUpBean
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import w.JsonHelper
import x1.AdDataService
import x1.AppSettings
import x1.NetworkClient

class AdValueListener(
    private val adPlacement: String?, // 广告位置
    private val ipAddress: String, // IP地址
    private val adUnitId: String, // 广告 ID
) : OnPaidEventListener {

    /**
     * 当广告展示后被调用，获取广告价值信息
     */
    override fun onPaidEvent(adValue: AdValue) {
        val currencyCode = adValue.currencyCode
        val precisionType = adValue.precisionType
        // valueMicros is in millionths of the currency unit, so 1500 means 0.0015.
        val valueMicros = adValue.valueMicros
        val valueUpBean = ValueUpBean(
            ip = ipAddress,
            ad_unit_id = adUnitId,
            currency_code = currencyCode,
            precision_type = precisionType,
            value_micros = valueMicros,
            ad_format = "admob",
            ad_placement = adPlacement
        )
        // A null App.context blocks the upload even when an IP is known.
        val context: Context? = App.context
        // Upload only when Google services are installed or an IP is known
        val shouldUpload = context != null &&
            (PackageHelper.getInstalledPackages(context).contains("com.google.android.gms") &&
                PackageHelper.getInstalledPackages(context).contains("com.google.android.gsf") ||
                ipAddress.isNotEmpty())
        // Because && binds tighter than ||, a non-empty IP alone is enough once a context exists.
        if (shouldUpload) {
            GlobalScope.launch {
                // The settings are reparsed on each event, so adDataList holds only this one bean.
                val jsonObject: JSONObject =
                    JsonHelper.parseObject(AppSettings.currentSettings.toString())
                jsonObject.put("adDataList", listOf(valueUpBean))
                val requestBody = jsonObject.toString()
                    .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                try {
                    // execute() blocks the coroutine's thread, and any failure is only printed,
                    // with no retry.
                    NetworkClient.client.create(AdDataService::class.java)
                        .uploadAdData(requestBody)?.execute()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
