/*
 * Reads the ad rule list from shared preferences and falls back to a built-in JSON default. It
 * then turns that list into the preload request list. getRule parses the JSON with Moshi into
 * Adconfig objects. getRequestList keeps the open entries and orders them by adht, highest first.
 */
package com.dalrira.speedmaster.ad

import android.util.Log
import com.blankj.utilcode.util.SPStaticUtils
import com.dalrira.speedmaster.bean.Adconfig
import com.dalrira.speedmaster.bean.Adfrom
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Calendar

/**
 * Hour 24 rolls over to 00:00 of the next day, kept in epoch seconds and computed once, when the
 * file is first loaded.
 */
var nextMidnight = Calendar.getInstance().apply {
    set(Calendar.HOUR_OF_DAY, 24)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.timeInMillis / 1000

//提取所有广告条件
fun getRule(): List<Adconfig>? {
    //get本地配置
    val jsonStr = SPStaticUtils.getString(
        "adConfig",
        "[{\"isopen\":true,\"location\":\"start\",\"adfrom\":[{\"btsize\":0,\"adtype\":\"start\",\"adht\":2,\"adid\":\"YOUR_START_AD_UNIT_ID\"}]},{\"isopen\":true,\"location\":\"connect\",\"adfrom\":[{\"btsize\":0,\"adtype\":\"int\",\"adht\":2,\"adid\":\"YOUR_CONNECT_AD_UNIT_ID\"}]},{\"isopen\":true,\"location\":\"report\",\"adfrom\":[{\"btsize\":0,\"adtype\":\"nav\",\"adht\":2,\"adid\":\"YOUR_REPORT_AD_UNIT_ID\"}]},{\"isopen\":true,\"location\":\"home\",\"adfrom\":[{\"btsize\":0,\"adtype\":\"ban\",\"adht\":2,\"adid\":\"YOUR_HOME_AD_UNIT_ID\"}]}]"
    )

    val moshi: Moshi = Moshi.Builder().build()
    val type = Types.newParameterizedType(List::class.java, Adconfig::class.java)
    val adapter: JsonAdapter<List<Adconfig>> = moshi.adapter(type)

    return adapter.fromJson(jsonStr)

}


fun getRequestList(): ArrayList<Adconfig>? {
    Log.d("AdFactory", "更新配置")
    // Entries whose isopen is false or null are dropped.
    val list = getRule()?.filter { it.isopen == true } as ArrayList<Adconfig>?

    // 对每个 Adconfig 中的 adfrom 进行降序排序
    list?.forEach {
        val adfrom = it.adfrom as ArrayList<Adfrom>? ?: return@forEach
        if (adfrom.size > 1) adfrom.sortByDescending { it.adht }
    }
    // 按第一个 adfrom 的 adht 降序排序
    if ((list?.size ?: 0) > 1)
        // Configs with a null or empty adfrom sort as adht 0, so configs whose top adht is 2 and 5
        // end up ordered 5, then 2.
        list?.sortByDescending { if (it.adfrom.isNullOrEmpty()) 0 else it.adfrom!![0].adht }

    return list
}
