// Stand-in for the maker's IKEv2 library (com.dalrira.ikev2, not served): the account and certificate it is given.
package com.dalrira.ikev2;

public final class Ikev2Profile {
    private static String userName;
    private static String password;
    private static String remoteId;
    private static String certificate;

    private Ikev2Profile() {
    }

    public static void setUserName(String value) {
        userName = value;
    }

    public static void setPassword(String value) {
        password = value;
    }

    public static void setRemoteId(String value) {
        remoteId = value;
    }

    public static void storeCertificate(String value) {
        certificate = value;
    }
}
