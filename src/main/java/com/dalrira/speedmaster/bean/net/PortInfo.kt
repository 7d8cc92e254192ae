/*
 * Pairs a non-null port string with three non-null integer fields.
 */
package com.dalrira.speedmaster.bean.net

data class PortInfo(
    val code: Int,
    val port: String,
    val time: Int,
    val type: Int
)
