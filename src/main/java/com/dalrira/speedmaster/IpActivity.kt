package com.dalrira.speedmaster

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.dalrira.speedmaster.ad.AdFactory
import com.dalrira.speedmaster.base.BaseActivity
import com.dalrira.speedmaster.base.NoViewModel
import com.dalrira.speedmaster.bean.ApiLocalBean
import com.dalrira.speedmaster.databinding.ActivityIpBinding
import com.squareup.moshi.i_2
import h0.c_2
import h0.h_2
import h3.g0_2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import p3.w_2
import p3.x_2
import t3.e_2

class IpActivity : BaseActivity<NoViewModel, ActivityIpBinding>() {
    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        c_2.b(this, Color.parseColor("#022345"))
        mBinding.back.setOnClickListener {
            finish()
        }
        mBinding.webViewContainer.settings.javaScriptEnabled = true
        mBinding.webViewContainer.webViewClient = IpWebViewClient()
        mBinding.webViewContainer.loadUrl("https://www.google.com/maps")
        // The observer is bound to this activity's lifecycle and also receives any value App.n
        // already holds, so an earlier lookup can fill the label before this one finishes.
        App.n.observe(this) { bean ->
            mBinding.address.text = "Your current IP is:${bean.query}\n\nLocation:${bean.country}-${bean.city}"
        }
        // Look up the current IP and location and publish it through App.n
        lifecycleScope.launch(g0_2.c) {
            try {
                val client = w_2(w_2.a_2())
                val requestBuilder = x_2.a_2()
                requestBuilder.e("http://ip-api.com/json")
                val request = requestBuilder.b()
                val response = e_2(client, request, false).execute()
                val jsonData = response.j?.i()
                // A null body or one without "success" is not parsed, so App.n and the label keep
                // their previous value.
                if(jsonData?.contains("success") == true){
                    val moshibean = i_2(i_2.a_2()).a(ApiLocalBean::class.java).b(jsonData)
                    // postValue can be called from any thread; the observer above receives the
                    // value on the main thread.
                    App.n.postValue(moshibean)
                }
            }
            catch (e : Exception){
                // Network or parse failures are only logged and the label is left unchanged.
                e.printStackTrace()
            }
        }

    }

    override fun onBackPressed() {
        if(h_2.b("ipInt",true)){
            lifecycleScope.launch {
                // The screen closes only when AdFactory invokes this callback.
                AdFactory.byPlacementId("int", "toolint", this@IpActivity){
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
        mBinding.webViewContainer.destroy()
    }
    override fun onStart() {
        super.onStart()
        if(h_2.b("toolsNav",true)){
            lifecycleScope.launch {
                // The condition is checked before each request, so nothing is requested once
                // adContain has a child. Otherwise it retries every second until one appears or
                // lifecycleScope is cancelled.
                while (mBinding.adContain.childCount == 0){
                    AdFactory.byPlacementId("nav", "toolnav", this@IpActivity, mBinding.adContain)
                    delay(1000)
                }
            }
        }
    }
    companion object{
        const val d = 0
    }
}
