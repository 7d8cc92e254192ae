package com.dalrira.speedmaster

import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.dalrira.speedmaster.ad.AdFactory
import com.dalrira.speedmaster.base.BaseActivity
import com.dalrira.speedmaster.databinding.ActivityReportBinding
import com.dalrira.speedmaster.ui.dialog.DialogUtils
import com.dalrira.speedmaster.ui.home.HomeViewModel
import com.dalrira.speedmaster.util.VpnUtils
import com.dalrira.vpncore.VpnListener
import com.dalrira.vpncore.base.VPN
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Acts as the traffic listener: it registers in initView and unregisters in onDestroy, so
 * byte-count callbacks reach this screen only while it exists.
 */
class ReportActivity:BaseActivity<HomeViewModel, ActivityReportBinding>(),VPN.ByteCountListener{
    override fun initView(savedInstanceState: Bundle?) {
        mBinding.relativeLayout3.visibility=View.VISIBLE
        mBinding.relativeLayout2.visibility=View.VISIBLE
        mBinding.back.setOnClickListener {
            onBackPressed()
        }
        // Only user-made ratings count; any such rating saves the "israring" flag, then ratings
        // above 3 (4 or 5) open the store page and 3 or below open an email.
        mBinding.andRatingBar.setOnRatingChangeListener { ratingBar, rating, fromUser ->
            if (fromUser){
                SPStaticUtils.put("israring",true)
                if (rating>3){
                    DialogUtils.toGoogle(this)
                }else{
                    DialogUtils.toEmail(this,"feedback@mail.example")
                }
            }
        }
        // The rating prompt is hidden once the user has rated, or when a VPN object exists but is
        // inactive; with App.vpn null it still shows.
        if (SPStaticUtils.getBoolean("israring",false)){
            mBinding.constraintLayout.visibility=View.GONE
        }else{
            if (App.vpn != null && !App.vpn!!.isActive ) {
                mBinding.constraintLayout.visibility=View.GONE
            }else{
                mBinding.constraintLayout.visibility=View.VISIBLE
            }
        }
        mBinding.speed.visibility=View.VISIBLE
        VpnListener.addByteCountListener(this)
        BarUtils.setStatusBarColor(this, Color.parseColor("#022345"))
        // Connected case: the timer continues from App.startTime, and if that is null the timer is
        // never started.
        if(App.vpn != null && App.vpn!!.isActive){
            mBinding.stateIcon.setImageResource(R.drawable.ic_i_connected)
            mBinding.countryIcon.setImageBitmap(viewModel.getImageFromAssetsFile(this,
                "country/${VpnUtils.fastVpsNode?.s_country}.png"))
            mBinding.countryName.text = VpnUtils.fastVpsNode?.name
            mBinding.textState.text = " Connect Success!"
            App.startTime?.let { startCount(it, false) }
            LogUtils.d("usetime",App.startTime)
        }else{
            mBinding.speed.visibility=View.GONE
            mBinding.stateIcon.setImageResource(R.drawable.ic_i_disconnect)
            mBinding.countryIcon.setImageBitmap(viewModel.getImageFromAssetsFile(this,
                "country/${VpnUtils.fastVpsNode?.s_country}.png"))
            mBinding.countryName.text =VpnUtils.fastVpsNode?.name
            // Disconnected case: the "time" extra (0 when absent, meaning now) is used as the
            // base, and isFinish freezes the timer shortly after it starts.
            startCount(intent.getLongExtra("time",0), true)
        }
    }

    override fun initData() {
        // The flag defaults to true, so unless it was stored as false elsewhere the ad goes into
        // adContain1.
        if (!SPStaticUtils.getBoolean("reportNavisFirst",true)){
            mBinding.adContain1.visibility=View.GONE
            mBinding.adContain.visibility=View.VISIBLE
            lifecycleScope.launch {
                AdFactory.show("nav","report",this@ReportActivity,mBinding.adContain)
            }
        }else{
            mBinding.adContain1.visibility=View.VISIBLE
            mBinding.adContain.visibility=View.GONE
            lifecycleScope.launch {
                AdFactory.show("nav","report",this@ReportActivity,mBinding.adContain1)
            }
        }

    }

