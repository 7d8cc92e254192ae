/*
 * Holds five nullable string fields; data-class equality compares all five.
 */
package com.dalrira.speedmaster.bean.net

data class VerData(
    val ivKey: String?,
    val opKey: String?,
    val vName: String?,
    val vPwd: String?,
    val vhost: String?
)
