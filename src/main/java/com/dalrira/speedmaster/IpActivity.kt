/*
 * Shows a map web page together with the device's public IP and location, and shows ads around
 * navigation. An IO coroutine fetches the location JSON and publishes it through the shared
 * App.ipLocal, which the activity observes to fill the address label. Leaving with back may first
 * go through an interstitial ad, depending on the "ipInt" preference. On every start, a native ad
 * is retried each second until one lands in adContain, if the "toolsNav" preference allows it.
 */
package com.dalrira.speedmaster

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.dalrira.speedmaster.ad.AdFactory
import com.dalrira.speedmaster.base.BaseActivity
import com.dalrira.speedmaster.base.NoViewModel
import com.dalrira.speedmaster.bean.ApiLocalBean
import com.dalrira.speedmaster.databinding.ActivityIpBinding
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

class IpActivity : BaseActivity<NoViewModel, ActivityIpBinding>() {
    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.setStatusBarColor(this, Color.parseColor("#022345"))
        mBinding.back.setOnClickListener {
            finish()
        }
        mBinding.webViewContainer.settings.javaScriptEnabled = true
        mBinding.webViewContainer.webViewClient = IpWebViewClient()
        mBinding.webViewContainer.loadUrl("https://www.google.com/maps")
        // The observer is bound to this activity's lifecycle and also receives any value App.ipLocal
        // already holds, so an earlier lookup can fill the label before this one finishes.
        App.ipLocal.observe(this) { bean ->
            mBinding.address.text = "Your current IP is:${bean.query}\n\nLocation:${bean.country}-${bean.city}"
        }
        // Look up the current IP and location and publish it through App.ipLocal
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val client = OkHttpClient()
                val requestBuilder = Request.Builder()
                // The endpoint can be replaced with the "speedmaster.ipUrl" system property;
                // otherwise the built-in JSON address is used.
                requestBuilder.url(System.getProperty("speedmaster.ipUrl", "http://ip-api.com/json"))
                val request = requestBuilder.build()
                // execute() blocks until the response arrives, which is why this runs on
                // Dispatchers.IO. Network and parsing errors are caught below and only printed.
                val response = client.newCall(request).execute()
                val jsonData = response.body?.string()
                // A null body or one without "success" is not parsed, so App.ipLocal and the label keep
                // their previous value.
                if(jsonData?.contains("success") == true){
                    val location = Moshi.Builder().build().adapter(ApiLocalBean::class.java).fromJson(jsonData)
                    // postValue hands the result to the main thread, because this code runs on a
                    // background thread.
                    App.ipLocal.postValue(location)
                }
            }
            catch (e : Exception){
                e.printStackTrace()
            }
        }

    }

    override fun onBackPressed() {
        // "ipInt" counts as true when it was never stored, so the ad path is the default. The
        // activity then closes only from AdFactory's callback.
        if(SPStaticUtils.getBoolean("ipInt",true)){
            lifecycleScope.launch {
                AdFactory.show("int", "toolint", this@IpActivity){
                    super.onBackPressed()
                }
            }
        }
        else{
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed explicitly so its page stops loading once the activity goes
        // away.
        mBinding.webViewContainer.destroy()
    }
    override fun onStart() {
        super.onStart()
        if(SPStaticUtils.getBoolean("toolsNav",true)){
            lifecycleScope.launch {
                // The loop stops only once AdFactory has added a child view. Each onStart launches
                // another loop while the container is still empty, and lifecycleScope cancels all
                // of them on destroy.
                while (mBinding.adContain.childCount == 0){
                    AdFactory.show("nav", "toolnav", this@IpActivity, mBinding.adContain)
                    delay(1000)
                }
            }
        }
    }
    companion object{
        const val d = 0
    }
}
