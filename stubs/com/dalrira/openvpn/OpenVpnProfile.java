// Stand-in for the maker's OpenVPN library (com.dalrira.openvpn, not served): the profile it is given.
package com.dalrira.openvpn;

public final class OpenVpnProfile {
    private static String cert;

    private OpenVpnProfile() {
    }

    public static void setCert(String value) {
        cert = value;
    }
}
