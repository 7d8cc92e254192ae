/*
 * Holds one immutable integer mode as its only data.
 */
package com.dalrira.speedmaster

class ConnectEvent(val mode: Int) {
}
