// Stand-in for the maker's VPN library (com.dalrira.vpncore, not served): one node address to try.
package com.dalrira.vpncore.bean;

public class Connection {
    private final String name;
    private final String ip;
    private final String port;
    private final boolean udp;
    private final int timeoutSeconds;

    public Connection(String name, String ip, String port, boolean udp, int timeoutSeconds) {
        this.name = name;
        this.ip = ip;
        this.port = port;
        this.udp = udp;
        this.timeoutSeconds = timeoutSeconds;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public boolean isUdp() {
        return udp;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }
}
