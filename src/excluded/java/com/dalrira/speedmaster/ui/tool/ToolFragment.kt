/*
 * Hosts a tool screen: lazyLoadData observes App.o with this fragment as lifecycle owner, initView
 * attaches listeners to two views with codes 0 and 1, and the suspend loadAds fills adContain with
 * a home native ad while its conditions hold.
 */
package com.dalrira.speedmaster.ui.tool

import android.os.Bundle

import b2.a_2

import com.dalrira.speedmaster.App
import com.dalrira.speedmaster.ad.AdFactory
import com.dalrira.speedmaster.base.BaseFragment
import com.dalrira.speedmaster.databinding.ActivityToolBinding

import h3.t0_2

import u1.h_2

class ToolFragment : BaseFragment<ToolViewModel, ActivityToolBinding>() {




    companion object {
        /**
         * Code for the image click; the speed test view passes 1 directly.
         */
        const val ICON_CLICK = 0
    }

     lateinit var job: t0_2

    override fun lazyLoadData() {
        super.lazyLoadData()
        App.o.observe(this, h_2(this))

    }

    override fun initView(args: Bundle?) {
        super.initView(args)
        mBinding.imageView7.setOnClickListener(a_2(this,ICON_CLICK))
        mBinding.speedTest.setOnClickListener(a_2(this, 1))

    }

    override fun onStart() {
        super.onStart()

    }



    // Retries loading the home native ad every 500 ms while the state is 1 and the container stays empty
    suspend fun loadAds() {
        if(App.o.value != 1) return
        if(mBinding.adContain.childCount == 0 && App.q) {
            u2.a_2.i(500L)
            while (true) {
                if(App.o.value == 1) {
                    AdFactory.b("nav", "home",
                        requireActivity(),mBinding.adContain, true)
                }
                // Rechecked after each load attempt, so the loop breaks once the container gains a
                // child or either flag changes.
                if(App.o.value == 1 && mBinding.adContain.childCount == 0 && App.q) {
                    u2.a_2.i(500L)
                }else break
            }
        }


    }

}
