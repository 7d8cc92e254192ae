package com.dalrira.speedmaster.util

/**
 * Byte counters and times of the last speed tick, kept between ticks of the speed result screen.
 */
object TrafficSpeed {
    var upBytes = 0L
    var lastTotalTx = 0L
    var lastUpTime = 0L
    var downBytes = 0L
    var lastTotalRx = 0L
    var lastDownTime = 0L
}
