// Stand-in for the maker's VPN library (com.dalrira.vpncore, not served): packages routed outside the tunnel.
package com.dalrira.vpncore;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class VpnAppFilter {
    private static Set<String> blackApps = new HashSet<>();

    private VpnAppFilter() {
    }

    public static void setBlackApps(Context context, Set<String> apps) {
        blackApps = new HashSet<>(apps);
    }
}
