// Stand-in for the Facebook SDK's FacebookSdk (facebook-core). The real SDK cannot run here: it needs the
// app's Facebook application id and Facebook's servers. This keeps the two settings the app makes.
package com.facebook;

public final class FacebookSdk {
    private static boolean autoInitEnabled;
    private static boolean autoLogAppEventsEnabled;

    private FacebookSdk() {
    }

    public static void setAutoInitEnabled(boolean flag) {
        autoInitEnabled = flag;
    }

    public static void setAutoLogAppEventsEnabled(boolean flag) {
        autoLogAppEventsEnabled = flag;
    }
}
