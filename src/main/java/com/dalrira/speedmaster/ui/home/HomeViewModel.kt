/*
 * Builds VPN connection tasks for the home screen from a chosen rule set and the fastest known
 * server, then hands them to the VPN instance. connect picks a list of ConnectWay rules by mode
 * and maps each rule to a ConnectTask whose type comes from the rule's mode. It fills that task
 * with one Connection per config entry, choosing a port from the server's port lists. The rule
 * builders, random index helper, asset image loader and list accessor are independent helpers, and
 * only connect reads the shared VpnUtils and App state.
 */
package com.dalrira.speedmaster.ui.home

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalrira.ikev2.Ikev2
import com.dalrira.openvpn.OpenVpn
import com.dalrira.speedmaster.App
import com.dalrira.speedmaster.base.BaseViewModel
import com.dalrira.speedmaster.bean.GroupBean
import com.dalrira.speedmaster.bean.net.ConnectWay
import com.dalrira.speedmaster.factory.ConfigFactory
import com.dalrira.speedmaster.ui.dialog.DialogUtils
import com.dalrira.speedmaster.util.VpnUtils
import com.dalrira.vpncore.base.VpnInstance
import com.dalrira.vpncore.base.VpnType
import com.dalrira.vpncore.bean.ConnectTask
import com.dalrira.vpncore.bean.Connection
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.CancellationException

class HomeViewModel : BaseViewModel() {
    /**
     * Backing holder for text, given a value at construction so observers receive something on
     * their first subscription.
     */
    private val _text = MutableLiveData<String>().apply {
        value = "This is home Fragment"
    }
    val text: LiveData<String> = _text
    /**
     * Each of the three rule builders parses a fixed JSON array into one ConnectWay. In connect,
     * mode 1 becomes an OpenVpn task and any other mode an Ikev2 task, while config type 1 sends
     * the entry down the TCP port branch.
     */
    fun getTCPRule():List<ConnectWay> {
        val str = "[{\"mode\":1,\"config\":[{\"outtimeout\":15,\"type\":1}]}]"
        return Gson().fromJson(str, object : TypeToken<List<ConnectWay>>() {}.type)
    }
    fun getIkev2Rule():List<ConnectWay> {
        val str = "[{\"mode\":2,\"config\":[{\"outtimeout\":15,\"type\":2}]}]"
        return Gson().fromJson(str, object : TypeToken<List<ConnectWay>>() {}.type)
    }

