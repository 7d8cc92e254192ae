/*
 * Displays the bundled Privacy.html asset as formatted text on a screen whose back control behaves
 * like the system back key; all setup happens in initView, and initData does nothing.
 */
package com.dalrira.speedmaster

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ResourceUtils
import com.dalrira.speedmaster.base.BaseActivity
import com.dalrira.speedmaster.base.NoViewModel
import com.dalrira.speedmaster.databinding.PrivacyDetailBinding

class DetailActivity : BaseActivity<NoViewModel, PrivacyDetailBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        // Html.fromHtml turns the markup into styled text, so the asset's tags are rendered rather
        // than shown literally.
        mBinding.content.text =
            Html.fromHtml(ResourceUtils.readAssets2String("Privacy.html")) //描述的内容
        BarUtils.setStatusBarColor(this, Color.parseColor("#022345"))
        mBinding.back.setOnClickListener {
            onBackPressed()
        }
    }

    override fun initData() {

    }

}
