/*
 * Declares the contract for ad adapters keyed by a type string: load an ad, then show it.
 */
package com.dalrira.speedmaster.ad

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

interface AdAdapter<AD> {
    fun getType(): String
    suspend fun loadAd(adId: String, context: Context, after: () -> Unit = {}): AD?
    suspend fun showAd(ad: Any, context: Activity, adContainer: ViewGroup? = null, after: () -> Unit = {})

}
