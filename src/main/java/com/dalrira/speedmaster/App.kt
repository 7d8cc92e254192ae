/*
 * Sets up the VPN client, ads, install attribution and analytics when the process starts, and
 * keeps process-wide state in the companion object. onCreate builds the VPN helper and registers
 * this class for VPN state and byte-count callbacks. It then starts background coroutines that
 * fetch location, config and the server list before initializing the VPN, and sets which packages
 * bypass the tunnel. On the VPN side, onStateChange arms a timer on connect that disconnects after
 * a configured time and cancels it on NOT_CONNECTED, while onByteCountChange disconnects once
 * incoming speed passes a configured limit.
 */
package com.dalrira.speedmaster

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.facebook.FacebookSdk
import com.dalrira.speedmaster.ad.AdFactory
import com.dalrira.speedmaster.bean.GroupBean
import com.dalrira.speedmaster.net.NetRequest
import com.dalrira.speedmaster.util.AdvertisingIdClient
import com.dalrira.speedmaster.util.VpnUtils
import com.dalrira.speedmaster.util.setUserDis
import com.dalrira.vpncore.VpnAppFilter
import com.dalrira.vpncore.VpnHelper
import com.dalrira.vpncore.VpnListener
import com.dalrira.vpncore.VpnManager
import com.dalrira.vpncore.base.VPN
import com.dalrira.vpncore.base.VpnInstance
import com.dalrira.vpncore.impl.DefaultNotificationFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class App : Application(), VPN.VPNStateListener, VPN.ByteCountListener {

    companion object {
        /**
         * Assigned in onCreate, so it is null only before the Application has been created.
         */
        var vpn: VpnInstance? = null
        var context: Context? = null

        /**
         * Set true by onBackground and read and cleared by onForeground to decide whether to
         * relaunch StartActivity.
         */
        var isback = false
        var activity: MainActivity? = null

        var ishow = false
        /**
         * Holds the max-session timer launched on CONNECTED, so NOT_CONNECTED can cancel it.
         */
        var job: Job? = null
        var vpnmode = 0

        /**
         * lateinit, so reading it before anything assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var vpslist:MutableList<GroupBean>

        var loc="";

        var iploc="";

        /**
         * Holds SystemClock.elapsedRealtime() in ms from CONNECTED, and is reset to 0 on
         * NOT_CONNECTED.
         */
        var startTime : Long? = 0L;

        var googleid=""

        /**
         * Copied from startTime on DISCONNECTING, which keeps the session start after
         * NOT_CONNECTED clears startTime.
         */
        var lasttime : Long? =0L

        var ischangevps = true

        val ipLocal = androidx.lifecycle.MutableLiveData<com.dalrira.speedmaster.bean.ApiLocalBean>()

    }

    /**
     * Runs at construction, before onCreate, so the notification icon and the VPN activity class
     * are set before VpnHelper is built.
     */
    init {
        DefaultNotificationFactory.notificationIcon = R.mipmap.logo
        VpnManager.setVpnClass(MainActivity::class.java)
    }


    override fun onCreate() {
        super.onCreate()
        vpn = VpnHelper(this);
        context = this;

        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.setAutoLogAppEventsEnabled(true)

        // The advertising id is fetched off the main thread, and on failure googleid keeps its
        // initial value.
        GlobalScope.launch {
            try {
                val adInfo = AdvertisingIdClient.getGoogleAdId(this@App)
                googleid=adInfo;
               Logger.d("googleid",googleid)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        initAdjust(this)
        VpnListener.addStateListener(this)
        VpnListener.addByteCountListener(this)
        Logger.addLogAdapter(AndroidLogAdapter())

        // The three requests run concurrently inside one launch, and none of them is awaited, so
        // their completion order is not fixed.
        GlobalScope.launch {

            async {
                NetRequest.getLocation()
            }

            async {
                NetRequest.getConfig()
            }
            async {
                // initVpn is called from the success callback, the failure callback and again
                // after getVps returns, and each call has its own try/catch so one failure does
                // not stop the others.
                NetRequest.getVps({
                    try {
                        VpnUtils.initVpn(this@App);
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, {
                    try {
                        VpnUtils.initVpn(this@App);
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })
                try {
                    VpnUtils.initVpn(this@App);
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Adds a close button to the Facebook Audience Network ad screen
        ActivityUtils.addActivityLifecycleCallbacks(object : Utils.ActivityLifecycleCallbacks() {
            override fun onActivityCreated(activity: Activity) {
                super.onActivityCreated(activity)
                try {
                    // Matched by simple class name, so any activity class with this name gets the
                    // button.
                    if (activity::class.java.simpleName == "AudienceNetworkActivity") {
                        // post waits until the decor view has run its pending work, so the content
                        // view can be found and added to.
                        activity.window.decorView.post {
                            val contentView =
                                activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
                            val closeButtonImageView = ImageView(activity)
                            closeButtonImageView.setImageResource(R.drawable.ic_close)
                            // Size in dp comes from the fbBackSize preference (default 60) and is
                            // converted to pixels. For example, 60 dp at density 3 gives 180 px,
                            // while the margins below are raw pixels.
                            val size = SPStaticUtils.getInt("fbBackSize", 60).toFloat()
                            val layoutParams = FrameLayout.LayoutParams(
                                SizeUtils.dp2px(size),
                                SizeUtils.dp2px(size)
                            )
                            layoutParams.setMargins(10, 120, 20, 0)
                            layoutParams.gravity = Gravity.RIGHT

                            closeButtonImageView.layoutParams = layoutParams
                            closeButtonImageView.setOnClickListener {
                                activity.finish()
                            }
                            contentView.addView(closeButtonImageView)
                        }
                    }
                } catch (e: Exception) {
                }
            }
        })

        LogUtils.d("sign", SystemClock.elapsedRealtime())

        //定时刷新节点
        GlobalScope.launch {
            // reLoadMinute (default 60) becomes ms, e.g. 60 * 60 * 1000L = 3,600,000. The config
            // is fetched once after that delay.
            delay(SPStaticUtils.getInt("reLoadMinute", 60) * 60 * 1000L)
            NetRequest.getConfig()
        }

        GlobalScope.launch {
            // A single server-list refetch one hour after start.
            delay( 60 * 60 * 1000)
            NetRequest.getVps()
        }

        // Returning from background launches StartActivity. FLAG_ACTIVITY_NEW_TASK is required
        // because the Application context is not an Activity.
        AppUtils.registerAppStatusChangedListener(object : Utils.OnAppStatusChangedListener {
            override fun onForeground(activity: Activity) {
                if (isback) {
                    val intent = Intent(this@App, StartActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    this@App.startActivity(intent)
                }
                isback = false
            }

            override fun onBackground(activity: Activity) {
               isback=true
            }
        })

        try {
            // The noVpnPackage preference is a comma-separated package list. By default it
            // excludes this app and the Google services and store packages from the tunnel.
            val str = SPStaticUtils.getString(
                "noVpnPackage",
                "com.dalrira.speedmaster,com.google.android.gms,com.google.android.gsf,com.android.vending"
            )
            var packages = str.split(",")
            LogUtils.d(packages)
            VpnAppFilter.setBlackApps(this, HashSet(packages))
        } catch (e: Exception) {
            // If reading or splitting the list throws, a fixed set built from the runtime
            // packageName is used instead.
            VpnAppFilter.setBlackApps(this, mutableSetOf(packageName, "com.google.android.gms", "com.google.android.gsf"))
        }

        AdFactory.init()







    }

    /**
     * Registers Adjust with activity lifecycle callbacks and an attribution listener.
     */
    private fun initAdjust(app: Context) {
        val config =
            AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION)
        Adjust.onCreate(config)
        registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
        config.setLogLevel(LogLevel.WARN)
        // Any attribution network other than exactly "Organic" is treated as bought. Each path
        // logs an Adjustback Firebase event and stores userfrome as Organic or Buy, and
        // isinitadjust is set first in both cases.
        config.setOnAttributionChangedListener { attribution ->
            SPStaticUtils.put("isinitadjust", true)
            if (attribution.network == "Organic") {
                Log.d("reason", "自然量")
                val bundle = Bundle()
                bundle.putString("adjust", "organic")
                FirebaseAnalytics.getInstance(app).logEvent("Adjustback", bundle)
                SPStaticUtils.put("userfrome", "Organic")
            } else {
                val bundle = Bundle()
                bundle.putString("adjust", "buy")
                FirebaseAnalytics.getInstance(app).logEvent("Adjustback", bundle)
                SPStaticUtils.put("userfrome", "Buy")
                Log.d("reason", "买量")
            }
        }
    }


    /**
     * Tracks session timing and reports connect results to the server.
     */
    override fun onStateChange(state: VPN.VPNState) {
        when (state) {
            VPN.VPNState.CONNECTED -> {
                startTime= SystemClock.elapsedRealtime();
                job= GlobalScope.launch {
                    // maxtime is in minutes (default 720), e.g. 720 * 60 * 1000L = 43,200,000 ms,
                    // which is 12 hours. When the delay ends, it disconnects only if the VPN is
                    // still active.
                    delay(SPStaticUtils.getInt("maxtime", 720) * 60 * 1000L);
                    if(vpn?.isActive==true){
                        setUserDis(false);
                        vpn?.disconnect();
                    }
                }
                GlobalScope.launch {
                    try {
                        // Reports the new state in the background, and a failed request is only
                        // printed.
                        NetRequest.upState()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            VPN.VPNState.DISCONNECTING->{
                // Keeps the start time before NOT_CONNECTED resets startTime to 0.
                lasttime=startTime;
            }
            VPN.VPNState.NOT_CONNECTED->{
                startTime=0L;
                // Cancelling stops the max-time disconnect from firing after the session has
                // ended.
                job?.cancel()
            }
            VPN.VPNState.CONNECT_FAIL -> {
                GlobalScope.launch {
                    try {
                        NetRequest.upState()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            else->{}
        }
    }

    /**
     * Disconnects once incoming speed passes maxSize (default 24) times 1024^3. For example, 24
     * gives 25,769,803,776.
     */
    override fun onByteCountChange(speedIn: Long, speedOut: Long, diffIn: Long, diffOut: Long) {
        if(speedIn>SPStaticUtils.getInt("maxSize",24)*1024*1024*1024L){
            Log.d("speed123", SPStaticUtils.getInt("maxSize", 10).toString())
            Log.d("speed123", speedIn.toString())
            // The check avoids disconnecting when the VPN is already inactive, and the disconnect
            // runs in a coroutine, off this callback.
            if(vpn?.isActive==true){
                GlobalScope.launch {
                    setUserDis(false);
                    vpn?.disconnect();
                }
            }
        }
    }


}
