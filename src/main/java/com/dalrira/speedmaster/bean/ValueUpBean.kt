/*
 * Immutable record tying an IP and unitid to a currency value.
 */
package com.dalrira.speedmaster.bean

data class ValueUpBean(
    val ip:String,
    val unitid:String,
    val currencyCode:String,
    val precisionType:Int,
    val values:Long,
    val adcode:String,
    val adformat:String

)
