/*
 * One ad source entry; every field is nullable, as in Adconfig's list.
 */
package com.dalrira.speedmaster.bean

data class Adfrom(
    val adht: Int?,
    val adid: String?,
    val adtype: String?,
    val btsize: Int?
) {
}
