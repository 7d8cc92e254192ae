/*
 * Shows a result screen that checks whether the network is reachable and shows live upload and
 * download rates. initView starts two coroutines tied to the lifecycle. The first runs on the IO
 * dispatcher: it resolves a host name, falls back to a shell ping, and switches to the main thread
 * only to update the status text and image. The second reads the device-wide byte counters once a
 * second, and each rate depends on the previous counter and time stored in TrafficSpeed. onStart
 * keeps requesting a native ad, and back presses may show an interstitial ad first.
 */
package com.dalrira.speedmaster

import android.content.Intent
import android.graphics.Color
import android.net.TrafficStats
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.dalrira.speedmaster.ad.AdFactory
import com.dalrira.speedmaster.base.BaseActivity
import com.dalrira.speedmaster.base.NoViewModel
import com.dalrira.speedmaster.databinding.ActivitySpeedResultBinding
import com.dalrira.speedmaster.util.TrafficSpeed
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.math.BigDecimal
import java.net.InetAddress
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ActivitySpeedResult : BaseActivity<NoViewModel, ActivitySpeedResultBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.setStatusBarColor(this, Color.parseColor("#022345"))
        mBinding.back.setOnClickListener { onBackPressed() }
        //ping
        lifecycleScope.launch(Dispatchers.IO) {
            // DNS lookup first, ping only when it fails
            val domain = ""
            // Because domain is empty, the host comes from the system property
            // speedmaster.dnsHost, or from its default when the property is unset.
            val host = if (TextUtils.isEmpty(domain)) System.getProperty("speedmaster.dnsHost", "www.baidu.com") else domain
            // A lookup that returns counts as reachable, while an UnknownHostException counts as
            // unreachable and triggers the ping fallback.
            var reachable = try {
                InetAddress.getByName(host) != null
            } catch (e: UnknownHostException) {
                e.printStackTrace()
                false
            }
            if (!reachable) reachable = ping()
            // When both checks fail, the status text and image keep what the layout sets.
            if (reachable) {
                withContext(Dispatchers.Main) {
                    mBinding.textView13.text = "Your network status is very good!"
                    mBinding.imageView11.setImageResource(R.drawable.bg_ip)
                }
            }
        }

        //speed
        lifecycleScope.launch {
            // This loop runs on the main dispatcher, so bindings are updated directly, and it
            // stops when the lifecycle scope is cancelled.
            while (isActive) {
                val totalTxBytes = TrafficStats.getTotalTxBytes()
                val txTime = System.currentTimeMillis()
                TrafficSpeed.upBytes = totalTxBytes - TrafficSpeed.lastTotalTx
                // The rate in KB/s is bytes divided by 1024, times 1000, over the elapsed
                // milliseconds, rounded to one decimal. For example, 204800 bytes over 2000 ms
                // gives 200 * 1000 / 2000.0 = 100.0.
                val upSpeed = BigDecimal(TrafficSpeed.upBytes / 1024 * 1000 / ((txTime - TrafficSpeed.lastUpTime) * 1.0))
                    .setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()
                // Storing the current counter and time makes them the baseline for the next
                // sample.
                TrafficSpeed.lastTotalTx = totalTxBytes
                TrafficSpeed.lastUpTime = txTime
                mBinding.textView11.text = "${upSpeed}KB/S"

                val totalRxBytes = TrafficStats.getTotalRxBytes()
                val rxTime = System.currentTimeMillis()
                TrafficSpeed.downBytes = totalRxBytes - TrafficSpeed.lastTotalRx
                val downSpeed = BigDecimal(TrafficSpeed.downBytes / 1024 * 1000 / ((rxTime - TrafficSpeed.lastDownTime) * 1.0))
                    .setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()
                TrafficSpeed.lastTotalRx = totalRxBytes
                TrafficSpeed.lastDownTime = rxTime
                mBinding.textView12.text = "${downSpeed}KB/S"
                // This pause sets the sampling interval, so about 1000 ms passes between samples.
                delay(1000)
            }
        }
    }

    // Runs a single ping through a shell; true when the exit code is 0
    private fun ping(): Boolean {
        val ip: String? = null
        // Because ip is null, the target comes from the system property speedmaster.pingAddress or
        // its default, and -c 1 sends a single echo request.
        val command = String.format("ping -c 1 %s", if (TextUtils.isEmpty(ip)) System.getProperty("speedmaster.pingAddress", "223.5.5.5") else ip)
        val commands = arrayOf(command)
        var process: Process? = null
        var os: DataOutputStream? = null
        var successResult: BufferedReader? = null
        var errorResult: BufferedReader? = null
        var result = -1
        try {
            // Commands go to the shell's standard input, and the exit line that follows makes the
            // shell terminate.
            process = Runtime.getRuntime().exec("sh", null, null)
            os = DataOutputStream(process.outputStream)
            for (cmd in commands) {
                if (cmd == null) continue
                os.write(cmd.toByteArray())
                os.writeBytes(System.lineSeparator())
                os.flush()
            }
            os.writeBytes("exit" + System.lineSeparator())
            os.flush()
            // The shell's exit status is that of ping, where 0 means a reply arrived. If anything
            // throws, result stays -1 and the method returns false.
            result = process.waitFor()
            successResult = BufferedReader(InputStreamReader(process.inputStream, "UTF-8"))
            errorResult = BufferedReader(InputStreamReader(process.errorStream, "UTF-8"))
            // drain the output streams
            if (successResult.readLine() != null) {
                while (successResult.readLine() != null) {
                }
            }
            if (errorResult.readLine() != null) {
                while (errorResult.readLine() != null) {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Each close has its own guard, so one failure does not skip the others.
            try {
                os?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                successResult?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                errorResult?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            process?.destroy()
        }
        return result == 0
    }


    override fun onDestroy() {
        super.onDestroy()
    }


    companion object {
        const val DEFAULT = 0
    }

    override fun initData() {
        mBinding.imageView11.setOnClickListener {
            lifecycleScope.launch {
                // Opens IpActivity and finishes this screen, so going back does not return here.
                val intent = Intent(this@ActivitySpeedResult, IpActivity::class.java)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // The preference tabFeatureBackAd, false by default, decides whether an interstitial ad is
        // shown before leaving.
        if (SPStaticUtils.getBoolean("tabFeatureBackAd", false)) {
            lifecycleScope.launch {
                AdFactory.show("int", "toolint", this@ActivitySpeedResult) {
                    // Going back happens in the ad callback, after the ad flow finishes.
                    super.onBackPressed()
                }
            }

        } else {
            super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        // toolsNav defaults to true, so the native ad is requested unless the preference turns it
        // off.
        if (SPStaticUtils.getBoolean("toolsNav", true)) {
            lifecycleScope.launch {
                while (true) {
                    // The ad is requested again each second until a view is added to the
                    // container, and then the loop exits.
                    if (mBinding.adContain.childCount == 0) {

                        val contain = mBinding.adContain

                        AdFactory.show("nav", "toolnav", this@ActivitySpeedResult, contain)
                        delay(1000)
                    } else {
                        break
                    }

                }
            }
        }
    }
}
