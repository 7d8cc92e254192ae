// Stand-in for the maker's VPN library (com.dalrira.vpncore, not served): the activity the tunnel's notification opens.
package com.dalrira.vpncore;

public final class VpnManager {
    private static Class<?> vpnClass;

    private VpnManager() {
    }

    public static void setVpnClass(Class<?> clazz) {
        vpnClass = clazz;
    }
}
