// Stand-in for the AdMob SDK (play-services-ads) : LoadAdError. settle() (not in the real SDK) is where this
// stand-in fills or fails a load: a blank ad unit id fails, any other is filled; both reported on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    public static void settle(String adUnitId, Runnable filled, Consumer<LoadAdError> failed) {
        Handler main = new Handler(Looper.getMainLooper());
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            LoadAdError error = new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit ID.", UNDEFINED_DOMAIN);
            main.post(() -> failed.accept(error));
        } else {
            main.post(filled);
        }
    }
}
