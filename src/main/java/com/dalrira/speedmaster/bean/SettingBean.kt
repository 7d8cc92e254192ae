/*
 * Setting row pairing a mutable, nullable img Int with a fixed title.
 */
package com.dalrira.speedmaster.bean

data class SettingBean(
    var img: Int?,
    val title: String?
) {
}
