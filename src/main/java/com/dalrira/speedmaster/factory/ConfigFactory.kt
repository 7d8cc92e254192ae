/*
 * Copies the fields of a fetched ConfigBean into shared preferences, then rebuilds the cached rule
 * list from storage and stores the ad config. The rule list is first read when the object is
 * initialised, from the stored JSON or a built-in default.
 */
package com.dalrira.speedmaster.factory

import com.blankj.utilcode.util.SPStaticUtils
import com.dalrira.speedmaster.ad.AdFactory
import com.dalrira.speedmaster.bean.net.ConfigBean
import com.dalrira.speedmaster.bean.net.ConnectWay
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object ConfigFactory{
  var rule: List<ConnectWay> = initRule()

  fun saveToSp(bean: ConfigBean) {
    // A null field skips its put, so the earlier stored value stays.
    bean.data?.sTime?.let {
      SPStaticUtils.put("sTime",it)
    }
    bean.data?.maxSize?.let {
      SPStaticUtils.put("maxSize",it)
    }
    bean.data?.maxtime?.let {
      SPStaticUtils.put("maxtime",it)
    }
    bean.data?.reLoadMinute?.let {
      SPStaticUtils.put("reLoadMinute",it)
    }
    bean.data?.navTapShow?.let {
      SPStaticUtils.put("navTapShow",it)
    }
    bean.data?.reportBackAd?.let {
      SPStaticUtils.put("reportBackAd",it)
    }
    bean.data?.vpsBackAd?.let {
      SPStaticUtils.put("vpsBackAd",it)
    }
    bean.data?.fbBackSize?.let {
      SPStaticUtils.put("fbBackSize",it)
    }
    bean.data?.reportNavisFirst?.let {
      SPStaticUtils.put("reportNavisFirst",it)
    }
    // Unlike the fields around them, these two are written without a null check.
    SPStaticUtils.put("noVpnPackage",bean.data?.noVpnPackage)
    SPStaticUtils.put("topTag",bean.data?.topTag)
    bean.data?.connectWays?.let {
      // Stored as JSON so initRule can parse it back.
      SPStaticUtils.put("rule",Gson().toJson(it))
    }
    bean.data?.firstLaunchAdShow?.let {
      SPStaticUtils.put("firstLaunchAdShow",it)
    }
    // Must run after the rule put above to pick up the new list.
    rule = initRule()
    refreshAdConfig(bean)
  }

  fun refreshAdConfig(data: ConfigBean) {
    // Written before AdFactory.init runs.
    SPStaticUtils.put("adConfig", Gson().toJson(data.data?.adconfigs))
    AdFactory.init()
  }

  // Reads the stored connect rules, falling back to the built-in default list
  fun initRule(): List<ConnectWay> {
    // The three-entry default is used only when no rule key is stored.
    val string =
      SPStaticUtils.getString("rule", """[{"mode":1,"config":[{"outtimeout":15,"type":2}]},{"mode":2,"config":[{"outtimeout":15,"type":2}]},{"mode":1,"config":[{"outtimeout":15,"type":1}]}]""")
    val type = object : TypeToken<List<ConnectWay?>?>() {}.type
    return Gson().fromJson(string, type)
  }
}
