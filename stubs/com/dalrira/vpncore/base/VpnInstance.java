// Stand-in for the maker's VPN library (com.dalrira.vpncore, not served): the app's handle on the tunnel.
package com.dalrira.vpncore.base;

import android.content.Context;

import com.dalrira.vpncore.bean.ConnectTask;

import java.util.List;

public interface VpnInstance {
    boolean isActive();

    VPN.VPNState getVpnState();

    void disconnect();

    void autoConnect(Context context, List<ConnectTask> tasks);
}