    fun getUdpRule():List<ConnectWay> {
        val str = "[{\"mode\":1,\"config\":[{\"outtimeout\":15,\"type\":2}]}]"
        return Gson().fromJson(str, object : TypeToken<List<ConnectWay>>() {}.type)
    }
    /**
     * Returns early with a toast when no fast node is known yet. Any exception other than
     * cancellation is logged and shown as a failure toast instead of reaching the caller.
     */
    suspend fun connect(vpn: VpnInstance, context: Activity, vpnmode:Int) {
        if (VpnUtils.fastVpsNode==null){
            ToastUtils.showLong("vps not prepar,please refresh later")
            return
        }
        try {
            var rule:List<ConnectWay> = ConfigFactory.rule
            // For this location a non-cancellable tip dialog is shown on the current activity, if
            // there is one, and no connection is attempted.
            if (App.loc == "CN") {
                App.activity?.let {
                    DialogUtils.tipDialog(it).apply {
                        this.setCancelable(false)
                        this.show()
                    }
                }
                return
            }
            // Mode 0 and any value outside 1 to 3 keep ConfigFactory.rule from the assignment
            // above; 1 selects the IKEv2 rule, 2 the UDP rule and 3 the TCP rule.
            when(vpnmode){
                0->{
                    rule= ConfigFactory.rule
                }
                1->{
                    rule=getIkev2Rule()
                }
                2->{
                    rule=getUdpRule()
                }
                3->{
                    rule=getTCPRule()
                }
            }
            VpnUtils.fastVpsNode?.let { vps ->
                val tasks = rule.map { way ->
                    val type: VpnType = if (way.mode == 1) OpenVpn.TYPE else Ikev2.TYPE
                    val connections = mutableListOf<Connection>()
                    way.config?.forEach {config->
                        var vpnport: String? = null
                        if (config.type == 1) {
                            var tcpPorts=vps.tcpport?.let { VpnUtils.getOpenTcpPort(it) }
                            // The string form of config.type is used as the port only if it
                            // appears in the list, and otherwise a random list entry is taken. A
                            // null list leaves vpnport null. An empty list makes createInt return
                            // 0 and get(0) throw, which ends in the failure toast below.
                            vpnport = if (config.type!=null && tcpPorts != null && tcpPorts.contains(config.type.toString())) {
                                config.type.toString()
                            } else {
                                tcpPorts?.get(createInt(0,tcpPorts.size))
                            }
                            val connection = Connection(
                                vps.name,
                                vps.ip,
                                vpnport,
                                false,
                                config.outtimeout
                                    ?: 15
                            )
                            connections.apply { add(connection) }
                        } else if (way.mode == 1) {
                            var udpPorts=vps.tcpport?.let { VpnUtils.getOpenUdpPort(it) }
                            LogUtils.d(udpPorts)
                            vpnport = if (config.type!=null && udpPorts != null && udpPorts.contains(config.type.toString())) {
                                config.type.toString()
                            } else {
                                udpPorts?.get(createInt(0,udpPorts.size))
                            }
                            LogUtils.d("vpnport$vpnport")
                            val connection = Connection(
                                vps.name,
                                vps.ip,
                                vpnport,
                                true,
                                config.outtimeout
                                    ?: 15
                            )
                            connections.apply { add(connection) }
                        } else{
                            var ikev2Ports=vps.ikevport?.let { VpnUtils.getIkev2Port(it) }
                            vpnport = if (config.type!=null && ikev2Ports != null && ikev2Ports.contains(config.type.toString())) {
                                config.type.toString()
                            } else {
                                ikev2Ports?.get(createInt(0,ikev2Ports.size))
                            }
                            LogUtils.d("vpnport$vpnport")
                            val connection = Connection(
                                vps.name,
                                vps.ip,
                                vpnport,
                                true,
                                config.outtimeout
                                    ?: 15
                            )
                            connections.apply { add(connection) }
                        }
                    }

                    ConnectTask(type, connections)
                }
                // Reached only when fastVpsNode is still non-null at this point; the tasks are
                // passed in the same order as the rules.
                vpn.autoConnect(context, tasks)
            }

        } catch (e: Exception) {
            // Rethrown so that cancelling the calling coroutine is not reported as a failed
            // connection.
            if (e is CancellationException) throw e
            LogUtils.e(e)
            ToastUtils.showLong("connect failed,please try again")
        }
    }

    /**
     * Returns a value from num1 up to but not including num2. For createInt(0, 3), Math.random()
     * times 3 lies between 0 and just under 3 and truncates to 0, 1 or 2. Equal arguments return
     * num1.
     */
    fun createInt(num1:Int,num2:Int):Int{
        return num1+(Math.random()*(num2-num1)).toInt()
    }

    /**
     * A missing asset raises IOException, which is printed and makes the method return null. A
     * null fileName skips opening and passes a null stream to the decoder.
     */
    fun getImageFromAssetsFile(mContext: Context, fileName: String?): Bitmap? {
        var image: Bitmap? = null
        val am = mContext.assets
        try {
            val  inputStream:InputStream?=if (fileName==null) null else am.open(fileName)
            image = BitmapFactory.decodeStream(inputStream)
            inputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return image

    }

    fun makeRecycleData():List<GroupBean>{
        // Returns App.vpslist as it is held there, with no filtering or copying in this method.
        return App.vpslist
    }
}
