package com.dalrira.speedmaster.listener

import android.app.Activity
import android.view.View

/**
 * The back view: closes the screen.
 */
class BackClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
