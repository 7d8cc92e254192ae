/*
 * Ad placement settings: nullable ad sources, an open flag and a location.
 */
package com.dalrira.speedmaster.bean

data class Adconfig(
    val adfrom: List<Adfrom>?,
    val isopen: Boolean?,
    val location: String?
) {
}
