/*
 * Shows the privacy text from the Privacy.html asset with an agree button. Agreeing stores false
 * under "isfirst", opens StartActivity and closes this screen; the back control only finishes,
 * recording nothing. The system back key is ignored, so these two controls are the only ways out.
 */
package com.dalrira.speedmaster

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.dalrira.speedmaster.base.BaseActivity
import com.dalrira.speedmaster.base.NoViewModel
import com.dalrira.speedmaster.databinding.ActivityPrivacyBinding

class PrivacyActivity : BaseActivity<NoViewModel, ActivityPrivacyBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.setStatusBarColor(this, Color.parseColor("#022345"))
        mBinding.back.setOnClickListener {
            finish()
        }
        mBinding.text.setText(Html.fromHtml(ResourceUtils.readAssets2String("Privacy.html")))
        mBinding.agree.setOnClickListener {
            SPStaticUtils.put("isfirst", false)
            startActivity(Intent(this, StartActivity::class.java))
            finish()
        }

    }

    override fun initData() {

    }

    override fun onBackPressed() {
        // Back press is intentionally ignored
    }

}
