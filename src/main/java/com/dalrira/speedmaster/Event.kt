package com.dalrira.speedmaster

/**
 * Holds only the group name of the new node selection, fixed when the object is created.
 */
class Event(val name: String) {
}
