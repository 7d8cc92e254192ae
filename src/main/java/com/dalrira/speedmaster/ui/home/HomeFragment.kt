/*
 * Drives the home screen of the VPN client, turning VPN state callbacks into the connect button,
 * status text, flag, name and timer, and choosing when to show interstitial ads. lazyLoadData
 * registers this fragment with VpnListener and EventBus and wires the click handlers;
 * onDestroyView removes both registrations. onStateChange updates the views for each state, then
 * records that state in a small queue, so ad decisions can look back at the states before the
 * current one. Protocol changes arrive as ConnectEvent messages and lead to a fresh connect, with
 * a disconnect first when the tunnel is active.
 */
package com.dalrira.speedmaster.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieDrawable
import com.blankj.utilcode.util.LogUtils
import com.dalrira.speedmaster.App
import com.dalrira.speedmaster.ConnectEvent
import com.dalrira.speedmaster.R
import com.dalrira.speedmaster.ReportActivity
import com.dalrira.speedmaster.ServerActivity
import com.dalrira.speedmaster.ad.AdFactory
import com.dalrira.speedmaster.base.BaseFragment
import com.dalrira.speedmaster.databinding.FragmentHomeBinding
import com.dalrira.speedmaster.ui.dialog.DialogUtils
import com.dalrira.speedmaster.util.LimitQueue
import com.dalrira.speedmaster.util.VpnUtils
import com.dalrira.speedmaster.util.isUserDis
import com.dalrira.speedmaster.util.launch
import com.dalrira.speedmaster.util.launchOnIO
import com.dalrira.speedmaster.util.setUserDis
import com.dalrira.vpncore.VpnListener
import com.dalrira.vpncore.base.VPN
import com.dalrira.vpncore.base.VPN.VPNState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment<HomeViewModel, FragmentHomeBinding>(), VPN.VPNStateListener {
    /**
     * Bookkeeping set by the state callbacks: lastState holds 1 for connected, 2 for connecting, 3
     * for not connected and 4 for disconnecting, and CONNECT_FAIL leaves it unchanged; isCross is
     * true while connecting or disconnecting and false after a failure.
     */
    var iscrossConnect = false
    var lastState = 0
    var useTime = 0L
    var isfront = true
    var isCross = false

    var isCancel = false
    var ischange = false
    /**
     * Recent VPN states, offered at the end of onStateChange, so while a state is being handled
     * the newest entries are the states that came before it.
     */
    var stack: LimitQueue<VPNState> = LimitQueue(5)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

    }

    /**
     * Registration happens here rather than in initView, and onDestroyView undoes it, so each lazy
     * load must be paired with a view teardown or EventBus would reject a second register call.
     */
    override fun lazyLoadData() {
        super.lazyLoadData()
        VpnListener.addStateListener(this)
        LogUtils.d("registerListener")
        EventBus.getDefault().register(this)

        // Maps protocol codes 0 to 3 to their labels; any other value leaves the label as it was.
        when (App.vpnmode) {
            0 -> {
                mBinding.vpnMode.text = "Auto-Select"
            }

            1 -> {
                mBinding.vpnMode.text = "Ikev2"
            }

            2 -> {
                mBinding.vpnMode.text = "Open(UDP)"
            }

            3 -> {
                mBinding.vpnMode.text = "Open(TCP)"
            }

        }

        mBinding.server.setOnClickListener {
            if (App.vpn?.vpnState == VPNState.CONNECTING) {
                Toast.makeText(
                    requireContext(), "VPN is connecting, please wait a moment.",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                startActivity(Intent(requireContext(), ServerActivity::class.java))
            }
        }

        mBinding.auto.setOnClickListener {
            DialogUtils.chooseDialog(requireActivity()).show()
        }

        // Tapping the animation disconnects at once with the user flag set, and isCancel records
        // whether the connection was still being set up at that moment; when the tunnel is
        // inactive it connects with the current protocol instead.
        mBinding.vpnStateAnim.setOnClickListener {
            App.vpn?.let {
                launch {
                    if (it.isActive()) {
                        setUserDis(true)
                        isCancel = App.vpn?.vpnState == VPNState.CONNECTING
                        App.ischangevps = false
                        it.disconnect()
                    } else {
                        viewModel.connect(it, requireActivity(), App.vpnmode)
                    }
                }
            }
        }

        mBinding.vpnState.setOnClickListener {
            App.vpn?.let {
                launch {
                    if (it.isActive()) {
                        // Flagged before the confirmation dialog, so the disconnect that follows
                        // counts as user initiated; cancelling the dialog clears it again.
                        setUserDis(true)
                        DialogUtils.disConnect(requireActivity()).apply { setOnCancelListener { setUserDis(false) } }.show()
                    } else {
                        viewModel.connect(it, requireActivity(), App.vpnmode)
                    }
                }
            }

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        VpnListener.removeStateListener(this)
        EventBus.getDefault().unregister(this);

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Clears the banner on stop; onStart loads a new one into the same container, so a banner is
     * only present while the fragment is started.
     */
    override fun onStop() {
        super.onStop()
        mBinding.adContain.removeAllViews()
        LogUtils.d("unregisterListener")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onGetMessage(message: ConnectEvent) {
        when (message.mode) {
            0 -> {
                mBinding.vpnMode.text = "Auto-Select"
            }

            1 -> {
                mBinding.vpnMode.text = "Ikev2"
            }

            2 -> {
                mBinding.vpnMode.text = "Open(UDP)"
            }

            3 -> {
                mBinding.vpnMode.text = "Open(TCP)"
            }
        }

        if (App.vpn?.isActive() != true) {
            ischange = false
            launch {
                App.vpn?.let {
                    viewModel.connect(it, requireActivity(), App.vpnmode)
                }
            }
        } else {
            launchOnIO {
                setUserDis(false)
                App.vpn?.disconnect()
                delay(500)
                withContext(Dispatchers.Main) {
                    App.vpn?.let {
                        viewModel.connect(it, requireActivity(), App.vpnmode)
                    }
                }
            }
        }
    }


    /**
     * Each branch sets the views for one state; CONNECTED and NOT_CONNECTED may also show an
     * interstitial whose callback opens ReportActivity.
     */
    override fun onStateChange(state: VPNState) {
        when (state) {
            VPNState.CONNECTED -> {
                // Marks only the first server whose group matches the fastest node; the break
                // stops the search, and flags already set on other entries are not cleared.
                for (i in App.vpslist) {
                    if (i.groupName == VpnUtils.fastVpsNode?.groupname) {
                        i.ischoose = true
                        break
                    }
                }
                lastState = 1
                LogUtils.d("CONNECTED")
                mBinding.vpnState.visibility = View.VISIBLE
                mBinding.connected.visibility = View.VISIBLE
                var iconPath = "country/" + (VpnUtils.fastVpsNode?.s_country) + ".png"
                mBinding.countryIcon.setImageBitmap(viewModel.getImageFromAssetsFile(requireContext(),iconPath))
                mBinding.countryName.text = VpnUtils.fastVpsNode?.name
                mBinding.vpnStateAnim.visibility = View.INVISIBLE
                mBinding.vpnState.setImageResource(R.drawable.ic_i_connected)
                mBinding.state.text = "Connected"
                // The timer starts from App.startTime; when it is null, no timer is started.
                launchOnIO {
                    withContext(Dispatchers.Main) {
                        App.startTime?.let { startCount(it) }
                    }
                }

                //判断是否显示连接广告
                try {
                    // The connect ad shows only when the two states before CONNECTED were
                    // NOT_CONNECTED then CONNECTING, meaning a fresh connect; a reconnect that
                    // came from some other state shows none. With fewer than two recorded states
                    // the indices fall out of range and the empty catch skips the ad.
                    if (stack.elementAt(stack.size - 1) == VPNState.CONNECTING &&
                        stack.elementAt(stack.size - 2) == VPNState.NOT_CONNECTED
                    ) {
                        lifecycleScope.launch {
                            AdFactory.show("int", "connect", requireActivity()) {
                                requireContext().startActivity(
                                    Intent(
                                        requireContext(),
                                        ReportActivity::class.java
                                    )
                                )
                            }
                        }
                    }
                } catch (e: Exception) {

                }

            }

            VPNState.CONNECTING -> {
                VpnListener.connectInfoList.clear()
                mBinding.vpnStateAnim.visibility = View.VISIBLE
                mBinding.state.text = "Connecting"
                mBinding.connected.visibility = View.GONE
                mBinding.vpnStateAnim.repeatCount = LottieDrawable.INFINITE
                mBinding.vpnStateAnim.setAnimation("loading.json")
                mBinding.vpnStateAnim.playAnimation()
                mBinding.vpnState.visibility = View.INVISIBLE
                lastState = 2
                isCross = true
                ischange = false
            }

            VPNState.NOT_CONNECTED -> {
                mBinding.vpnStateAnim.visibility = View.VISIBLE

                mBinding.state.text = "Tap to connect"
                mBinding.connected.visibility = View.GONE
                lastState = 3
                mBinding.vpnState.visibility = View.INVISIBLE
                mBinding.vpnStateAnim.repeatCount = LottieDrawable.INFINITE
                mBinding.vpnStateAnim.setAnimation("lead.json")
                mBinding.vpnStateAnim.playAnimation()

                //判断是否显示断开广告
                try {
                    // The disconnect ad needs CONNECTED then DISCONNECTING just before this state
                    // and the user flag set, so disconnects started by a protocol switch, where
                    // the flag is cleared, show no report.
                    if (stack.elementAt(stack.size - 1) == VPNState.DISCONNECTING &&
                        stack.elementAt(stack.size - 2) == VPNState.CONNECTED && isUserDis()
                    ) {
                        lifecycleScope.launch {
                            AdFactory.show("int", "connect", requireActivity()) {
                                var intent = Intent(requireContext(), ReportActivity::class.java)
                                // useTime holds the App.startTime value captured in DISCONNECTING,
                                // not a computed duration, and it is 0 if no start time was set.
                                intent.putExtra("time", useTime)
                                requireContext().startActivity(intent)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            VPNState.CONNECT_FAIL -> {
                mBinding.state.text = "Failed,Tap to connect"
                mBinding.connected.visibility = View.GONE
                isCross = false
                mBinding.vpnState.visibility = View.VISIBLE
                mBinding.vpnStateAnim.visibility = View.INVISIBLE
                mBinding.vpnState.setImageResource(R.drawable.ic_i_disconnect)
            }

            VPNState.DISCONNECTING -> {
                isCross = true
                mBinding.vpnStateAnim.visibility = View.VISIBLE

                mBinding.state.text = "DisConnecting"
                mBinding.connected.visibility = View.GONE
                // Captured here, before the VPN reaches NOT_CONNECTED, so the report extra still
                // has the value once the disconnect finishes.
                useTime = App.startTime ?: 0L

                mBinding.vpnStateAnim.repeatCount = LottieDrawable.INFINITE
                mBinding.vpnStateAnim.setAnimation("loading.json")
                mBinding.vpnStateAnim.playAnimation()
                mBinding.vpnState.visibility = View.INVISIBLE
                lastState = 4
            }

            else -> {

            }
        }
        // Every state is recorded, including ones handled by the empty else branch, so those also
        // count as the previous state in the ad checks.
        stack.offer(state)
    }

    /**
     * Sets the chronometer base to the given time, which the tick listener measures against
     * SystemClock.elapsedRealtime, so the time is expected to be on that clock.
     */
    fun startCount(time: Long) {
        var chronometer = mBinding.timer
        chronometer.start()
        chronometer.base = time
        // The default chronometer text is MM:SS, five characters, so an hours field is added to
        // match the HH:mm:ss format the tick listener uses.
        if (chronometer.text.length == 5) {
            chronometer.text = "00:" + chronometer.text.toString()
        }
        chronometer.onChronometerTickListener = Chronometer.OnChronometerTickListener { chronometer ->
            var time = SystemClock.elapsedRealtime() - chronometer.base
            val date = Date(time)
            val formatter = SimpleDateFormat("HH:mm:ss", Locale.US)
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            chronometer.text = formatter.format(date)
        }
    }

    override fun onStart() {
        super.onStart()
        isfront = true

        //展示banner广告
        try {
            // The banner fills adContain, which onStop empties again; the try only covers
            // launching the coroutine, not errors thrown inside it.
            lifecycleScope.launch {
                AdFactory.show("ban", "home", requireActivity(), mBinding.adContain)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * isfront is true from start or resume until pause.
     */
    override fun onResume() {
        super.onResume()
        isfront = true
    }

    override fun onPause() {
        super.onPause()
        isfront = false
    }
}
