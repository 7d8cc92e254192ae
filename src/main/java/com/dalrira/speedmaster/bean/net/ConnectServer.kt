/*
 * Server entry with address, country, delay, model, tag and port list; no field is nullable.
 */
package com.dalrira.speedmaster.bean.net

data class ConnectServer(
    val portInfo: List<PortInfo>,
    val vaddress: String,
    val vcountry: String,
    val vdelay: Int,
    val vmodel: Int,
    val vserverTag: String
)
