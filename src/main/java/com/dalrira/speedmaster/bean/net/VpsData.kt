/*
 * Both lists may be null, and so may each element in them.
 */
package com.dalrira.speedmaster.bean.net

data class VpsData(
    val certurl: String?,
    val certver: Int?,
    val vpsList: List<Vps?>?,
    val vpsproList: List<Vpspro?>?
)
