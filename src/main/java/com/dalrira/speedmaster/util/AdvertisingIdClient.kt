package com.dalrira.speedmaster.util

import android.content.Context

/**
 * The Google advertising id through Play services' ads-identifier client. Blocks, so call it off the
 * main thread; throws when Play services or the id are unavailable.
 */
object AdvertisingIdClient {
    fun getGoogleAdId(context: Context): String =
        com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context).id!!
}
