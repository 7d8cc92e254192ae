/*
 * Drives the main screen and the privacy screen under Robolectric and checks where their taps
 * lead. Each test builds a fresh MainActivity through main(), acts on its views, then reads what
 * was started from the application's shadow with next(). chosen() unwraps a chooser intent, and
 * opened() launches the activity an intent names so that its views can be checked. The API server
 * is started before each test and the static preferences are cleared after each one, so no test
 * begins with another test's stored flags such as "israring" or "isfirst".
 */
package com.dalrira.speedmaster

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Html
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.dalrira.speedmaster.ui.dashboard.MeFragment
import com.dalrira.speedmaster.ui.dialog.DialogUtils
import com.dalrira.speedmaster.ui.dialog.FullDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import per.wsj.library.AndRatingBar

@RunWith(RobolectricTestRunner::class)
class MainUiTest {
    /**
     * The store link that the share row's text and the rating dialog's store route are both
     * expected to carry.
     */
    private val store = "https://play.google.com/store/apps/details?id=com.dalrira.speedmaster"

    @Before
    fun server() {
        apiserver.ApiServer.start()
    }

    // Preferences are cached in static helpers that outlive one test's application.
    @After
    fun clear() = SPStaticUtils.clear()

    /**
     * Creates, starts and resumes the activity in one chain, so its views and pager fragments
     * exist for findViewById.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Takes the oldest activity start recorded by the application shadow. Each call consumes one
     * start, so null means nothing more was started.
     */
    private fun next(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * Fails unless the intent is a chooser, then returns the intent wrapped inside it. Both `!!`
     * turn a missing start or a missing extra into a test failure.
     */
    private fun chosen(chooser: Intent?): Intent {
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    /**
     * Checks that the next started intent targets [screen] by class name, then launches that
     * screen with the same intent so any extras reach it.
     */
    private fun <T : Activity> opened(screen: Class<T>): T {
        val intent = next()!!
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    @Test
    fun tabsAndPagesStayInStepAndTabsAreRefusedWhileConnecting() {
        val main = main()
        val nav = main.findViewById<BottomNavigationView>(R.id.nav_view)
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        // Selecting the Me tab moves the pager to page 1, and moving the pager back to 0 reselects
        // Home, so tab and page follow each other both ways.
        nav.selectedItemId = R.id.navigation_me
        assertEquals(1, pager.currentItem)
        pager.currentItem = 0
        assertEquals(R.id.navigation_home, nav.selectedItemId)

        // CONNECTING holds until the main looper runs the stand-in's (empty) tries.
        App.vpn!!.autoConnect(main, emptyList())
        // While the VPN is connecting, the tab change is refused. The pager stays at 0, Home stays
        // selected, and a toast gives the reason.
        nav.selectedItemId = R.id.navigation_me
        assertEquals(0, pager.currentItem)
        assertEquals(R.id.navigation_home, nav.selectedItemId)
        assertEquals("VPN is connecting, please wait a moment.", ShadowToast.getTextOfLatestToast())

        // Back on the main screen leaves it running instead of finishing it.
        main.onBackPressed()
        assertFalse(main.isFinishing)
    }

    @Test
    fun meRowsOpenRatingShareFeedbackAboutAndPrivacy() {
        val main = main()
        main.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        // Idling the main looper lets the pager attach the Me fragment before it is looked up.
        // single() fails if there is none or more than one.
        shadowOf(Looper.getMainLooper()).idle()
        val me = main.supportFragmentManager.fragments.filterIsInstance<MeFragment>().single()
        val rows = me.requireView().findViewById<RecyclerView>(R.id.recycle)
        // Clicks the row at adapter position i. The `!!` fails if that row has no bound view
        // holder yet.
        val tap = { i: Int -> rows.findViewHolderForAdapterPosition(i)!!.itemView.performClick() }

        // Row 0 opens the full-screen rating dialog, which holds an AndRatingBar.
        tap(0)
        val rating = ShadowDialog.getLatestDialog() as FullDialog
        assertTrue(rating.isShowing)
        assertTrue(rating.findViewById<View>(R.id.andRatingBar) is AndRatingBar)

        // Row 1 shares the store link as plain text through a chooser.
        tap(1)
        assertEquals(store, chosen(next()).getStringExtra(Intent.EXTRA_TEXT))

        // Row 2 wraps a SENDTO mail intent, addressed by a mailto URI, in a chooser.
        tap(2)
        val mail = chosen(next())
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:feedback@support.example", mail.dataString)

        // Row 3 opens AboutActivity. Its label is "Version:" joined to the installed package's
        // versionName with no space between them.
        tap(3)
        val about = opened(AboutActivity::class.java)
        val version = main.packageManager.getPackageInfo(main.packageName, 0).versionName
        assertEquals("Version:$version", about.findViewById<TextView>(R.id.version).text.toString())

        // Row 4 opens DetailActivity with the Privacy.html asset rendered through Html.fromHtml.
        // The blank check stops an empty asset from passing on both sides of the equality.
        tap(4)
        val detail = opened(DetailActivity::class.java)
        val text = detail.findViewById<TextView>(R.id.content).text.toString()
        assertTrue(text.isNotBlank())
        assertEquals(Html.fromHtml(ResourceUtils.readAssets2String("Privacy.html")).toString(), text)
    }

    @Test
    fun ratingRoutesMoreThanThreeUserStarsToTheStoreAndTheRestToMail() {
        val main = main()
        // Clears the rated flag so each dialog starts out unrated.
        SPStaticUtils.remove("israring")
        // Sets the stars as code, which must not route, then adds one star as the user does.
        val rate = { stars: Float ->
            val dialog = DialogUtils.rating(main, false).apply { show() }
            val bar = dialog.findViewById<AndRatingBar>(R.id.andRatingBar)
            bar.rating = stars
            assertNull(next())
            assertFalse(SPStaticUtils.getBoolean("israring", false))
            bar.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
            assertTrue(SPStaticUtils.getBoolean("israring", false))
            SPStaticUtils.remove("israring")
            next()
        }
        // Three stars set in code plus one added by the user makes four. That is more than three,
        // so the dialog sends an ACTION_VIEW on the store link.
        val toStore = rate(3f)!!
        assertEquals(Intent.ACTION_VIEW, toStore.action)
        assertEquals(store, toStore.dataString)

        // Two stars plus one makes three, which is not more than three, so the dialog opens a mail
        // chooser instead. chosen() fails if anything else was started.
        val toMail = chosen(rate(2f))
        assertEquals("mailto:feedback@support.example", toMail.dataString)
    }

    @Test
    fun privacyBackLeavesWithoutConsentAndAgreeStoresItThenOpensTheSplash() {
        // Android back does nothing on the privacy screen, while its own back button finishes it
        // without storing consent. "isfirst" keeps its default of true, and no activity is
        // started.
        val first = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        first.onBackPressed()
        assertFalse(first.isFinishing)
        first.findViewById<View>(R.id.back).performClick()
        assertTrue(first.isFinishing)
        assertTrue(SPStaticUtils.getBoolean("isfirst", true))
        assertNull(next())

        // A second privacy screen shows non-blank text. Tapping agree stores "isfirst" as false,
        // starts StartActivity and finishes the screen.
        val second = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        assertTrue(second.findViewById<TextView>(R.id.text).text.isNotBlank())
        second.findViewById<View>(R.id.agree).performClick()
        assertFalse(SPStaticUtils.getBoolean("isfirst", true))
        assertEquals(StartActivity::class.java.name, next()!!.component!!.className)
        assertTrue(second.isFinishing)
    }
}
