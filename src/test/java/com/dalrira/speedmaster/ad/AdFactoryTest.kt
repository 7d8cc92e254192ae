/*
 * Tests AdFactory's pool of ad tasks against stored ad configs: loading, showing at a place,
 * fallbacks, weights and reloading. load() stores an "adConfig" JSON array of places, rebuilds and
 * clears the pool, then loads every task. Each place has an open flag, a location and adfrom
 * entries with type, adht weight and unit id. show() calls AdFactory.show from a main-dispatcher
 * coroutine, runs the looper, and reports whether the after callback ran. A task that has been
 * shown is replaced by a new one in the pool, which the tests detect by identity with assertSame
 * and assertNotSame.
 */
package com.dalrira.speedmaster.ad

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import com.dalrira.speedmaster.net.Retrofit
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAdView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdFactoryTest {
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        // Start-up's served /config replaces the stored ad config: let its calls end (0.5 s quiet) first.
        val calls = (Retrofit.retrofit.callFactory() as OkHttpClient).dispatcher
        var quiet = 0
        while (quiet < 10) {
            quiet = if (calls.runningCallsCount() + calls.queuedCallsCount() == 0) quiet + 1 else 0
            Thread.sleep(50)
        }
        // A plain Activity hosts the loads and shows.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * The default unit id holds the type and weight, for example "unit-int-2".
     */
    private fun from(type: String, ht: Int, id: String = "unit-$type-$ht") =
        """{"btsize":0,"adtype":"$type","adht":$ht,"adid":"$id"}"""

    private fun place(location: String, vararg from: String, open: Boolean = true) =
        """{"isopen":$open,"location":"$location","adfrom":[${from.joinToString(",")}]}"""

    // Stores the config and loads the pool as the splash does; a show launched first runs before the loads end.
    private fun load(vararg places: String, first: (() -> Unit)? = null) {
        SPStaticUtils.put("adConfig", "[${places.joinToString(",")}]")
        // Clearing the pool before init leaves only the tasks this config produces.
        AdFactory.getPool().clear()
        AdFactory.init()
        // Runs before loadAll, so a show launched here finds its task not yet loaded.
        first?.invoke()
        AdFactory.loadAll(activity)
        // Idling runs the load work queued on the main looper. The tests then expect tasks to be
        // loaded.
        shadowOf(Looper.getMainLooper()).idle()
    }

    // Shows through AdFactory.show; done() tells whether after() ran.
    private fun launchShow(type: String, place: String, container: FrameLayout? = null): () -> Boolean {
        var done = false
        // The coroutine runs only when the main looper runs, so launchShow returns before show has
        // been called.
        GlobalScope.launch(Dispatchers.Main) { AdFactory.show(type, place, activity, container) { done = true } }
        return { done }
    }

    private fun show(type: String, place: String, container: FrameLayout? = null): Boolean {
        val done = launchShow(type, place, container)
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    private fun task(place: String) = AdFactory.getPool().first { it.place == place }

    @Test
    fun loadedAdsShowAtTheirPlacesAndThePoolReloads() {
        load(place("connect", from("int", 2)), place("home", from("ban", 2)), place("report", from("nav", 2)))
        val connect = task("connect")
        assertTrue(AdFactory.getPool().all { it.isLoaded })

        // Showing the interstitial at connect replaces that task with a new, loaded one.
        assertTrue(show("int", "connect"))
        assertNotSame(connect, task("connect"))
        assertTrue(task("connect").isLoaded)

        val home = FrameLayout(activity)
        assertTrue(show("ban", "home", home))
        // The banner show adds an AdView, whose first child is a TextView reading "Ad".
        val banner = home.getChildAt(0) as AdView
        assertEquals("Ad", (banner.getChildAt(0) as TextView).text.toString())

        val report = FrameLayout(activity)
        assertTrue(show("nav", "report", report))
        val title = (report.getChildAt(0) as NativeAdView).findViewById<TextView>(com.dalrira.speedmaster.R.id.title_text_view)
        assertEquals("Ad", title.text.toString())
    }

    @Test
    fun notYetLoadedShowsNothingAndGoesOn() {
        var done = { false }
        // The show starts before the loads end. It shows nothing yet still calls after, and the
        // load then finishes anyway.
        load(place("start", from("start", 2))) { done = launchShow("start", "start") }
        assertTrue(done())
        assertTrue(task("start").isLoaded)
    }

    @Test
    fun blankUnitLeavesThePlaceWithoutTaskAndGoesOn() {
        // A unit id of one space creates no task for the place, and show still calls after.
        load(place("connect", from("int", 2, " ")))
        assertTrue(AdFactory.getPool().isEmpty())
        assertTrue(show("int", "connect"))
    }

    @Test
    fun startFallsBackToInterstitialAndHomeToNative() {
        // Start has only an int unit and home only a nav unit. Start shows the interstitial task
        // and replaces it, and a banner request at home puts a NativeAdView in the container.
        load(place("start", from("int", 2)), place("home", from("nav", 2)))
        val start = task("start")
        assertTrue(show("start", "start"))
        assertNotSame(start, task("start"))

        val home = FrameLayout(activity)
        assertTrue(show("ban", "home", home))
        assertTrue(home.getChildAt(0) is NativeAdView)
    }

    @Test
    fun higherWeightWinsAndTiesGoToThePlace() {
        // Connect's int weight of 5 beats start's weight of 1. The connect task is used and
        // replaced, while the start task is kept.
        load(place("start", from("start", 1)), place("connect", from("int", 5)))
        var start = task("start")
        var connect = task("connect")
        assertTrue(show("start", "start"))
        assertSame(start, task("start"))
        assertNotSame(connect, task("connect"))

        // With both weights at 2, the place's own task wins, so start's task is replaced and
        // connect's is kept.
        load(place("start", from("start", 2)), place("connect", from("int", 2)))
        start = task("start")
        connect = task("connect")
        assertTrue(show("start", "start"))
        assertNotSame(start, task("start"))
        assertSame(connect, task("connect"))
    }

    @Test
    fun requestListDropsClosedPlacesAndSortsByAdht() {
        // The closed home place is dropped, even with the highest weight. The places come out as
        // connect then report, although they were stored the other way round, and report's sources
        // come out in descending adht order.
        SPStaticUtils.put(
            "adConfig",
            "[${place("home", from("ban", 9), open = false)},${place("report", from("nav", 1), from("nav", 3), from("int", 2))},${place("connect", from("int", 4))}]"
        )
        val list = getRequestList()!!
        assertEquals(listOf("connect", "report"), list.map { it.location })
        assertEquals(listOf(3, 2, 1), list[1].adfrom!!.map { it.adht })
    }
}
