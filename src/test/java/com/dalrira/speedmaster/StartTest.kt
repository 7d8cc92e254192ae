/*
 * Checks that on a first run with cleared preferences, the splash screen routes to the privacy
 * screen and finishes itself. The test polls for up to 10 s, running the main looper and reading
 * the application's next started activity, because the start need not happen during setup().
 */
package com.dalrira.speedmaster

import android.content.Intent
import android.os.Looper
import com.blankj.utilcode.util.SPStaticUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstRunRoutesToPrivacy() {
        val app = RuntimeEnvironment.getApplication()
        // Confirms that the runner uses the app's own App class as the application.
        assertTrue(app is App)
        SPStaticUtils.clear() // utilcodex keeps one preferences instance for the whole test JVM
        val splash = Robolectric.buildActivity(StartActivity::class.java).setup()
        var next: Intent? = null
        val end = System.currentTimeMillis() + 10_000
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(app).nextStartedActivity
            // Sleeps only while nothing has been started yet.
            if (next == null) Thread.sleep(20)
        }
        assertEquals(PrivacyActivity::class.java.name, next?.component?.className)
        assertTrue(splash.get().isFinishing)
    }
}
