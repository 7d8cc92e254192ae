// Stand-in for the maker's VPN library (com.dalrira.vpncore, not served): the outcome of one connection try.
package com.dalrira.vpncore.bean;

public class ConnectInfo {
    private final String port;
    private final long time;
    private final boolean success;
    private final boolean useUdp;

    public ConnectInfo(String port, long time, boolean success, boolean useUdp) {
        this.port = port;
        this.time = time;
        this.success = success;
        this.useUdp = useUdp;
    }

    public String getPort() {
        return port;
    }

    /** Milliseconds the try took. */
    public long getTime() {
        return time;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isUseUdp() {
        return useUdp;
    }
}
