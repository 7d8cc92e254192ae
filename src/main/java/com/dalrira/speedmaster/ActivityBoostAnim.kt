/*
 * Plays a one-shot Lottie animation at 1.6x speed, then opens ActivityBoostResult and finishes
 * itself. When the stored "boostInt" flag is true, which is also its value when the key is unset,
 * the move to the result screen waits for the callback of an interstitial shown through AdFactory;
 * otherwise it happens at once. The system back press is swallowed, so the animation cannot be
 * dismissed that way.
 */
package com.dalrira.speedmaster

import android.animation.Animator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.dalrira.speedmaster.ad.AdFactory
import com.dalrira.speedmaster.base.BaseActivity
import com.dalrira.speedmaster.base.NoViewModel
import com.dalrira.speedmaster.databinding.ActivityAnimBinding
import kotlinx.coroutines.launch
import com.dalrira.speedmaster.listener.BackClickListener

class ActivityBoostAnim : BaseActivity<NoViewModel, ActivityAnimBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.setStatusBarColor(this, Color.parseColor("#022345"))
        mBinding.apply {
            lottie.setAnimation("speed.json")
            lottie.setSpeed(1.6f)
            // A repeat count of zero plays the animation once, so onAnimationEnd fires a single
            // time and navigation is not triggered twice.
            lottie.setRepeatCount(0)
            lottie.playAnimation()
            lottie.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // The default of true means the interstitial path is taken until the flag is
                    // explicitly stored as false.
                    if (SPStaticUtils.getBoolean("boostInt", true)) {
                        lifecycleScope.launch {
                            AdFactory.show(
                                "int",
                                "toolint",
                                this@ActivityBoostAnim
                            ) {
                                // Navigation lives inside the lambda given to AdFactory.show, so
                                // the result screen opens only when that callback is invoked.
                                startActivity(
                                    Intent(
                                        this@ActivityBoostAnim,
                                        ActivityBoostResult::class.java
                                    )
                                )
                                // Finishing removes the animation from the back stack, so backing
                                // out of the result screen does not replay it.
                                finish()
                            }
                        }
                    } else {
                        startActivity(Intent(this@ActivityBoostAnim, ActivityBoostResult::class.java))
                        finish()
                    }
                }

                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
            back.setOnClickListener(BackClickListener(this@ActivityBoostAnim))
        }
    }

    override fun initData() {

    }


    /**
     * Not calling super leaves the system back press with no effect while this screen is shown.
     */
    override fun onBackPressed() {

    }
}
