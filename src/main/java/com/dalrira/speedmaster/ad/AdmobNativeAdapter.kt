/*
 * Loads one native ad through an AdLoader and renders it into the native_big_ad layout. loadAd
 * suspends until the loader hands over an ad or reports a failure, and returns the ad or null.
 * showAd fills the layout's text and icon from the ad and registers each asset view with a
 * NativeAdView. It binds the ad last, then swaps the result into the container before calling
 * after.
 */
package com.dalrira.speedmaster.ad

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.dalrira.speedmaster.databinding.NativeBigAdBinding
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class AdmobNativeAdapter : AdAdapter<NativeAd> {
    override fun getType() = "nav"

    override suspend fun loadAd(adId: String, context: Context, after: () -> Unit): NativeAd? =
        suspendCancellableCoroutine { cont ->
            AdLoader.Builder(context, adId)
                .forNativeAd { cont.resume(it) }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(error: LoadAdError) {
                        Log.e("AdFactory", "nav $adId: $error")
                        // A failure is logged with the "nav" prefix and yields null rather than an
                        // exception.
                        cont.resume(null)
                    }
                })
                .build()
                .loadAd(AdRequest.Builder().build())
        }

    // The ad's assets go into native_big_ad inside a NativeAdView; it is done once in the container.
    override suspend fun showAd(ad: Any, context: Activity, adContainer: ViewGroup?, after: () -> Unit) {
        val nativeAd = ad as NativeAd
        val binding = NativeBigAdBinding.inflate(context.layoutInflater)
        binding.titleTextView.text = nativeAd.headline
        binding.bodyTextView.text = nativeAd.body
        binding.advertiserTextView.text = nativeAd.advertiser
        binding.ctaButton.text = nativeAd.callToAction
        // An ad without an icon hides the image view with GONE so it takes no space, while the
        // text fields above are set even when the ad's value is null.
        nativeAd.icon?.let { binding.iconImageView.setImageDrawable(it.drawable) }
            ?: run { binding.iconImageView.visibility = View.GONE }
        val adView = NativeAdView(context)
        adView.setHeadlineView(binding.titleTextView)
        adView.setBodyView(binding.bodyTextView)
        adView.setAdvertiserView(binding.advertiserTextView)
        adView.setCallToActionView(binding.ctaButton)
        adView.setIconView(binding.iconImageView)
        adView.addView(binding.root)
        // The ad is bound only after every asset view is registered and the inflated layout sits
        // under adView.
        adView.setNativeAd(nativeAd)
        adContainer?.run {
            removeAllViews()
            addView(adView)
        }
        after()
    }
}
