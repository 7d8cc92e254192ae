/*
 * Holds ad configs, connect ways, size and time limits, and several ad and navigation flags. Every
 * field is nullable, so readers must handle missing values.
 */
package com.dalrira.speedmaster.bean.net

import com.dalrira.speedmaster.bean.Adconfig

data class ConfigData(
    val adconfigs: List<Adconfig>?,
    val connectWays: List<ConnectWay>?,
    val maxSize: Int?,
    val maxtime: Int?,
    val reLoadMinute: Int?,
    val sTime: Int?,
    val topTag: String?,
    val reportBackAd: Boolean?,
    val fbBackSize: Int?,
    val reportNavisFirst: Boolean?,
    val vpsBackAd: Boolean?,
    val navTapShow: Int?,
    val noVpnPackage: String?,
    val firstLaunchAdShow: Boolean?
    )