    /**
     * time must be in the SystemClock.elapsedRealtime timebase, since the tick listener subtracts
     * it from that clock; 0 is treated as "start now".
     */
    fun startCount(time: Long, isFinish: Boolean=false): Chronometer {
        LogUtils.d("usetime",time)
        val timer = mBinding.timer
       if (time==0L) timer.base = SystemClock.elapsedRealtime()
        else timer.base= time
        // The Chronometer's own text is "MM:SS" (5 characters) before the first tick, so "00:" is
        // prefixed to match the HH:mm:ss format used afterwards.
        if (timer.text.length==5) timer.text="00:"+timer.text
        timer.start()
        timer.onChronometerTickListener =
            Chronometer.OnChronometerTickListener { chronometer ->
                val time: Long = SystemClock.elapsedRealtime() - chronometer.base
                val date = Date(time)
                val sdf = SimpleDateFormat("HH:mm:ss", Locale.US)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                val hhMmSs = sdf.format(date)
                timer.text = hhMmSs
                // Every tick while isFinish is set schedules a stop one second later, so the
                // display settles on the final duration after about one more tick.
                if (isFinish){
                    GlobalScope.launch {
                        delay(1000)
                        withContext(Dispatchers.Main){
                            timer.stop()
                        }
                    }
                }
            }
    return timer
    }


    override fun onByteCountChange(
        speedIn: Long,
        speedOut: Long,
        diffIn: Long,
        diffOut: Long
    ) {
        try {
        // The listener may be called off the main thread, so the views are updated on
        // Dispatchers.Main.
        GlobalScope.launch {
            withContext(Dispatchers.Main){
                // currentByteType is set as a side effect of size(), so each label is set right
                // after its own value.
                mBinding.downV.text=size(speedIn)
                mBinding.downT.text="Download:"+ currentByteType
                mBinding.upV.text=size(speedOut)
                mBinding.upT.text="Upload:"+ currentByteType
            }
        }
        } catch (e: Exception) {

        }
    }
    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initView so the listener does not keep this activity after
        // it is destroyed.
        VpnListener.removeByteCountListener(this)
    }
    /**
     * Shared unit label written by size() and read by onByteCountChange; it reflects only the most
     * recent size() call.
     */
    var currentByteType="B"
    fun size(s: Long): String {
        var hrSize: String = ""
        // Each unit starts at 100 of the unit below: 99 stays "99" B, 150 becomes "0.15" KB,
        // 204800 becomes "0.2" MB, and 104857600 becomes "0.1" GB.
        val gbFrom: Long = 100 * 1024 * 1024
        val mbFrom: Long = 100 * 1024
        val kbFrom: Long = 100
        if (s / gbFrom > 0) {
            val format = DecimalFormat("#.##")
            currentByteType="GB"
            hrSize = format.format(s.toFloat() / (1024 * 1024 * 1024)).toString()
        } else if (s / mbFrom > 0) {
            val format = DecimalFormat("#.##")
            currentByteType="MB"
            hrSize = format.format(s.toFloat() / (1024 * 1024)).toString()
        } else if (s / kbFrom > 0) {
            currentByteType="KB"
            // Two decimals like the other units: 512 gives "0.5".
            hrSize = DecimalFormat("#.##").format(s.toFloat() / 1024).toString()
        } else {
            currentByteType="B"
            hrSize = s.toString()
        }
        return hrSize
    }

    override fun onBackPressed() {
        // When "vpsBackAd" is set an interstitial is requested, but finish() is called right after
        // the launch without waiting for the ad.
        if (SPStaticUtils.getBoolean("vpsBackAd",false)){
            lifecycleScope.launch {
                AdFactory.show("int","connect",this@ReportActivity)
            }
        }
        finish()
    }

}
