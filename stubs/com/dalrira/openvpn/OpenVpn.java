// Stand-in for the maker's OpenVPN library (com.dalrira.openvpn, not served): the protocol's type.
package com.dalrira.openvpn;

import com.dalrira.vpncore.base.VpnType;

public final class OpenVpn {
    public static final VpnType TYPE = new VpnType("openvpn");

    private OpenVpn() {
    }
}
