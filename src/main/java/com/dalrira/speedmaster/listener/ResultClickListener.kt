package com.dalrira.speedmaster.listener

import android.app.Activity
import android.content.Intent
import android.view.View
import com.dalrira.speedmaster.IpActivity
import com.dalrira.speedmaster.SpeedActivity

/**
 * Result screen views: 0 opens the IP lookup, 1 the speed test (both close the result), 2 presses back.
 */
class ResultClickListener(private val activity: Activity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0, 1 -> {
                activity.startActivity(Intent(activity, if (index == 0) IpActivity::class.java else SpeedActivity::class.java))
                activity.finish()
            }
            else -> activity.onBackPressed()
        }
    }
}
