package com.dalrira.speedmaster.util

import com.blankj.utilcode.util.SPStaticUtils

/** Stores whether the last disconnect was the user's. */
fun setUserDis(userDis: Boolean) {
    SPStaticUtils.put("userDis", userDis)
}

fun isUserDis(): Boolean = SPStaticUtils.getBoolean("userDis", false)
