package com.dalrira.speedmaster.listener

import android.app.Activity
import android.content.Intent
import android.view.View
import com.dalrira.speedmaster.IpActivity
import com.dalrira.speedmaster.SpeedActivity

/**
 * Result screen views: 0 opens the IP lookup and closes the result (as the speed result's does),
 * 1 opens the speed test, 2 presses back.
 */
class ResultClickListener(private val activity: Activity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                activity.startActivity(Intent(activity, IpActivity::class.java))
                activity.finish()
            }
            1 -> activity.startActivity(Intent(activity, SpeedActivity::class.java))
            else -> activity.onBackPressed()
        }
    }
}
