/*
 * Shows an about screen: initView tints the status bar and makes the back control act like the
 * system back key, and initData fills the version label from the installed app's version name.
 */
package com.dalrira.speedmaster

import android.graphics.Color
import android.os.Bundle
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.dalrira.speedmaster.base.BaseActivity
import com.dalrira.speedmaster.base.NoViewModel
import com.dalrira.speedmaster.databinding.ActivityAboutBinding

class AboutActivity : BaseActivity<NoViewModel, ActivityAboutBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.setStatusBarColor(this, Color.parseColor("#022345"))
        mBinding.back.setOnClickListener {
            onBackPressed()
        }

    }

    override fun initData() {
        mBinding.version.text = "Version:" + AppUtils.getAppVersionName()

    }

}
