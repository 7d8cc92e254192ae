/*
 * Response envelope pairing nullable status and message with an optional ConfigData payload.
 */
package com.dalrira.speedmaster.bean.net

data class ConfigBean(
    val data: ConfigData?,
    val message: String?,
    val status: Int?
)
