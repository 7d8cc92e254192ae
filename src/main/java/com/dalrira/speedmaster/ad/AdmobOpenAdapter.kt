/*
 * Loads an app-open ad and shows it full screen, the same way the interstitial adapter does.
 * loadAd suspends on the load callback and resumes with the ad, or with null after logging. showAd
 * relies on afterDismissed to call after when the ad is dismissed or fails to show.
 */
package com.dalrira.speedmaster.ad

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class AdmobOpenAdapter : AdAdapter<AppOpenAd> {
    override fun getType() = "start"

    override suspend fun loadAd(adId: String, context: Context, after: () -> Unit): AppOpenAd? =
        suspendCancellableCoroutine { cont ->
            AppOpenAd.load(context, adId, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) = cont.resume(ad)
                override fun onAdFailedToLoad(error: LoadAdError) {
                    Log.e("AdFactory", "start $adId: $error")
                    cont.resume(null)
                }
            })
        }

    override suspend fun showAd(ad: Any, context: Activity, adContainer: ViewGroup?, after: () -> Unit) {
        (ad as AppOpenAd).setFullScreenContentCallback(afterDismissed(after))
        // The cast above throws ClassCastException if ad is not an AppOpenAd.
        ad.show(context)
    }
}
