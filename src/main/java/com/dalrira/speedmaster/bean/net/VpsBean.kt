/*
 * Wraps nullable VpsData together with a nullable message and status.
 */
package com.dalrira.speedmaster.bean.net

data class VpsBean(
    val data: VpsData?,
    val message: String?,
    val status: Int?
)
