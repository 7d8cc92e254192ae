// Stand-in for the maker's VPN library (com.dalrira.vpncore, not served): the tunnel notification's icon.
package com.dalrira.vpncore.impl;

public final class DefaultNotificationFactory {
    public static int notificationIcon;

    private DefaultNotificationFactory() {
    }
}
