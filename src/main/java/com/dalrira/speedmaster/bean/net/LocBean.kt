/*
 * Response envelope holding a nullable code and message around an optional LocData payload.
 */
package com.dalrira.speedmaster.bean.net

data class LocBean(
    val code: Int?,
    val data: LocData?,
    val message: String?
)
