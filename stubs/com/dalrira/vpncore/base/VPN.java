// Stand-in for the maker's VPN library (com.dalrira.vpncore, not served): listener types and states.
package com.dalrira.vpncore.base;

public final class VPN {
    private VPN() {
    }

    public enum VPNState {
        CONNECTED, CONNECTING, DISCONNECTING, NOT_CONNECTED, CONNECT_FAIL
    }

    public interface VPNStateListener {
        void onStateChange(VPNState state);
    }

    /** speedIn / speedOut are the session's byte totals, diffIn / diffOut the bytes since the last call. */
    public interface ByteCountListener {
        void onByteCountChange(long speedIn, long speedOut, long diffIn, long diffOut);
    }
}
