/*
 * Loads VPN settings and a server list from copies in the app's files directory, and restores each
 * copy from the bundled asset when it is missing or fails to parse. The settings go into the
 * OpenVPN and IKEv2 profiles. initVpn calls readyVps, which uses parseVpsList and makeGroup to
 * build groups, stores them in App.vpslist and blocks on vpsping. vpsping pings every node
 * concurrently, ranks groups and nodes by ping, sets fastVpsNode and passes per-node results to
 * NetRequest.upPing.
 */
package com.dalrira.speedmaster.util

import android.content.Context
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.dalrira.ikev2.Ikev2Profile
import com.dalrira.openvpn.OpenVpnProfile
import com.dalrira.speedmaster.App
import com.dalrira.speedmaster.bean.GroupBean
import com.dalrira.speedmaster.bean.Serverstate
import com.dalrira.speedmaster.bean.net.Vps
import com.dalrira.speedmaster.net.NetRequest
import com.orhanobut.logger.Logger
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * vpn相关操作
 */
object VpnUtils {

    /**
     * Null until vpsping assigns it; it also becomes null when the chosen group has no node with a
     * usable ping.
     */
    var fastVpsNode:Vps ?= null

    /**
     * 返回支持的协议地址,udp端口
     */
    fun getIkev2Port(ports: String): List<String> {
        // Entries are split on commas without trimming and kept only if they contain the lowercase
        // "udp:", which is removed; "tcp:443,udp:500,udp:4500" gives ["500", "4500"], and an empty
        // string gives an empty list.
        val port = ports.split(",")
        val ikev2Ports = ArrayList<String>()
        port.forEach { udpPort ->
            run {
                if (udpPort.contains("udp:")) {
                    ikev2Ports.add(udpPort.replace("udp:", ""))
                }

            }
        }
        return ikev2Ports
    }

    /**
     * 返回支持的协议地址,tcp 端口
     */
    fun getOpenTcpPort(ports: String): List<String> {
        val port = ports.split(",")
        val tcpPorts = ArrayList<String>()
        port.forEach { tcpPort ->
            run {
                // The match ignores case, but only the lowercase "tcp:" prefix is stripped;
                // "tcp:443,udp:1194" gives ["443"].
                if (tcpPort.contains("tcp", true)) {
                    tcpPorts.add(tcpPort.replace("tcp:", ""))
                }

            }
        }
        return tcpPorts
    }

    /**
     * 返回支持的协议地址,udp端口
     */
    fun getOpenUdpPort(ports: String): List<String> {
        val port = ports.split(",")
        val udpPorts = ArrayList<String>()
        port.forEach { udpPort ->
            run {
                // Any entry containing "udp" in any case is kept; "tcp:443,udp:1194" gives
                // ["1194"].
                if (udpPort.contains("udp", true)) {
                    udpPorts.add(udpPort.replace("udp:", ""))
                }

            }
        }
        return udpPorts
    }

    /**
     * 初始化vpn
     */
    fun initVpn(context: Context) {
        LogUtils.d("initvpn")
        val path = context.filesDir.absolutePath + "/vpsConfig.txt"
        // The asset is copied only when no stored file exists, so an existing copy is reused
        // unless it fails to parse.
        if (!com.blankj.utilcode.util.FileUtils.isFileExists(path)) {
            ResourceUtils.copyFileFromAssets("vpsConfig.txt", path)
            LogUtils.d("内置写入Vps配置成功")
        }
        var config: JSONObject
        try {
            config = JSONObject(FileUtils.readFileData(context, "vpsConfig.txt"))
        } catch (e: Exception) {
            // Invalid stored JSON is replaced by the asset and parsed again; a second failure
            // propagates to the caller.
            ResourceUtils.copyFileFromAssets("vpsConfig.txt", path)
            LogUtils.d("内置写入Vps配置成功")
            config = JSONObject(FileUtils.readFileData(context, "vpsConfig.txt"))
        }
        // getString throws on a missing key, so a later missing key leaves earlier profile
        // settings applied and skips readyVps.
        val ovpn = config.getString("ovpn")
        //设置vpn配置
        OpenVpnProfile.setCert(ovpn)
        //设置用户名密码
        Ikev2Profile.setUserName(config.getString("username"))
        Ikev2Profile.setPassword(config.getString("password"))
        Ikev2Profile.setRemoteId(config.getString("remoteId"))
        val strongswan = config.getString("strongswan")
        Ikev2Profile.storeCertificate(strongswan)

        readyVps(context)
    }


