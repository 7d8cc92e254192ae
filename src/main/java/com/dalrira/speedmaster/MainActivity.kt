/*
 * Hosts the two main tabs: a ViewPager holding HomeFragment and MeFragment, kept in step with a
 * bottom navigation view in both directions. Swiping selects the matching nav item, and tapping a
 * nav item moves the pager, except while App.vpn reports CONNECTING, when the tap is rejected with
 * a toast. initView also stores this activity in App.activity and writes false to the "isfirstEnd"
 * preference.
 */
package com.dalrira.speedmaster

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.dalrira.speedmaster.adapter.FragmentAdapter
import com.dalrira.speedmaster.base.BaseActivity
import com.dalrira.speedmaster.databinding.ActivityMainBinding
import com.dalrira.speedmaster.ui.dashboard.MeFragment
import com.dalrira.speedmaster.ui.home.HomeFragment
import com.dalrira.vpncore.base.VPN

class MainActivity : BaseActivity<MainModel, ActivityMainBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        val navView = mBinding.navView
        val viewpager = mBinding.viewpager
        viewpager.adapter = FragmentAdapter(
            supportFragmentManager,
            listOf(HomeFragment(), MeFragment())
        )
        mBinding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Page 0 maps to the home item and any other index to the me item; with two pages,
            // index 1 selects me.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    navView.setSelectedItemId(R.id.navigation_home)
                } else {
                    navView.setSelectedItemId(R.id.navigation_me)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        mBinding.viewpager.setCurrentItem(
            0
        )

        navView.setItemIconTintList(null)
        BarUtils.setStatusBarColor(this, Color.parseColor("#022345"))
        SPStaticUtils.put("isfirstEnd", false)
        // With a reselect listener set, tapping the already selected item calls only this empty
        // handler, so the selected listener below does not run.
        mBinding.navView.setOnNavigationItemReselectedListener { item: MenuItem -> }

        mBinding.navView.setOnNavigationItemSelectedListener { item: MenuItem ->
            if (App.vpn?.getVpnState() == VPN.VPNState.CONNECTING) {
                Toast.makeText(
                    this,
                    "VPN is connecting, please wait a moment.",
                    Toast.LENGTH_SHORT
                ).show()
                // Returning false keeps the previous item highlighted, so the tab cannot change
                // while a connection is being set up.
                return@setOnNavigationItemSelectedListener false
            }
            when (item.itemId) {
                R.id.navigation_home -> {
                    mBinding.viewpager.setCurrentItem(0)
                }

                R.id.navigation_me -> {
                    mBinding.viewpager.setCurrentItem(1)
                }
            }
            // Returning true lets the nav view highlight the tapped item after the pager has
            // moved.
            true
        }
        App.activity = this
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back press is intentionally ignored
    }

    override fun initData() {

    }

}
