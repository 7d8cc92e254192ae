/*
 * Loads an interstitial ad and shows it full screen. loadAd suspends on the library's load
 * callback and resumes with the ad, or with null after logging a failure. showAd attaches the
 * callback built by afterDismissed before calling show, so after runs once the ad closes or fails
 * to show. The app-open adapter reuses that same helper.
 */
package com.dalrira.speedmaster.ad

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class AdmobInsertAdapter : AdAdapter<InterstitialAd> {
    override fun getType() = "int"

    override suspend fun loadAd(adId: String, context: Context, after: () -> Unit): InterstitialAd? =
        suspendCancellableCoroutine { cont ->
            InterstitialAd.load(context, adId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) = cont.resume(ad)
                override fun onAdFailedToLoad(error: LoadAdError) {
                    Log.e("AdFactory", "int $adId: $error")
                    cont.resume(null)
                }
            })
        }

    /**
     * The dismissal callback is set before show, so neither a dismissal nor a show failure can
     * arrive before it is attached.
     */
    override suspend fun showAd(ad: Any, context: Activity, adContainer: ViewGroup?, after: () -> Unit) {
        (ad as InterstitialAd).setFullScreenContentCallback(afterDismissed(after))
        ad.show(context)
    }
}

// Full-screen ads are done when dismissed, or when they cannot be shown.
fun afterDismissed(after: () -> Unit) = object : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() = after()
    // A show failure also ends the ad, so code waiting on after moves on even when nothing
    // appeared.
    override fun onAdFailedToShowFullScreenContent(error: AdError) = after()
}
