/*
 * Builds the app's dialogs: VPN mode choice, tip, refresh, reconnect, disconnect and rating. The
 * caller shows each one. The mode dialog reads and writes App.vpnmode and announces changes over
 * EventBus. The disconnect dialog acts on App.vpn. The rating dialog saves a flag and, based on
 * the score, sends the user to the store page or to email.
 */
package com.dalrira.speedmaster.ui.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.blankj.utilcode.util.SPStaticUtils
import com.cy.dialog.BaseDialog
import com.dalrira.speedmaster.App
import com.dalrira.speedmaster.ConnectEvent
import com.dalrira.speedmaster.R
import com.dalrira.speedmaster.adapter.ChooseAdapter
import com.dalrira.speedmaster.bean.ChooseBean

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import per.wsj.library.AndRatingBar

object DialogUtils {

    /**
     * List indexes 0 to 3 are the values stored in App.vpnmode.
     */
    fun chooseDialog(activity: Context): BaseDialog {
        val dialog = BaseDialog(activity)
        dialog.contentView(R.layout.dialog_choose)
        val modeList = dialog.findViewById<RecyclerView>(R.id.item)
        val modes = arrayListOf<ChooseBean>()
        modes.add(ChooseBean("Auto"))
        modes.add(ChooseBean("ikev2"))
        modes.add(ChooseBean("Open(UDP)"))
        modes.add(ChooseBean("Open(TCP)"))
        // An out-of-range App.vpnmode (e.g. 7) throws, is swallowed, and leaves no row checked.
        try {
            modes[App.vpnmode].ischeck = true
        }catch (e:Exception){}
        val adapter = ChooseAdapter(modes)
        modeList.adapter = adapter
        // A tap checks only the clicked row, saves its index as the mode and posts it in a
        // ConnectEvent (e.g. tapping "Open(TCP)" posts 3), then closes the dialog.
        adapter.setOnItemClickListener { adapter, view, position ->
            adapter.data.forEachIndexed { index, any ->
                (any as ChooseBean).ischeck = index == position
            }
            adapter.notifyDataSetChanged()
            App.vpnmode = position
            EventBus.getDefault().post(ConnectEvent(position))
            dialog.dismiss()
        }
        dialog.findViewById<Button>(R.id.cancle).setOnClickListener {
            dialog.cancel()
        }
        return dialog
    }

    fun tipDialog(activity: Context):BaseDialog{
        val dialog = BaseDialog(activity)
        // Outside taps do not close it; only the cancel button does.
        dialog.contentView(R.layout.dialog_tip)
            .canceledOnTouchOutside(false)
        dialog.findViewById<Button>(R.id.cancle).setOnClickListener {
            dialog.cancel()
        }
        return dialog
    }
    /**
     * The dialog is dismissed before the after callback runs, so the callback can safely open
     * another dialog. Cancel closes it without calling after.
     */
    fun refresh(activity: Context,after:()->Unit):BaseDialog{
        val dialog = BaseDialog(activity)
        dialog.contentView(R.layout.dialog_refresh)
            .canceledOnTouchOutside(true)
        val cancel = dialog.findViewById<TextView>(R.id.cancel)
        val disc = dialog.findViewById<TextView>(R.id.disc)
        disc.setOnClickListener {
            dialog.dismiss()
            after.invoke()
        }
        cancel.setOnClickListener {
            dialog.cancel()
        }

        return dialog
    }
    /**
     * Same flow as refresh with a different layout: dismiss first, then run after.
     */
    fun reconnect(activity: Context,after:()->Unit):BaseDialog{
        val dialog = BaseDialog(activity)
        dialog.contentView(R.layout.dialog_reconnect)
            .canceledOnTouchOutside(true)
        val cancel = dialog.findViewById<TextView>(R.id.cancel)
        val disc = dialog.findViewById<TextView>(R.id.disc)
        disc.setOnClickListener {
            dialog.dismiss()
            after.invoke()
        }
        cancel.setOnClickListener {
            dialog.cancel()
        }

        return dialog
    }
    /**
     * The confirm button acts only when App.vpn exists and is active. Otherwise the tap does
     * nothing and the dialog stays open.
     */
    fun disConnect(activity: Context):BaseDialog{
        val dialog = BaseDialog(activity)
        dialog.contentView(R.layout.dialog_close)
            .canceledOnTouchOutside(false)
        val cancel = dialog.findViewById<TextView>(R.id.cancel)
        val disc = dialog.findViewById<TextView>(R.id.disc)
        disc.setOnClickListener {
            App.vpn?.takeIf {
                it.isActive()
            }?.let {
                // The disconnect runs on a GlobalScope coroutine, and the dialog is dismissed at
                // once without waiting for it to finish.
                GlobalScope.launch {
                    App.vpn?.disconnect()
                }
                dialog.dismiss()
            }
        }
        cancel.setOnClickListener {
            dialog.cancel()
        }
        return dialog
    }

    /**
     * istop picks the top-aligned layout and TOP gravity, or the centered layout. Both close on an
     * outside tap or the close image.
     */
    fun rating(activity: Context,istop:Boolean):FullDialog{

        val dialog = FullDialog(activity)
        if (istop) {
            dialog.contentView(R.layout.dialog_rating_top)
                .canceledOnTouchOutside(true)
            dialog.gravity(Gravity.TOP)
        }else{
            dialog.gravity(Gravity.CENTER)
            dialog.contentView(R.layout.dialog_rating)
                .canceledOnTouchOutside(true)
        }

        val lottie = dialog.findViewById<LottieAnimationView>(R.id.lottie)
        val andbar = dialog.findViewById<AndRatingBar>(R.id.andRatingBar)
        dialog.findViewById<ImageView>(R.id.imageView6).setOnClickListener {
            dialog.dismiss()
        }
        lottie.setRepeatCount(LottieDrawable.INFINITE)
        lottie.setAnimation("rating.json")
        lottie.playAnimation()
        // Only user changes count. Each one saves israring as true, then sends ratings above 3 to
        // the store page and the rest to email. For example, 4 opens the store and 3 opens email.
        andbar.setOnRatingChangeListener { ratingBar, rating, fromUser ->
            if (fromUser){
                SPStaticUtils.put("israring",true)
                when {
                    rating>3 -> {
                        toGoogle(activity)
                    }
                    else -> {
                        toEmail(activity, "feedback@support.example")
                    }
                }
            }
        }
        return dialog
    }

    /**
     * Unlike MeViewModel.toEmail, no FLAG_ACTIVITY_NEW_TASK is added, so context should be an
     * Activity. Failures are printed only.
     */
    fun toEmail(context: Context, address: String) {

        try {
            val emailIntent =
                Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:$address"))
            emailIntent.putExtra(Intent.EXTRA_EMAIL, Uri.parse("mailto:$address"))

            val mIntent = Intent.createChooser(emailIntent, "Select Email App")

            context.startActivity(mIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the store listing for this package. Exceptions from startActivity are not caught here
     * and reach the caller.
     */
    fun toGoogle(activity: Context){
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(
            "https://play.google.com/store/apps/details?id=" +
                    activity.getPackageName()
        )
        activity.startActivity(intent)
    }
}
