/*
 * Supplies the settings rows and the actions behind them. Each action is picked by list position.
 * Most actions start an activity through App.context, so their intents carry
 * FLAG_ACTIVITY_NEW_TASK. If App.context is null, the tap does nothing.
 */
package com.dalrira.speedmaster.ui.dashboard

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.blankj.utilcode.util.IntentUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalrira.speedmaster.AboutActivity
import com.dalrira.speedmaster.App
import com.dalrira.speedmaster.DetailActivity
import com.dalrira.speedmaster.R
import com.dalrira.speedmaster.base.BaseViewModel
import com.dalrira.speedmaster.bean.SettingBean
import com.dalrira.speedmaster.ui.dialog.DialogUtils

class MeViewModel : BaseViewModel() {


    /**
     * Row index is the contract with buildListener: 0 rate, 1 share, 2 feedback, 3 about, 4
     * privacy. Reordering here without changing the when branches sends taps to the wrong action.
     */
    fun makeRecycleData(): ArrayList<SettingBean> {
        var mdata = ArrayList<SettingBean>()
        mdata.add(SettingBean(R.drawable.ic_i_rate, "Rate us"))
        mdata.add(SettingBean(R.drawable.ic_i_share, "Share to Friends"))
        mdata.add(SettingBean(R.drawable.ic_i_feedback, "Feedback"))
        mdata.add(SettingBean(R.drawable.ic_about_us, "About us"))
        mdata.add(SettingBean(R.drawable.ic_i_privacy, "Privacy Policy"))
        return mdata
    }

    /**
     * Only the rating dialog uses the passed activity; positions 1 to 4 use App.context instead.
     * Positions outside 0 to 4 fall through the when and do nothing.
     */
    fun buildListener(activity: Context) = OnItemClickListener { adapter, view, position ->
        when (position) {
            0 -> {
                DialogUtils.rating(activity, false).show()
            }
            1 -> {
                App.context?.let {
                    // Any exception from starting the share intent is caught and ignored, so the
                    // tap has no visible effect.
                    try {
                        it.startActivity(
                            IntentUtils.getShareTextIntent(
                                "https://play.google.com/store/apps/details?id=" + it
                                    .packageName
                            )
                        )
                    } catch (e: Exception) {

                    }
                }
            }
            2 -> {
                App.context?.let {
                    toEmail(it, "feedback@support.example")
                }
            }
            3 -> {
                App.context?.let {
                    it.startActivity(
                        Intent(
                            it, AboutActivity::class.java
                        ).addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                    )
                }
            }
            4 -> {
                App.context?.let {
                    it.startActivity(
                        Intent(
                            it, DetailActivity::class.java
                        ).addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                    )
                }
            }
        }
    }


    /**
     * Opens a chooser of apps that handle a mailto: address. Both intents get
     * FLAG_ACTIVITY_NEW_TASK, so a non-Activity context such as App.context works. Failures are
     * only printed, never rethrown.
     */
    fun toEmail(context: Context, address: String) {

        try {
            // ACTION_SENDTO with a mailto: URI narrows the candidates to email apps.
            val emailIntent = Intent(Intent.ACTION_SENDTO).setData(
                Uri.parse(
                    "mailto:$address"
                )
            )
            emailIntent.putExtra(Intent.EXTRA_EMAIL, Uri.parse("mailto:$address"))
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            val mIntent = Intent.createChooser(emailIntent, "Select Email App")
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            context.startActivity(mIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