    /**
     * 准备好节点
     */
    fun readyVps(context: Context) {
        val path = context.filesDir.absolutePath + "/vps.txt"
        if (!com.blankj.utilcode.util.FileUtils.isFileExists(path)) {
            ResourceUtils.copyFileFromAssets("vps.txt", path)
            LogUtils.d("内置写入Vps")
        }
        var vpsStr = ""
        try {
            vpsStr = FileUtils.readFileData(context, "vps.txt")
        } catch (e: Exception) {
            ResourceUtils.copyFileFromAssets("vps.txt", path)
            LogUtils.d("内置写入Vps配置成功")
            vpsStr = FileUtils.readFileData(context, "vps.txt")
        }
        // An empty server file leaves App.vpslist and fastVpsNode unchanged and skips pinging.
        if (vpsStr.isEmpty()) {
            return
        }
        var vpslist: List<GroupBean>
        try {
            vpslist = parseVpsList(App.context, vpsStr)
        } catch (e: Exception) {
            // Bad JSON or a field of the wrong type also restores the bundled list; a failure on
            // that copy propagates.
            ResourceUtils.copyFileFromAssets("vps.txt", path)
            LogUtils.d("内置写入Vps配置成功")
            vpsStr = FileUtils.readFileData(context, "vps.txt")
            Logger.d(vpsStr)
            vpslist = parseVpsList(App.context, vpsStr)
        }
        App.vpslist = vpslist as MutableList<GroupBean>
        LogUtils.d(App.vpslist)
        // runBlocking holds the calling thread while the pings run on the IO dispatcher;
        // exceptions from vpsping are only printed, so App.vpslist stays set.
        runBlocking {
            withContext(Dispatchers.IO) {
                try {
                    vpsping(App.vpslist)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * 解析字符串节点
     */
    fun parseVpsList(context: Context?, vpsStr: String?): List<GroupBean> {
        //解析vps得出结果
        val array: JSONArray = JSON.parseArray(vpsStr)
        val vpslist: ArrayList<Vps> = ArrayList()
        for (i in 0..array.size - 1) {
            val jsvps: com.alibaba.fastjson.JSONObject = array.getJSONObject(i)
            val ip = jsvps.get("ip") as String
            val name = jsvps.get("name") as String
            val groupname = jsvps.get("groupname") as String
            val s_country = jsvps.get("s_country") as String
            val tcpport = jsvps.get("tcpport") as String
            val ikevport = jsvps.get("ikevport") as String
            val countryname = jsvps.get("countryname") as String
            // Every key must be present with exactly this type; a missing key or, say, "overload"
            // given as a string makes the cast throw, which readyVps handles.
            val overload = jsvps.get("overload") as Int
            val value = jsvps.get("value") as Int
            val icon = jsvps.get("icon") as String
            val city = jsvps.get("city") as String
            vpslist.add(
                Vps(
                    city,
                    countryname,
                    groupname,
                    icon,
                    ikevport,
                    ip,
                    name,
                    overload,
                    s_country,
                    tcpport,
                    value
                )
            )
        }

        //按照组名分组
        val groups = makeGroup(vpslist)


        // Groups come from a HashMap, so their order here is unspecified until vpsping sorts them.
        val grouplist = ArrayList<GroupBean>()
        for (item in groups.values) {
            // The group's country comes from its first node, or "" when that node has none.
            val scountry: String = item.get(0).s_country?.let {
                it
            } ?: ""
            val group = GroupBean(item[0].groupname, scountry, item as ArrayList<Vps>)
            grouplist.add(group)
        }

        return grouplist
    }

    /**
     * 按照组名分组
     */
    fun makeGroup(list: List<Vps>): Map<String, MutableList<Vps>> {
        // Nodes keep their input order within a group; nodes with a null group name share the ""
        // key.
        val groups: MutableMap<String, MutableList<Vps>> = HashMap()
        for (vps in list) {
            val groupName = vps.groupname ?: ""
            if (groups.containsKey(groupName)) { // 如果新数据所属的组已经存在，则添加到该组中
                groups[groupName]!!.add(vps)
            } else { // 否则，创建新的组并添加数据
                val groupVpslist: MutableList<Vps> = ArrayList()
                groupVpslist.add(vps)
                groups[groupName] = groupVpslist
            }
        }
        return groups
    }

    suspend fun vpsping(grouplist: MutableList<GroupBean>?) = withContext(Dispatchers.IO) {
        val serverStates = CopyOnWriteArrayList<Serverstate?>()
        val groupPings = grouplist?.map { groupbean ->
            async {
                // 对内部列表进行并发遍历并进行 Ping 操作
                val vpsChilds = groupbean.vpslist
                val nodePings = vpsChilds?.map { childbean ->
                    async {
                        // A node without an IP gets 1000, the value treated as unreachable below.
                        childbean.ping = childbean.ip?.let { PingUtil.ping(it) } ?: 1000.0f
                        Log.d("ping", "${childbean.name}:${childbean.ip}--${childbean.ping}")
                        // A null is added when the node lacks a name, country or IP, so the list
                        // holds one entry per node.
                        serverStates.add(childbean.name?.let {
                            childbean?.s_country?.let { country ->
                                childbean.ip?.let { ip ->
                                    Serverstate(
                                        it,
                                        country,
                                        ip,
                                        childbean.ping.toInt()
                                    )
                                }
                            }
                        } ?: null)
                    }
                }
                nodePings?.map { it.join() }
                //对ping值对比得出最低ping值
                var minPing = 1000.0f
                // For pings [0.5, 80, 40], 0.5 sets the group to 1000, then 80 wins and 40
                // replaces it, giving 40; if every node reads exactly 1000, neither branch runs
                // and the group keeps its previous ping and fastVps.
                vpsChilds?.forEach {
                    if (it.ping < minPing) {
                        // Only pings strictly between 1 and 1000 count as reachable. A lower
                        // unusable reading sets the group's ping to 1000 while no node is reachable.
                        if (it.ping > 1 && it.ping < 1000) {
                            minPing = it.ping
                            groupbean.ping = it.ping
                            groupbean.fastVps = it
                        } else if (minPing == 1000.0f) {
                            groupbean.ping = 1000.0f
                        }
                    }
                }


            }
        }
        // Sorting waits for all groups; ascending order puts the lowest ping first, which the
        // fallback below relies on.
        groupPings?.map { it.join() }
        if (grouplist!=null && grouplist.size > 1) {
            grouplist.sortBy { it.ping }
        }

        // 定义一个存储满足条件的 GroupBean 的列表
        val validGroups = CopyOnWriteArrayList<GroupBean>()

        // 遍历 grouplist 找到符合 topline 的 GroupBean，并存储到 validGroups 中
        grouplist?.forEach { groupBean ->
            val string = SPStaticUtils.getString("topTag", "us")
            val topline = string.uppercase()
            if (topline == groupBean.scountry?.uppercase()) {
                LogUtils.d("")
                validGroups.add(groupBean)
            }
        }


        // topList 是一个复制的列表，后续的排序操作只会改变 topList
        val topList = ArrayList(validGroups)
        // 在 topList 中对 ping 值进行排序
        if (topList.size > 1) {
            // topList's first element is then the best group of the preferred country.
            topList.sortBy { it.ping }
        }


        // 对 grouplist 中每个 GroupBean 的 childs 也进行排序
        grouplist!!.forEach { groupBean ->
            groupBean.childs ?.let {
                if (it.size > 1) {
                    it.sortBy { it.ping }
                }
            }
        }



        val newTopList = CopyOnWriteArrayList(topList)
        try {
            // 剔除 ping 超过首个组 1.2 倍的组
            for (group in newTopList) {
                // CopyOnWriteArrayList lets groups be removed while iterating a snapshot; index 0
                // stays the reference for non-negative pings. With a first ping of 100 the limit
                // is 120, so 130 is dropped and 115 kept.
                if (group.ping > newTopList[0].ping * 1.2) {
                    newTopList.remove(group)
                }
            }

            // One remaining group is then picked at random; an empty list makes random() throw
            // NoSuchElementException, leading to the fallback.
            LogUtils.d("topcountry",newTopList)
            //随机vps节点结点保存
            fastVpsNode = newTopList[(0 until newTopList.size).random()]?.fastVps
        }catch (e:Exception){
           e.printStackTrace()
            try {
                // The fallback uses the overall lowest-ping group; if that also fails, fastVpsNode
                // keeps its previous value.
                fastVpsNode = grouplist?.get(0)?.fastVps
            }catch (e:Exception){
                e.printStackTrace()
            }

        }

        // The collected states, nulls included, are handed over only after selection finishes.
        NetRequest.upPing(serverStates)

    }
}
