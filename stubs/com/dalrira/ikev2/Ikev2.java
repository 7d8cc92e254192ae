// Stand-in for the maker's IKEv2 library (com.dalrira.ikev2, not served): the protocol's type.
package com.dalrira.ikev2;

import com.dalrira.vpncore.base.VpnType;

public final class Ikev2 {
    public static final VpnType TYPE = new VpnType("ikev2");

    private Ikev2() {
    }
}
