/*
 * Lists the VPN server groups, reloads them from the network, and connects to or switches to the
 * node the user picks. App.vpslist feeds ServiceAdapter. A refresh calls NetRequest.getVps, and
 * its callback re-runs VpnUtils.initVpn and rebinds the adapter to App.vpslist. A pick arrives as
 * an EventBus Event on the main thread. onGetMessage marks the chosen group, sets
 * VpnUtils.fastVpsNode, connects through the view model and closes the screen. EventBus
 * registration in initView must be matched by the unregister in onDestroy.
 */
package com.dalrira.speedmaster

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.dalrira.speedmaster.ad.AdFactory
import com.dalrira.speedmaster.adapter.ServiceAdapter
import com.dalrira.speedmaster.base.BaseActivity
import com.dalrira.speedmaster.bean.GroupBean
import com.dalrira.speedmaster.databinding.ActivityServerBinding
import com.dalrira.speedmaster.net.NetRequest
import com.dalrira.speedmaster.ui.dialog.DialogUtils
import com.dalrira.speedmaster.ui.home.HomeViewModel
import com.dalrira.speedmaster.util.VpnUtils
import com.dalrira.speedmaster.util.launch
import com.dalrira.speedmaster.util.launchOnIO
import com.dalrira.speedmaster.util.setUserDis
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ServerActivity : BaseActivity<HomeViewModel, ActivityServerBinding>() {

    /**
     * Created in initView; stays null until then, so every later use goes through safe calls.
     */
    var adapter: ServiceAdapter? = null

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.setStatusBarColor(this, Color.parseColor("#022345"))
        EventBus.getDefault().register(this)
        mBinding.progress.hide()
        mBinding.back.setOnClickListener {
            onBackPressed()
        }
        adapter = ServiceAdapter(App.vpslist)
        mBinding.recycle.adapter = adapter
        (mBinding.recycle.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Tapping a group flips its isExpand flag; the full list is then rebound so its children
        // show or hide.
        adapter?.setOnItemClickListener { adapter, view, i ->
            val item = adapter.data[i] as GroupBean
            item.isExpand = !(adapter.data[i] as GroupBean).isExpand
            adapter.notifyDataSetChanged()
        }
        mBinding.refresh.setOnClickListener {
            if (App.vpn != null && App.vpn!!.isActive) {
                // An active connection is dropped before the server list is reloaded
                DialogUtils.refresh(this) {
                    setUserDis(false)
                    // The disconnect runs in its own launchOnIO block, apart from the reload, so
                    // the request does not wait for it to finish.
                    launchOnIO {
                        App.vpn?.disconnect()
                    }
                    mBinding.progress.show()
                    launchOnIO {
                        // The try only catches exceptions thrown while calling getVps itself, not
                        // failures inside the success callback's coroutine.
                        try {
                            NetRequest.getVps({
                                lifecycleScope.launch {
                                    // initVpn runs before the list is rebound, and the UI work
                                    // then switches to Main.
                                    VpnUtils.initVpn(applicationContext)
                                    withContext(Dispatchers.Main) {
                                        mBinding.progress.hide()
                                        // setNewInstance points the adapter at the refreshed
                                        // App.vpslist rather than the list it was created with.
                                        adapter?.setNewInstance(App.vpslist)
                                        adapter?.notifyDataSetChanged()
                                    }
                                }
                            })
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }.show()
            } else {
                // With no active connection, the list reloads at once without a confirm dialog or
                // disconnect.
                mBinding.progress.show()
                launchOnIO {
                    try {
                        NetRequest.getVps({
                            lifecycleScope.launch {
                                VpnUtils.initVpn(applicationContext)
                                withContext(Dispatchers.Main) {
                                    mBinding.progress.hide()
                                    adapter?.setNewInstance(App.vpslist)
                                    adapter?.notifyDataSetChanged()
                                }
                            }
                        })
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }

        }
    }

    override fun initData() {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: Event) {
        adapter?.data?.forEach {
            // Only groups whose groupName equals the event's name are marked chosen; if two groups
            // share a name, both are marked.
            it.ischoose = it.groupName == message.name
        }
        adapter?.data?.forEach { data ->
            if (data.groupName != message.name) {
                // Clears checked children in every other group, so a checked child remains only in
                // the chosen group.
                data.childs?.forEach {
                    it.ischeck = false
                }

                data.childAdapter?.notifyDataSetChanged()
            }
        }
        // If nothing is chosen, no connection is attempted, but the screen still closes.
        if (adapter?.getChoose()?.isNotEmpty() == true) {
            VpnUtils.fastVpsNode = adapter!!.getChoose()[0]
            if (App.vpn == null || !App.vpn!!.isActive) {
                // false marks a fresh connect. The switch path below sets true only after
                // disconnecting.
                App.ischangevps = false
                launch {
                    App.vpn?.let {
                        // Connects only when App.vpn exists; if it is null, nothing happens.
                        viewModel.connect(it, this@ServerActivity, App.vpnmode)
                    }
                }
            } else {
                // Switch nodes: disconnect, wait briefly, then connect to the new choice
                GlobalScope.launch {
                    setUserDis(false)
                    App.vpn?.disconnect()
                    delay(500)
                    App.ischangevps=true
                    withContext(Dispatchers.Main) {
                        App.vpn?.let {
                            viewModel.connect(it, this@ServerActivity, App.vpnmode)
                        }
                    }
                }
            }


        }

        adapter?.notifyDataSetChanged()
        finish()
    }

    override fun onBackPressed() {
        // The interstitial is shown only when the stored "reportBackAd" flag is true, and it
        // defaults to false. finish() is called right away without waiting for the ad.
        if (SPStaticUtils.getBoolean("reportBackAd", false)) {
            lifecycleScope.launch {
                AdFactory.show("int", "connect", this@ServerActivity)
            }
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register in initView, so the bus no longer delivers events to this destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }


}
