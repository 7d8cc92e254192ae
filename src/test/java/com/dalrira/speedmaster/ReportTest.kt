/*
 * Checks the report screen after a connection and after a disconnect: its state label, node name,
 * session timer, traffic units and rating bar. report() builds ReportActivity with a "time" extra
 * and makes its window visible. rate() taps the rating bar at a given star and returns the intent
 * that was started. The first test connects the VPN core to a local port once node loading has
 * settled. The second test passes a start time 65 s in the past with no connection.
 */
package com.dalrira.speedmaster

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.SPStaticUtils
import com.dalrira.speedmaster.util.VpnUtils
import com.dalrira.vpncore.base.VPN.VPNState
import com.dalrira.vpncore.bean.ConnectTask
import com.dalrira.vpncore.bean.Connection
import com.dalrira.openvpn.OpenVpn
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import per.wsj.library.AndRatingBar
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReportTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { apiserver.ApiServer.start() }
    }

    /** Robolectric keeps the window hidden on SDK 35; it is shown to the views as Android would. */
    private fun report(time: Long = 0) = Robolectric.buildActivity(ReportActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ReportActivity::class.java).putExtra("time", time)).setup().get()
        .apply { window.decorView.dispatchWindowVisibilityChanged(View.VISIBLE) }

    /** Taps the report's rating bar at [stars] and returns what it opened. */
    private fun rate(a: ReportActivity, stars: Int): Intent {
        val bar = a.findViewById<AndRatingBar>(R.id.andRatingBar)
        // Aims the tap at the middle of the chosen star. For a 500 px bar with 10 px padding on
        // each side, 3 stars gives x = 10 + 480 × 2.5 / 5 = 250.
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * (stars - 0.5f) / 5
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1f, 0))
        return shadowOf(a).nextStartedActivity
    }

    @Test fun connectedReportShowsNodeTimeTrafficAndRatesOnce() {
        awaitNodesLoaded()
        // The node is set only after loading has settled, because loading ends by resetting
        // fastVpsNode.
        VpnUtils.fastVpsNode = App.vpslist.flatMap { it.childs!! }.first { it.name == "DE-Frankfurt-1" }
        // One OpenVPN task with a single connection to the local port.
        App.vpn!!.autoConnect(RuntimeEnvironment.getApplication(),
            listOf(ConnectTask(OpenVpn.TYPE, listOf(Connection("", "127.0.0.1", "18431", false, 5)))))
        awaitMain { App.vpn!!.vpnState == VPNState.CONNECTED }
        val a = report()
        assertEquals(" Connect Success!", a.textOf(R.id.textState))
        assertEquals("DE-Frankfurt-1", a.textOf(R.id.countryName))
        // Advancing 5.5 s of looper time moves the timer on by 5 whole seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500))
        assertEquals("00:00:05", a.textOf(R.id.timer))
        // Waits until the traffic callback has written a download value. These small counts carry
        // KB labels.
        awaitMain { a.textOf(R.id.downV) != "0" }
        assertEquals("Download:KB Upload:KB", a.textOf(R.id.downT) + " " + a.textOf(R.id.upT))
        // Five stars goes to the store. The next report then hides the rating block, because the
        // rated flag is now stored.
        assertEquals("https://play.google.com/store/apps/details?id=com.dalrira.speedmaster", rate(a, 5).dataString)
        assertEquals(View.GONE, report().findViewById<View>(R.id.constraintLayout).visibility)
        // Clearing the flag lets a third report show the bar again, and there two stars opens a
        // mail chooser.
        SPStaticUtils.remove("israring")
        val mail = rate(report(), 2).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:feedback@mail.example", mail.dataString)
        // Disconnects and waits until the VPN is inactive, so later tests start disconnected.
        App.vpn!!.disconnect()
        awaitMain { !App.vpn!!.isActive }
    }

    @Test fun reportAfterDisconnectFreezesTheSessionTime() {
        // With a start time 65 s back and no connection, both the speed block and the rating block
        // are hidden, and the timer shows 00:01:05.
        val a = report(SystemClock.elapsedRealtime() - 65_000)
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.speed, R.id.constraintLayout).map { a.findViewById<View>(it).visibility })
        assertEquals("00:01:05", a.textOf(R.id.timer))
        // Real time and looper time both move on while the timer keeps 00:01:05, so the shown time
        // stays frozen.
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals("00:01:05", a.textOf(R.id.timer))
        // each label takes its own value's unit
        a.onByteCountChange(204_800, 500, 0, 0)
        awaitMain { a.textOf(R.id.downV) == "0.2" }
        assertEquals("Download:MB Upload:KB", a.textOf(R.id.downT) + " " + a.textOf(R.id.upT))
    }
}
