/*
 * Tests the server list screen and the VpnUtils and ServiceAdapter helpers behind it. It also
 * defines top-level wait helpers that the other tests in this package use. awaitMain polls a
 * condition in real time while running the main looper, awaitNodesLoaded uses it to wait out the
 * app's start-up node loading, and textOf reads a TextView's text. The screen tests pick nodes
 * through ServiceAdapter rows, wait for the VPN core to report a successful connection on the
 * node's port, and disconnect after each test. The remaining tests call the helpers directly.
 */
package com.dalrira.speedmaster

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrira.speedmaster.adapter.ServiceAdapter
import com.dalrira.speedmaster.bean.GroupBean
import com.dalrira.speedmaster.bean.net.Vps
import com.dalrira.speedmaster.util.VpnUtils
import com.dalrira.vpncore.VpnListener
import com.dalrira.vpncore.base.VPN.VPNState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files

/** Polls [cond] in real time, running the main looper's due tasks in between. */
fun awaitMain(cond: () -> Boolean) {
    // The limit is 15 s of real time. After that, check throws IllegalStateException with the
    // message "timed out".
    val end = System.currentTimeMillis() + 15000
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Sleeping lets background threads post their results before the looper runs the posted
        // work.
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Waits until App.onCreate's node loading (which ends by resetting fastVpsNode) has been over a second. */
fun awaitNodesLoaded() {
    // Counts consecutive polls, about 50 ms apart, in which no loading thread is seen and the list
    // can be read. Any other poll resets the count to 0.
    var quiet = 0
    awaitMain {
        // A thread counts as busy if any frame of its stack has a class name containing VpnUtils
        // or RealCall.
        val busy = Thread.getAllStackTraces().values.any { s -> s.any { "VpnUtils|RealCall".toRegex() in it.className } }
        // A read of App.vpslist that throws counts the same as a busy thread.
        quiet = if (busy || runCatching { App.vpslist }.isFailure) 0 else quiet + 1
        // 21 quiet polls at 50 ms each is just over one second.
        quiet > 20
    }
}

fun Activity.textOf(id: Int) = findViewById<TextView>(id).text.toString()

@RunWith(RobolectricTestRunner::class)
class ServerListTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { apiserver.ApiServer.start() }
    }

    // Disconnects after each test and waits until the VPN is inactive.
    @After fun down() = App.vpn!!.disconnect().also { awaitMain { !App.vpn!!.isActive } }

    private fun RecyclerView.row(i: Int): View {
        // Measures the list 480 px wide with unspecified height, then lays it out, so the layout
        // manager has bound views. Without this, findViewByPosition finds nothing and the `!!`
        // fails.
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0)
        layout(0, 0, 480, measuredHeight)
        return layoutManager!!.findViewByPosition(i)!!
    }

    /** Opens the list, taps [group] open, then its [node] (and the dialog's confirm); the screen closes. */
    private fun pick(group: String, node: String) {
        // Keeps the controller so the screen can be paused, stopped and destroyed after it
        // finishes itself.
        val c = Robolectric.buildActivity(ServerActivity::class.java).setup()
        val list = c.get().findViewById<RecyclerView>(R.id.recycle)
        val data = (list.adapter as ServiceAdapter).data
        val g = data.indexOfFirst { it.groupName == group }
        // The first tap opens the group. Calling row() again re-lays out the outer list so the
        // group's inner list exists and has rows.
        list.row(g).performClick()
        list.row(g).findViewById<RecyclerView>(R.id.root).row(data[g].childs!!.indexOfFirst { it.name == node }).performClick()
        // A reconnect dialog appears only in some cases. Its confirm button is tapped only when a
        // dialog is there.
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.disc)?.performClick()
        assertTrue(c.get().isFinishing)
        shadowOf(Looper.getMainLooper()).idle()
        // Ends the screen's lifecycle so that repeated picks in one test do not leave live screens
        // behind.
        c.pause().stop().destroy()
    }

    // True only when the VPN is CONNECTED and the last recorded connect attempt succeeded on
    // [port]. An empty record list gives false.
    private fun connectedTo(port: String) = App.vpn!!.vpnState == VPNState.CONNECTED &&
        VpnListener.connectInfoList.lastOrNull()?.let { it.isSuccess && it.port == port } == true

    @Test fun pickNodeConnectsThenAnotherReconnectsThroughTheDialog() {
        awaitNodesLoaded()
        App.vpnmode = 3
        pick("Germany", "DE-Frankfurt-1")
        assertEquals("DE-Frankfurt-1", VpnUtils.fastVpsNode?.name)
        awaitMain { connectedTo("18431") }
        assertTrue(!App.ischangevps && ShadowDialog.getLatestDialog() == null)
        // Picking the node already connected shows no dialog and keeps the same connection.
        pick("Germany", "DE-Frankfurt-1")
        assertTrue(ShadowDialog.getLatestDialog() == null && connectedTo("18431"))
        // A node in another group goes through the dialog, and ischangevps becomes true once the
        // new port connects.
        pick("Japan", "JP-Tokyo-1")
        assertEquals("JP-Tokyo-1", VpnUtils.fastVpsNode?.name)
        awaitMain { App.ischangevps && connectedTo("18441") }
    }

    @Test fun refreshRedrawsTheServedList() {
        awaitNodesLoaded()
        // Serves a copy of the stub data with "Japan" renamed to "Served" through the
        // apiserver.data property. The new name can appear only if refresh read the server rather
        // than the stored list.
        val dir = Files.createTempDirectory("api").toFile()
        File("stubs/apiserver").listFiles()!!.forEach { it.copyTo(File(dir, it.name)) }
        File(dir, "vpslist.json").apply { writeText(readText().replace("\"Japan\"", "\"Served\"")) }
        System.setProperty("apiserver.data", dir.path)
        try {
            // Emptying the list first makes the screen open with no rows.
            App.vpslist = mutableListOf()
            val a = Robolectric.buildActivity(ServerActivity::class.java).setup().get()
            val list = a.findViewById<RecyclerView>(R.id.recycle)
            assertEquals(0, list.childCount)
            a.findViewById<View>(R.id.refresh).performClick()
            // Waits until the refresh brings back three groups. The progress view must then be
            // hidden.
            awaitMain { list.adapter!!.itemCount == 3 }
            assertEquals(setOf("United States", "Germany", "Served"),
                (0..2).map { list.row(it).findViewById<TextView>(R.id.title).text.toString() }.toSet())
            assertEquals(View.GONE, a.findViewById<View>(R.id.progress).visibility)
        } finally {
            // Cleared even when an assertion fails, so later tests get the default data.
            System.clearProperty("apiserver.data")
        }
    }

    @Test fun portRules() {
        // Port strings are comma-separated protocol:port pairs. IKEv2 takes the udp ports, while
        // the OpenVPN TCP and UDP helpers take their own protocol's ports, in input order.
        assertEquals(listOf("500", "4500"), VpnUtils.getIkev2Port("tcp:443,udp:500,udp:4500"))
        assertEquals(listOf("443", "8443"), VpnUtils.getOpenTcpPort("tcp:443,udp:1194,tcp:8443"))
        assertEquals(listOf("1194"), VpnUtils.getOpenUdpPort("tcp:443,udp:1194,tcp:8443"))
    }

    @Test fun nodesGroupByGroupNameAndABadFieldThrows() {
        // Builds one node's JSON. overload is inserted raw, so passing a quoted value makes it a
        // JSON string.
        fun n(name: String, g: String, overload: String = "1") = """{"ip":"127.0.0.1","name":"$name","groupname":"$g",
            "s_country":"de","tcpport":"","ikevport":"","countryname":"","overload":$overload,"value":1,"icon":"","city":""}"""
        // Nodes are grouped by groupname and keep input order within a group, so A holds a1 then
        // a2 even though b1 comes between them.
        val groups = VpnUtils.parseVpsList(null, "[${n("a1", "A")},${n("b1", "B")},${n("a2", "A")}]")
        assertEquals(listOf("a1", "a2"), groups.first { it.groupName == "A" }.childs!!.map { it.name })
        assertEquals(listOf("b1"), groups.first { it.groupName == "B" }.childs!!.map { it.name })
        // A string overload makes parsing fail rather than being converted.
        assertTrue(runCatching { VpnUtils.parseVpsList(null, "[${n("x", "X", "\"1\"")}]") }.isFailure)
    }

    @Test fun chooseGathersCheckedNodesOfAllGroups() {
        // Only name and ischeck matter here. Every other constructor field is null or 0.
        fun n(name: String, check: Boolean) = Vps(null, null, null, null, null, null, name, 0, null, null, 0).apply { ischeck = check }
        val data = mutableListOf(GroupBean("A", "", arrayListOf(n("a1", false), n("a2", true))),
            GroupBean("N", "", null), GroupBean("B", "", arrayListOf(n("b1", true))))
        // Returns the checked nodes of all groups in group order. The group with null childs is
        // passed over without an exception.
        assertEquals(listOf("a2", "b1"), ServiceAdapter(data).getChoose().map { it.name })
    }
}
