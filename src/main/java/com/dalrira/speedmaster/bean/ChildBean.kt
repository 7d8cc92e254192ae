/*
 * Named entry whose check flag and ping sit outside data-class equals and hashCode.
 */
package com.dalrira.speedmaster.bean

data class ChildBean(
    val name: String?,
    val sname: String?
) {
    var ischeck = false
    var ping = 1000f
}
