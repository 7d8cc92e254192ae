/*
 * Wraps nullable VerData together with a nullable message and status.
 */
package com.dalrira.speedmaster.bean.net

data class VerBean(
    val data: VerData?,
    val message: String?,
    val status: Int?
)
