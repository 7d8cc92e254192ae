/*
 * Holds seven nullable string fields, so any of them may be absent.
 */
package com.dalrira.speedmaster.bean.net

data class LocData(
    val country_l: String?,
    val country_s: String?,
    val ew: String?,
    val iphost: String?,
    val ns: String?,
    val sheng1: String?,
    val shi1: String?
)
