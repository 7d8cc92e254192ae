/*
 * Shows the boost result screen, with three click targets and a native ad slot in adContain. Each
 * time the screen starts, a coroutine asks AdFactory for a native ad once per second until
 * adContain has a child. onStop empties the container, so every return to the foreground starts a
 * fresh fill. The system back press can be preceded by an interstitial when "tabFeatureBackAd" is
 * true; that flag is false when the key is unset.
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
import com.dalrira.speedmaster.databinding.ActivityBoostResultBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.dalrira.speedmaster.listener.ResultClickListener

class ActivityBoostResult : BaseActivity<NoViewModel, ActivityBoostResultBinding>() {
    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.setStatusBarColor(this, Color.parseColor("#022345"))
        mBinding.apply {
            // Each target gets its own index counted from defaultIndex, so with defaultIndex 0
            // imageView11 gets 0, imageView7 gets 1 and back gets 2.
            imageView11.setOnClickListener(ResultClickListener(this@ActivityBoostResult, defaultIndex))
            imageView7.setOnClickListener(ResultClickListener(this@ActivityBoostResult, defaultIndex + 1))
            back.setOnClickListener(ResultClickListener(this@ActivityBoostResult, defaultIndex + 2))
        }
    }

    override fun onBackPressed() {
        if (SPStaticUtils.getBoolean("tabFeatureBackAd", false)) {
            lifecycleScope.launch {
                AdFactory.show(
                    "int",
                    "toolint",
                    this@ActivityBoostResult
                ) {
                    // The screen closes from inside the ad callback, so it stays open until
                    // AdFactory invokes that lambda.
                    super.onBackPressed()
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        // An unset "toolsNav" key counts as true, so the native ad is requested by default.
        if (SPStaticUtils.getBoolean("toolsNav", true)) {
            lifecycleScope.launch {
                // Keep trying every second until the container holds an ad
                while (true) {
                    // The check runs before each request, so no further ad is asked for once one
                    // view has been added.
                    if (mBinding.adContain.childCount != 0) break
                    AdFactory.show(
                        "nav",
                        "toolnav",
                        this@ActivityBoostResult,
                        mBinding.adContain
                    )
                    // delay suspends instead of blocking, so the main thread stays free between
                    // attempts; lifecycleScope cancels the loop when the activity is destroyed.
                    delay(1000)
                }

            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Emptying the container sets childCount back to 0, so the next onStart loop asks for a
        // new ad.
        mBinding.adContain.removeAllViews()
    }

    companion object {
        /**
         * Base index from which the three listener indexes are derived.
         */
        const val defaultIndex = 0
    }
}
