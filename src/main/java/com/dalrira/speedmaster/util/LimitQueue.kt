package com.dalrira.speedmaster.util

import java.util.LinkedList
import java.util.Queue

/**
 * A queue that keeps only the last [limit] elements: offer drops the oldest when full.
 */
class LimitQueue<E>(private val limit: Int, private val queue: LinkedList<E> = LinkedList()) : Queue<E> by queue {
    override fun offer(e: E): Boolean {
        while (queue.size >= limit) queue.poll()
        return queue.offer(e)
    }
}
