// Stand-in for the maker's VPN library (com.dalrira.vpncore, not served): one protocol and the connections to try with it.
package com.dalrira.vpncore.bean;

import com.dalrira.vpncore.base.VpnType;

import java.util.List;

public class ConnectTask {
    private final VpnType type;
    private final List<Connection> connections;

    public ConnectTask(VpnType type, List<Connection> connections) {
        this.type = type;
        this.connections = connections;
    }

    public VpnType getType() {
        return type;
    }

    public List<Connection> getConnections() {
        return connections;
    }
}
