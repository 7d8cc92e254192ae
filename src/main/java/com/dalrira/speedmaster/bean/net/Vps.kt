/*
 * Describes one Vps entry with nullable strings and integers, plus two mutable properties declared
 * in the body.
 */
package com.dalrira.speedmaster.bean.net

data class Vps(
    val city: String?,
    val countryname: String?,
    val groupname: String?,
    val icon: String?,
    val ikevport: String?,
    val ip: String?,
    val name: String?,
    val overload: Int?,
    val s_country: String?,
    val tcpport: String?,
    val value: Int?
) {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore ischeck and
     * ping.
     */
    var ischeck: Boolean = false
    /**
     * Starts at 1000F until it is reassigned.
     */
    var ping: Float = 1000F
}
