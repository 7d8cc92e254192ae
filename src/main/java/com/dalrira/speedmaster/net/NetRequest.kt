/*
 * Sends the app's calls through the Retrofit NetService, each carrying the shared fields from
 * BaseRequest.getcommon. getConfig, getVps, getVer and getLocation queue their calls
 * asynchronously and act only on a reply value of 200, saving the result through ConfigFactory, to
 * files under App.context or to App fields. upPing and upState add their own fields to the shared
 * JSON and send it with execute, so they block the calling thread until the reply arrives.
 */
package com.dalrira.speedmaster.net

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.LogUtils
import com.dalrira.speedmaster.App
import com.dalrira.speedmaster.bean.Serverstate
import com.dalrira.speedmaster.bean.net.ConfigBean
import com.dalrira.speedmaster.bean.net.ConnectServer
import com.dalrira.speedmaster.bean.net.LocBean
import com.dalrira.speedmaster.bean.net.PortInfo
import com.dalrira.speedmaster.bean.net.VerBean
import com.dalrira.speedmaster.bean.net.VpsBean
import com.dalrira.speedmaster.factory.ConfigFactory
import com.dalrira.speedmaster.util.FileUtils
import com.dalrira.speedmaster.util.VpnUtils
import com.dalrira.vpncore.VpnListener

import java.util.concurrent.CopyOnWriteArrayList

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object NetRequest {

    /**
     * 获取配置
     */
    fun getConfig() {
        // Any exception while building the service or call is logged, and the saved config stays
        // as it was.
        try {
            val call = Retrofit.retrofit.create(NetService::class.java)
                    .getConfig(BaseRequest.getRequest())
            call?.enqueue(object : Callback<ConfigBean> {
                override fun onResponse(call: Call<ConfigBean>, response: Response<ConfigBean>?) {
                    // A null response or body counts as a failure, so only a body with status 200
                    // is saved.
                    var suc = response?.body()?.status == 200
                    LogUtils.d("wewaewaeawe")
                    if (suc && response != null) {
                        response.body()?.let { ConfigFactory.saveToSp(it) }
                    }
                }

                override fun onFailure(call: Call<ConfigBean>, t: Throwable?) {
                    LogUtils.d(t?.message)
                }
            })
        } catch (e: Exception) {
            LogUtils.d("wewaewaeawe")
            e.printStackTrace()
        }
    }

    /**
     * 获取vps
     */
    fun getVps( after: () -> Unit = {}, fail: () -> Unit = {}) {
        try {
            val call = Retrofit.retrofit.create(NetService::class.java)
                    .getVps(BaseRequest.getRequest())
            // after runs only on status 200. fail runs on any other reply, on a network failure or
            // when building the call throws.
            call?.enqueue(object : Callback<VpsBean> {
                override fun onResponse(call: Call<VpsBean>, response: Response<VpsBean>?) {
                    val body = response?.body()
                    if (body?.status == 200) {
                        // If vpsList is null, JSON.toJSONString writes the text null to vps.txt.
                        val vpsList = body.data?.vpsList
                        FileUtils.writeFileData(App.context, "vps.txt", JSON.toJSONString(vpsList))
                        after()
                    } else {
                        fail()
                    }
                }

                override fun onFailure(call: Call<VpsBean>, t: Throwable?) {
                    LogUtils.d(t?.message)
                    fail()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            fail()
        }
    }


    /**
     * 获取详细配置
     */
    fun getVer(url: String) {
        // url is passed to NetService.getVer with the shared body. A reply with status 200 has its
        // data written to vpsConfig.txt; other replies and failures are only logged.
        try {
            val call = Retrofit.retrofit.create(NetService::class.java)
                    .getVer(BaseRequest.getRequest(), url)
            call?.enqueue(object : Callback<VerBean> {
                override fun onResponse(call: Call<VerBean>, response: Response<VerBean>?) {
                    var body = response?.body()
                    if (body?.status == 200) {
                        FileUtils.writeFileData(App.context, "vpsConfig.txt", JSON.toJSONString(body.data))
                    }
                }

                override fun onFailure(call: Call<VerBean>, t: Throwable?) {
                    LogUtils.d(t?.message)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 获取定位
     */
    fun getLocation() {
        try {
            val call = Retrofit.retrofit.create(NetService::class.java)
                    .getLocation(BaseRequest.getRequest())
            call?.enqueue(object : Callback<LocBean> {
                override fun onResponse(call: Call<LocBean>, response: Response<LocBean>?) {
                    var body = response?.body()
                    // Location replies are checked on code, not status. A missing iphost or
                    // country_s sets the App field to an empty string.
                    if (body?.code == 200) {
                        App.iploc = body.data?.iphost ?: ""
                        App.loc = body.data?.country_s ?: ""
                    }
                }

                override fun onFailure(call: Call<LocBean>, t: Throwable?) {
                    LogUtils.d(t?.message)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 上报ping
     */
    fun upPing(serverList: CopyOnWriteArrayList<Serverstate?>) {
        // getcommon returns an org.json object. Its text is parsed again as a fastjson JSONObject
        // so that fluentPut can attach serverList, which fastjson writes as an array when toString
        // runs.
        val bodyJson = JSONObject.parseObject(BaseRequest.getcommon().toString()).fluentPut(
                "serverstate", serverList)
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), bodyJson.toString())
        try {
            val call = Retrofit.retrofit.create(NetService::class.java).upPing(body)
            // execute blocks until the reply arrives and its body text is logged. Any failure,
            // including an IOException from the interceptor, only logs its message.
            LogUtils.d(call?.execute()?.body()?.string())
        } catch (e: Exception) {
            LogUtils.d(e.message)
        }
    }


    /**
     * 上报链接信息
     */
    fun upState() {
        val common = BaseRequest.getcommon()
        // Each connect attempt becomes a PortInfo: 0 for success and 1 for failure, the time cut
        // to Int, and 1 for UDP or 2 otherwise. For example, an attempt that failed over UDP gives
        // PortInfo(1, port, time, 1).
        val portInfoList = VpnListener.connectInfoList.map {
            PortInfo(if (it.isSuccess) 0 else 1, it.port, it.time.toInt(), if (it.isUseUdp) 1 else 2) }

        // With no fastVpsNode, ip, country and name become empty strings and ping becomes 1000.
        // The fifth argument is always 0.
        val connectServer = ConnectServer(portInfoList,VpnUtils.fastVpsNode?.ip ?: "",VpnUtils.fastVpsNode?.s_country ?: ""
                ,VpnUtils.fastVpsNode?.ping?.toInt() ?: 1000,0,VpnUtils.fastVpsNode?.name?:"")

        // userWhile carries App.iploc, which getLocation sets when its reply has code 200.
        val bodyJson = JSONObject.parseObject(common.toString())
                .fluentPut("connectServer", connectServer)
                .fluentPut("userWhile", App.iploc)
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), bodyJson.toString())

        try {
            // This blocks the same way as upPing, but exceptions are dropped without being logged.
            val call = Retrofit.retrofit.create(NetService::class.java).upState(body)
            LogUtils.d(call?.execute()?.body()?.string())
        } catch (e: Exception) { }
    }


}
