/*
 * Nullable outtimeout and type values, held in a ConnectWay's config list.
 */
package com.dalrira.speedmaster.bean.net

data class Config(
    val outtimeout: Int?,
    val type: Int?
)
