/*
 * Drives the home screen of MainActivity under Robolectric. Each test taps views found by id, then
 * polls with until, which sleeps and idles the main looper until the state text or another
 * condition changes, or 20 seconds pass. Results are read from shared static state: App fields
 * such as vpnmode, vpslist, vpn, startTime and loc, VpnUtils.fastVpsNode,
 * VpnListener.connectInfoList, and the SPStaticUtils keys maxtime, maxSize and userDis. start
 * waits for the node list and the network calls to settle before any tap. stop disconnects, then
 * removes the App listeners and cap keys so they do not carry into the next test.
 */
package com.dalrira.speedmaster

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import com.dalrira.ikev2.Ikev2
import com.dalrira.openvpn.OpenVpn
import com.dalrira.speedmaster.bean.net.Vps
import com.dalrira.speedmaster.net.Retrofit
import com.dalrira.speedmaster.ui.home.HomeFragment
import com.dalrira.speedmaster.util.VpnUtils
import com.dalrira.speedmaster.util.isUserDis
import com.dalrira.speedmaster.util.setUserDis
import com.dalrira.vpncore.VpnListener
import com.dalrira.vpncore.base.VPN.VPNState
import com.dalrira.vpncore.base.VpnInstance
import com.dalrira.vpncore.bean.ConnectTask
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Home's connect and disconnect through the VPN stand-in against the API server stand-in's echo ports. */
@RunWith(RobolectricTestRunner::class)
class HomeConnectTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { apiserver.ApiServer.start() }
    }

    /**
     * JUnit creates a new instance per test, so each test gets its own controller. The activity is
     * created only when setup runs in start.
     */
    private val ctl = Robolectric.buildActivity(MainActivity::class.java)
    private lateinit var home: HomeFragment
    private lateinit var node: Vps

    /**
     * The condition is checked before the deadline, so a condition that is already true returns at
     * once without idling the looper. Otherwise each 40 ms pause lets background threads progress,
     * and idle then runs posted main-thread work. After 20000 ms, check throws
     * IllegalStateException with the message "timed out".
     */
    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(40)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * True when the OkHttp dispatcher behind Retrofit has no running and no queued calls. The cast
     * assumes the call factory is an OkHttpClient.
     */
    private fun idleClient() = (Retrofit.retrofit.callFactory() as OkHttpClient).dispatcher
        .let { it.runningCallsCount() + it.queuedCallsCount() == 0 }

    @Before fun start() {
        // Set before setup so the activity starts in mode 0, the auto mode tested in
        // connectPicksPortsPerMode.
        App.vpnmode = 0
        App.isback = false
        ctl.setup()
        home = ctl.get().supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        // Start-up re-reads the nodes (and sets no node: loopback pings don't count) until the served list is in.
        until { SPStaticUtils.getInt("maxtime", -1) > 0 && runCatching { App.vpslist.isNotEmpty() }.getOrDefault(false) }
        // Runs two rounds of a 300 ms pause followed by waiting for an idle client. A call queued
        // after the first idle check is then caught by the second round.
        repeat(2) { Thread.sleep(300); until(::idleClient) }
        // Throws if any group's childs is null or if no node has this name.
        node = App.vpslist.flatMap { it.childs!! }.first { it.name == "US-LosAngeles-1" }
        VpnUtils.fastVpsNode = node
        // Drops the activity starts recorded during start-up, so reports sees only the ones the
        // test itself causes.
        shadowOf(ctl.get()).clearNextStartedActivities()
    }

    @After fun stop() {
        App.vpn?.disconnect()
        until { App.vpn?.isActive != true }
        ctl.pause().stop().destroy()
        VpnListener.removeStateListener(ctl.get().application as App)
        VpnListener.removeByteCountListener(ctl.get().application as App)
        SPStaticUtils.remove("maxtime"); SPStaticUtils.remove("maxSize")
    }

    private fun v(id: Int) = home.requireView().findViewById<View>(id)
    private fun state() = (v(R.id.state) as TextView).text.toString()
    /**
     * nextStartedActivity removes each intent it returns, so the sequence ends at the first null
     * and each report is seen only once. Tests that wait for a report therefore collect the
     * results into a list.
     */
    private fun reports() = generateSequence { shadowOf(ctl.get()).nextStartedActivity }
        .filter { it.component?.className == ReportActivity::class.java.name }.toList()

    private fun connectTap(): Long {
        v(R.id.vpn_state_anim).performClick()
        until { state() == "Connected" }
        return App.startTime!!
    }

    @Test fun connectThenDisconnectOpensReportWithSessionTime() {
        assertEquals("Tap to connect", state())
        val started = connectTap()
        assertEquals("US-LosAngeles-1", (v(R.id.country_name) as TextView).text)
        assertEquals(View.VISIBLE, v(R.id.connected).visibility)
        until { (v(R.id.timer) as TextView).text.matches(Regex("\\d\\d:\\d\\d:\\d\\d")) }
        val tried = VpnListener.connectInfoList.single()
        // In mode 0 the first try is port 18412 over UDP. single requires exactly one recorded
        // attempt.
        assertTrue(tried.isSuccess && tried.port == "18412" && tried.isUseUdp)
        until { reports().isNotEmpty() }

        v(R.id.vpn_state).performClick()
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog's disc view confirms the disconnect. The state text then returns to "Tap to
        // connect" and userDis is stored as true.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.disc).performClick()
        until { state() == "Tap to connect" }
        assertTrue(isUserDis())
        val report = mutableListOf<Intent>()
        until { report += reports(); report.isNotEmpty() }
        // The report intent's time extra must equal the startTime that connectTap returned. The
        // default of 0 applies only if the extra is absent.
        assertEquals(started, report.single().getLongExtra("time", 0))
    }

    @Test fun failedConnectShowsFailed() {
        // Every port is 1, so each of the three auto-mode tries fails. Those tries are OpenVPN
        // UDP, IKEv2 UDP and OpenVPN TCP, as listed in connectPicksPortsPerMode.
        VpnUtils.fastVpsNode = node.copy(tcpport = "tcp:1,udp:1", ikevport = "udp:1")
        v(R.id.vpn_state_anim).performClick()
        until { state() == "Failed,Tap to connect" }
        assertFalse(App.vpn!!.isActive)
        assertEquals(3, VpnListener.connectInfoList.count { !it.isSuccess && it.port == "1" })
        assertEquals(View.VISIBLE, v(R.id.vpn_state).visibility)
        assertTrue(reports().isEmpty())
    }

    @Test fun modeChangeRelabelsAndReconnects() {
        connectTap()
        v(R.id.auto).performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.item)
        // Measuring and laying out the list creates its item views, so findViewByPosition(3) has a
        // view to return.
        list.measure(0, 0); list.layout(0, 0, 480, 1200)
        list.layoutManager!!.findViewByPosition(3)!!.performClick()
        assertEquals(3, App.vpnmode)
        assertEquals("Open(TCP)", (v(R.id.vpn_mode) as TextView).text)
        // Waits for the reconnect, after which connectInfoList holds one attempt, on port 18411.
        until { state() == "Connected" && VpnListener.connectInfoList.singleOrNull()?.port == "18411" }
        assertFalse(VpnListener.connectInfoList.single().isUseUdp)
        // The disconnect caused by the mode change is not stored as the user's.
        assertFalse(isUserDis())
        assertTrue(reports().none { it.hasExtra("time") })
    }

    @Test fun sessionCapsEndTheSession() {
        // maxtime 0 minutes ends the session once connected, maxSize 0 GiB at the first byte count
        for ((key, other) in listOf("maxtime" to "maxSize", "maxSize" to "maxtime")) {
            // The first pass uses maxtime 0 with maxSize 720, and the second pass swaps them, so
            // each cap ends a session alone.
            SPStaticUtils.put(key, 0)
            SPStaticUtils.put(other, 720)
            // Set to true beforehand, so the assertFalse below shows that the capped end cleared
            // the flag.
            setUserDis(true)
            v(R.id.vpn_state_anim).performClick()
            val report = mutableListOf<Intent>()
            until { report += reports(); report.isNotEmpty() && state() == "Tap to connect" }
            assertFalse(isUserDis())
            assertTrue(report.none { it.hasExtra("time") })
        }
    }

    @Test fun connectPicksPortsPerMode() {
        var tasks: List<ConnectTask>? = null
        val vpn = object : VpnInstance {
            override fun isActive() = false
            override fun getVpnState() = VPNState.NOT_CONNECTED
            override fun disconnect() {}
            override fun autoConnect(context: Context, t: List<ConnectTask>) { tasks = t }
        }
        // tasks is reset before each call, so a null result means autoConnect was never reached.
        fun connect(mode: Int) = runBlocking { tasks = null; home.viewModel.connect(vpn, ctl.get(), mode); tasks }
        // single requires exactly one connection per task, and each task becomes a (type, port,
        // isUdp) triple.
        fun List<ConnectTask>.ports() = map { t -> t.connections.single().let { Triple(t.type, it.port, it.isUdp) } }
        assertEquals(listOf(Triple(Ikev2.TYPE, "18413", true)), connect(1)!!.ports())
        assertEquals(listOf(Triple(OpenVpn.TYPE, "18412", true)), connect(2)!!.ports())
        assertEquals(listOf(Triple(OpenVpn.TYPE, "18411", false)), connect(3)!!.ports())
        // Auto: the served rule, in its order, with its timeout
        val auto = connect(0)!!
        assertEquals(listOf(Triple(OpenVpn.TYPE, "18412", true), Triple(Ikev2.TYPE, "18413", true),
            Triple(OpenVpn.TYPE, "18411", false)), auto.ports())
        // The first auto task's connection has a 10-second timeout.
        assertEquals(10, auto[0].connections[0].timeoutSeconds)
        // a node without an IKEv2 port cannot be connected, and the user is told
        VpnUtils.fastVpsNode = node.copy(ikevport = "tcp:1")
        // With ikevport "tcp:1", mode 1 makes no task, and the toast text is checked next.
        assertNull(connect(1))
        assertEquals("connect failed,please try again", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text)

        VpnUtils.fastVpsNode = null
        assertNull(connect(0))
        VpnUtils.fastVpsNode = node
        // With loc "CN", no task is made and a dialog is shown. loc is set back to "US" afterwards
        // because App.loc is static and outlives this test.
        App.loc = "CN"
        assertNull(connect(0))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        App.loc = "US"
    }

    @Test fun adsFollowOnlyTheStateStack() {
        // Feeds the states straight to onStateChange in the given order, then pauses 300 ms. No
        // VPN connection is made.
        fun states(vararg s: VPNState) { s.forEach(home::onStateChange); Thread.sleep(300); until { true } }
        // connect ad: only NOT_CONNECTED -> CONNECTING -> CONNECTED
        states(VPNState.CONNECT_FAIL, VPNState.CONNECTING, VPNState.CONNECTED)
        // CONNECT_FAIL before CONNECTING does not count as the NOT_CONNECTED start, so no report
        // opens.
        assertTrue(reports().isEmpty())
        states(VPNState.NOT_CONNECTED, VPNState.CONNECTING, VPNState.CONNECTED)
        // until drains the reports it sees here, so the check at the end counts only later ones.
        until { reports().isNotEmpty() }
        // disconnect ad: only CONNECTED -> DISCONNECTING -> NOT_CONNECTED by the user
        setUserDis(true)
        // Starting from CONNECTING, even a disconnect by the user opens no report.
        states(VPNState.CONNECTING, VPNState.DISCONNECTING, VPNState.NOT_CONNECTED)
        setUserDis(false)
        // CONNECTED to NOT_CONNECTED with userDis false opens no report either.
        states(VPNState.CONNECTED, VPNState.DISCONNECTING, VPNState.NOT_CONNECTED)
        assertTrue(reports().isEmpty())
    }
}
