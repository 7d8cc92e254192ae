/*
 * Tests three tool screens: the speed result status line, the IP lookup label, and the hand-off
 * from the boost animation to its result screen. System properties steer where the screens look
 * (DNS host, ping address, IP address URL). After each test they are put back to the values they
 * had when the test class was built. settle() waits for a screen's Dispatchers.IO coroutines
 * before its views are read.
 */
package com.dalrira.speedmaster

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.SPStaticUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

@RunWith(RobolectricTestRunner::class)
class ToolScreensTest {
    /**
     * Captured when the test instance is built, before the test changes anything. A null value
     * means the property was unset, so restore clears it again.
     */
    private val saved = listOf("speedmaster.dnsHost", "speedmaster.pingAddress", "speedmaster.ipUrl")
        .associateWith { System.getProperty(it) }

    @After
    fun restore() = saved.forEach { (k, v) -> if (v == null) System.clearProperty(k) else System.setProperty(k, v) }

    private inline fun <reified A : ComponentActivity> launch(): A =
        Robolectric.buildActivity(A::class.java, Intent(RuntimeEnvironment.getApplication(), A::class.java)).setup().get()

    /** Runs the main looper until the screen's background work (its network check or lookup) has ended. */
    private fun settle(activity: ComponentActivity) {
        // Collects the direct children of the lifecycle scope's job that run on Dispatchers.IO.
        // Coroutines launched after this point are not watched.
        val io = activity.lifecycleScope.coroutineContext[Job]!!.children
            .filter { (it as CoroutineScope).coroutineContext[ContinuationInterceptor] === Dispatchers.IO }.toList()
        val end = System.currentTimeMillis() + 15_000
        // Waits for up to 15 s. The final idle runs whatever main-thread work the IO coroutines
        // posted last.
        while (io.any { it.isActive } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun text(activity: ComponentActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun speedResultStatusLine() {
        // With localhost as the DNS host, the lookup succeeds, so the status line is the good one
        // and the image is a bitmap.
        System.setProperty("speedmaster.dnsHost", "localhost")
        val good = launch<ActivitySpeedResult>()
        settle(good)
        assertEquals("Your network status is very good!", text(good, R.id.text_view13))
        assertTrue(good.findViewById<ImageView>(R.id.image_view11).drawable is BitmapDrawable) // bg_ip

        // Unreachable without sending anything: the lookup names an unknown interface, and the kernel
        // refuses a ping to a link-local address that has none.
        System.setProperty("speedmaster.dnsHost", "fe80::1%nosuchif")
        System.setProperty("speedmaster.pingAddress", "fe80::1")
        val bad = launch<ActivitySpeedResult>()
        settle(bad)
        // When the check fails, the status line keeps the checking text.
        assertEquals(bad.getString(R.string.tools_status_checking), text(bad, R.id.text_view13))
    }

    @Test
    fun ipLabelFromServedReply() {
        val base = "http://127.0.0.1:${apiserver.ApiServer.start()}"
        // A 404 reply without a success field leaves the label at its looking text.
        System.setProperty("speedmaster.ipUrl", "$base/missing") // 404, no "success"
        val failed = launch<IpActivity>()
        settle(failed)
        assertEquals(failed.getString(R.string.tools_ip_looking), text(failed, R.id.address))

        System.setProperty("speedmaster.ipUrl", "$base/json")
        val served = launch<IpActivity>()
        settle(served)
        // The label holds the IP address, a blank line, then country and city joined by a hyphen.
        assertEquals("Your current IP is:127.0.0.1\n\nLocation:United States-Los Angeles", text(served, R.id.address))
    }

    @Test
    fun boostEndOpensResultWithOrWithoutTheAd() {
        // Runs once with the boostInt preference true and once with it false. Both runs must open
        // ActivityBoostResult and finish the animation screen.
        for (ad in listOf(true, false)) {
            SPStaticUtils.put("boostInt", ad)
            val anim = launch<ActivityBoostAnim>()
            var next: Intent? = null
            val end = System.currentTimeMillis() + 20_000
            while (next == null && System.currentTimeMillis() < end) {
                Thread.sleep(20) // the animation file loads on a background thread
                // Advances 200 ms of looper time per pass, so the animation runs in fake time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                next = shadowOf(anim).nextStartedActivity
            }
            assertEquals(ActivityBoostResult::class.java.name, next?.component?.className)
            assertTrue(anim.isFinishing)
        }
        // Removes the flag so later tests do not see it.
        SPStaticUtils.remove("boostInt")
    }
}
