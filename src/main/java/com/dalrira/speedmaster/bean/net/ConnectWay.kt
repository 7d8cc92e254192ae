/*
 * Pairs an optional mode number with an optional list of Config entries.
 */
package com.dalrira.speedmaster.bean.net

data class ConnectWay(
    val config: List<Config>?,
    val mode: Int?
)
