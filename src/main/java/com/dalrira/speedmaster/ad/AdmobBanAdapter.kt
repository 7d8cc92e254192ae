/*
 * Wraps a banner-size AdView in the AdAdapter shape. loadAd suspends until the view first reports
 * loaded or failed and returns the view or null. showAd puts a loaded view into the container and
 * calls after right away.
 */
package com.dalrira.speedmaster.ad

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class AdmobBanAdapter : AdAdapter<AdView> {
    override fun getType() = "ban"

    override suspend fun loadAd(adId: String, context: Context, after: () -> Unit): AdView? =
        suspendCancellableCoroutine { cont ->
            val adView = AdView(context)
            // Size and unit id must both be set before the request at the end of this block is
            // started.
            adView.setAdSize(AdSize.BANNER)
            adView.setAdUnitId(adId)
            // A banner reports again on each refresh: only the first report settles the load.
            adView.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    if (cont.isActive) cont.resume(adView)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    Log.e("AdFactory", "ban $adId: $error")
                    if (cont.isActive) cont.resume(null)
                }
            })
            // The request starts last, so the listener is already attached when any result
            // arrives; if the caller is cancelled first, the isActive checks skip resuming.
            adView.loadAd(AdRequest.Builder().build())
        }

    // A banner is done once it is in the container.
    override suspend fun showAd(ad: Any, context: Activity, adContainer: ViewGroup?, after: () -> Unit) {
        // A null container skips the swap, yet after below still runs.
        adContainer?.run {
            removeAllViews()
            // Fails with ClassCastException if ad is not an AdView.
            addView(ad as AdView)
        }
        after()
    }
}
