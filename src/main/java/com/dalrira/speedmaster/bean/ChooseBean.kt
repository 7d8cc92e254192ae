/*
 * Titled choice; its body-declared check flag is left out of equality and copy.
 */
package com.dalrira.speedmaster.bean

data class ChooseBean(
    val title: String?
) {
    var ischeck = false
}
