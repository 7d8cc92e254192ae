package com.dalrira.speedmaster.util

import java.net.InetAddress

object PingUtil {
    /**
     * Round-trip time to [ip] in ms, 1000 when there is no answer within a second.
     */
    fun ping(ip: String): Float {
        return try {
            val start = System.nanoTime()
            if (InetAddress.getByName(ip).isReachable(1000)) (System.nanoTime() - start) / 1000000f else 1000f
        } catch (e: Exception) {
            1000f
        }
    }
}
