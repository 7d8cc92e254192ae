// Stand-in for the maker's VPN library (com.dalrira.vpncore, not served): a tunnel protocol.
package com.dalrira.vpncore.base;

public final class VpnType {
    private final String name;

    public VpnType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
