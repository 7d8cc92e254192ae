/*
 * Runs a simulated speed test and then opens the result screen. For three seconds it picks a
 * random speed every 200 ms and shows it on a Lottie animation and a KB/s label. Afterwards it
 * starts ActivitySpeedResult and finishes itself, first showing an interstitial ad when the
 * "testInt" preference is true, which is its default. The system back key does nothing, but the
 * on-screen back button closes the screen.
 */
package com.dalrira.speedmaster

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieDrawable
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.dalrira.speedmaster.ad.AdFactory
import com.dalrira.speedmaster.base.BaseActivity
import com.dalrira.speedmaster.base.NoViewModel
import com.dalrira.speedmaster.databinding.ActivitySpeedBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.random.Random
import kotlin.random.nextInt

class SpeedActivity : BaseActivity<NoViewModel, ActivitySpeedBinding>() {
    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.setStatusBarColor(this,Color.parseColor("#022345"))

        mBinding.lottie.setAnimation("testspeed.json")
        mBinding.lottie.repeatCount = LottieDrawable.INFINITE
        lifecycleScope.launch {
            // After 3000 ms the timeout cancels the loop at its next delay and returns null
            // instead of throwing. Execution then continues to the navigation below, and the loop
            // has no other exit.
            withTimeoutOrNull(3000) {
                while (this.isActive) {
                    val randomValue = Random.nextInt(10..130)
                    Log.d("progress",randomValue.toString())
                    // The value is between 10 and 130 inclusive and is divided by 120. For
                    // example, 60 gives progress 0.5 and 10 gives about 0.083.
                    mBinding.lottie.progress = randomValue.toFloat() / 120F
                    mBinding.kb.text = "${randomValue}KB/s"
                    delay(200)
                }
            }
            if(SPStaticUtils.getBoolean("testInt",true)){
                // Finishing right after starting the result screen keeps this test out of the back
                // stack.
                AdFactory.show("int", "toolint", this@SpeedActivity){
                    startActivity(Intent(this@SpeedActivity, ActivitySpeedResult::class.java))
                    finish()
                }
            }
            else{
                startActivity(Intent(this@SpeedActivity, ActivitySpeedResult::class.java))
                finish()
            }

        }
        // Closing here cancels the lifecycleScope coroutine, so the result screen and the ad are
        // never reached.
        mBinding.back.setOnClickListener {
            finish()
        }
    }

    // Back is ignored while the speed test runs
    override fun onBackPressed() {

    }

    companion object{
        const val d = 0
    }
}
