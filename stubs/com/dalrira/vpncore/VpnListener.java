// Stand-in for the maker's VPN library (com.dalrira.vpncore, not served): listener registry and the
// connect tries of the last attempt. Listeners are called on the main thread; a new state listener is
// first told the current state.
package com.dalrira.vpncore;

import android.os.Handler;
import android.os.Looper;

import com.dalrira.vpncore.base.VPN;
import com.dalrira.vpncore.bean.ConnectInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VpnListener {
    public static final List<ConnectInfo> connectInfoList = new CopyOnWriteArrayList<>();
    private static final List<VPN.VPNStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final List<VPN.ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();
    /** The last state the listeners were told. */
    private static volatile VPN.VPNState current = VPN.VPNState.NOT_CONNECTED;

    private VpnListener() {
    }

    public static void addStateListener(final VPN.VPNStateListener listener) {
        stateListeners.add(listener);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onStateChange(current);
        } else {
            post(() -> {
                if (stateListeners.contains(listener)) listener.onStateChange(current);
            });
        }
    }

    public static void removeStateListener(VPN.VPNStateListener listener) {
        stateListeners.remove(listener);
    }

    public static void addByteCountListener(VPN.ByteCountListener listener) {
        byteCountListeners.add(listener);
    }

    public static void removeByteCountListener(VPN.ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    static void postState(final VPN.VPNState state) {
        post(() -> {
            current = state;
            for (VPN.VPNStateListener l : stateListeners) l.onStateChange(state);
        });
    }

    /** A new tunnel service starts not connected. */
    static void reset() {
        current = VPN.VPNState.NOT_CONNECTED;
    }

    static void postByteCount(final long in, final long out, final long diffIn, final long diffOut) {
        post(() -> {
            for (VPN.ByteCountListener l : byteCountListeners) l.onByteCountChange(in, out, diffIn, diffOut);
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
