/*
 * Splash screen that starts ad loading, then either opens the privacy screen or plays a Lottie
 * animation whose end leads to the main screen. Ads load at once when the "isinitadjust"
 * preference is true, or otherwise after a five-second countdown on a background coroutine that
 * switches to the main thread. In toMain, the animation speed is chosen 1300 ms after play begins,
 * depending on whether the AdFactory pool holds a loaded ad. When the animation ends, the
 * "isfirstEnd" and "firstLaunchAdShow" preferences decide whether the "start" ad is shown before
 * MainActivity opens.
 */
package com.dalrira.speedmaster

import android.animation.Animator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.dalrira.speedmaster.ad.AdFactory
import com.dalrira.speedmaster.base.BaseActivity
import com.dalrira.speedmaster.base.NoViewModel
import com.dalrira.speedmaster.databinding.ActivityStartBinding
import com.dalrira.speedmaster.util.launchOnIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StartActivity : BaseActivity<NoViewModel, ActivityStartBinding>() {


    override fun initData() {}
    override fun initView(savedInstanceState: Bundle?) {

        try {

            if (SPStaticUtils.getBoolean("isinitadjust",false)){
                AdFactory.loadAll(this)
            }else{
                // Five one-second delays give about a five-second wait before AdFactory.loadAll
                // runs on Dispatchers.Main.
                GlobalScope.launch {
                    var secondsLeft = 5
                    while (secondsLeft > 0) {
                        delay(1000)
                        secondsLeft--
                    }
                    withContext(Dispatchers.Main){
                        AdFactory.loadAll(this@StartActivity)
                    }

                }
            }






        }catch (e:Exception){
            e.printStackTrace()
        }


        BarUtils.setStatusBarColor(this@StartActivity, Color.parseColor("#022345"))
        // "isfirst" defaults to true, so when no value is stored the privacy screen opens instead
        // of the animation.
        if (SPStaticUtils.getBoolean("isfirst", true)) {
            toPrivacy()
        } else {
            toMain()
        }
    }

    fun toMain() {

        mBinding.lottie.setAnimation("start.json")



        mBinding.lottie.playAnimation()

        launchOnIO {
            delay(1300)
            // Only the first pooled ad whose isLoaded is true matters, and only whether one
            // exists.
            val loadedAd = AdFactory.getPool().firstOrNull { it.isLoaded }
            if (loadedAd!=null){
                mBinding.lottie.setSpeed(2.0f);
            }else{
                // Speed scales inversely with "sTime", which defaults to 10: 2.1f / 10 = 0.21,
                // about a fifth of normal speed, so the animation runs longer while no ad is
                // ready.
                val speed = 2.1f / SPStaticUtils.getInt("sTime", 10)
                mBinding.lottie.setSpeed(speed);
            }
        }




        mBinding.lottie.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                Log.d("anim", "1")
            }

            override fun onAnimationEnd(animation: Animator) {
                Log.d("anim", "2")
                launchOnIO {
                    // With "isfirstEnd" true, the ad is shown only if "firstLaunchAdShow" is true;
                    // otherwise every path goes through AdFactory.show.
                    if (SPStaticUtils.getBoolean("isfirstEnd", true)) {

                        if (SPStaticUtils.getBoolean("firstLaunchAdShow", false)) {
                            Log.d("aaa","firstadin")
                            // MainActivity opens and this activity finishes only inside the
                            // callback passed to show.
                            AdFactory.show("start","start",this@StartActivity) {
                                startActivity(Intent(this@StartActivity, MainActivity::class.java))
                                finish()
                            }

                        } else {
                            Log.d("aaa","firstin")
                            startActivity(Intent(this@StartActivity, MainActivity::class.java))
                            finish()
                        }
                    } else {
                        Log.d("aaa","in")
                        AdFactory.show("start","start",this@StartActivity) {
                            startActivity(Intent(this@StartActivity, MainActivity::class.java))
                            finish()
                        }

                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {

            }


        })
    }

    fun toPrivacy() {
        launchOnIO {
            startActivity(Intent(this@StartActivity, PrivacyActivity::class.java))
            finish()
        }
    }

    /**
     * The empty body does not call super, so back presses are ignored while this screen is shown.
     */
    override fun onBackPressed() {

    }


}
