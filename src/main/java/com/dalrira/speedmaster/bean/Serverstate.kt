/*
 * Server status record of nullable fields, with country and an integer pingt.
 */
package com.dalrira.speedmaster.bean

data class Serverstate(
    val alis: String?,
    val country: String?,
    val hostp: String?,
    val pingt: Int?
) {
}
