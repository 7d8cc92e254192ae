// Stand-in for the AdMob SDK (play-services-ads) : FullScreenContentCallback, the events of a shown full-screen ad.
// showPlaceholder() (not in the real SDK) is how this stand-in's full-screen ads show: shown, then dismissed,
// on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public static void showPlaceholder(FullScreenContentCallback callback) {
        if (callback == null) return;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(callback::onAdShowedFullScreenContent);
        main.post(callback::onAdDismissedFullScreenContent);
    }
}
