/*
 * Keeps a cache of AppLovin MAX interstitial, banner and native ads, planned from an ad rule list
 * stored as JSON in shared preferences. load rebuilds the request plan from that rule. For each
 * place it then starts one load from the top-ranked source on the main thread, and a failed source
 * is dropped so the next one is tried. Loaded interstitials go into insertAd, loaded banners and
 * natives go into nativeAd, and loadingPlace stops a second load for a place already in flight.
 * showFaceAd and showBanOrNav take one cached ad out, display it and call load again so the cache
 * refills, while native loads are also capped by a daily click count kept in preferences.
 */
package com.dalrira.speedmaster.ad

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.dalrira.speedmaster.App
import com.dalrira.speedmaster.R
import com.dalrira.speedmaster.ReportActivity
import com.dalrira.speedmaster.bean.Adconfig
import com.dalrira.speedmaster.bean.Adfrom
import com.dalrira.vpncore.base.VPN
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * All state lives in this singleton's mutable lists, which the SDK callbacks and the show methods
 * share. The lint warning is suppressed because the cached banner and native views were built with
 * an Activity context.
 */
@SuppressLint("StaticFieldLeak")
object AdManager {

    //广告规则
    var adRule: List<Adconfig>? = getRule()

    //广告装载计划
    var request = ArrayList<AdPlaceWithLocal>()

    //插屏广告
    var insertAd = ArrayList<InsertAd>()

    /**
     * Taken from the btsize of a max_int source only while it is still 0. A source with btsize 0
     * therefore leaves it at 0, and a later source may still set it.
     */
    var buttonsize: Int = 0

    //原生广告
    var nativeAd = ArrayList<NavAd>()

    //正在加载广告位置
    var loadingPlace = ArrayList<String>()

    /**
     * Holds the locations whose rule has isopen set, and showFaceAd uses it to decide whether a
     * place shows ads at all. Unlike request, it is kept for organic users, so their open places
     * still take the ad path and simply find no cached ad.
     */
    var openPlace = ArrayList<String>()

    /**
     * Rebuilds request and openPlace from a fresh getRule. Each open rule's sources are copied and
     * sorted by adht, highest first, so index 0 is tried first; sources at adht 1 and 3 become 3,
     * 1. If getRule throws, the catch runs before the clear, so the previous plan stays in place.
     */
    fun setOrChangeRequest() {
        try {
            adRule = getRule()
            request.clear()
            openPlace.clear()
            LogUtils.d("装载广告配置")
            adRule?.let {
                it.forEach {
                    if (it.isopen) {
                        it.location?.let {
                            openPlace.add(it)
                        }
                        val tempList = ArrayList<Adfrom>()
                        it.adfrom?.let {
                            it.forEach {
                                tempList.add(it)
                            }
                        }
                        if (tempList.size > 1) {
                            tempList.sortWith { o1, o2 -> o2.adht.compareTo(o1.adht) }
                        }
                        request.add(AdPlaceWithLocal(it.location, tempList))
                    }
                }
            }
            //自然量用户不加载广告
            if (SPStaticUtils.getString("userfrome", "Organic") == "Organic") {
                // A missing userfrome value counts as Organic, so until something else is stored,
                // no place is requested.
                request.clear()
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Each call replans from the rule with fresh copies of the source lists, so sources dropped
     * after failing in an earlier round are tried again.
     */
    fun load() {
        try {
            setOrChangeRequest()
            if (request.size > 1) {
                // Orders places by the adht of their first source, highest first, and ranks an
                // empty source list as 0. With the default rule, home and connect at 3 start
                // before report at 2.
                request.sortWith { o1, o2 -> (if (o2.source.isNotEmpty()) o2.source[0].adht else 0).compareTo(if (o1.source.isNotEmpty()) o1.source[0].adht else 0) }
            }
            request.forEach {
                if (it.source.isNotEmpty()) {
                    loadType(it, false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dispatches on the adtype of the current first source, and an unknown type starts nothing.
     * The load runs in a main-dispatcher coroutine against the top Activity; when no Activity is
     * on top, the place is skipped until the next load. Retries from the failure callbacks come
     * back through here with retry true, which only changes the log text.
     */
    fun loadType(adplace: AdPlaceWithLocal, retry: Boolean) {
        when (adplace.source[0].adtype) {
            "max_int" -> {
                if (buttonsize == 0) {
                    buttonsize = adplace.source[0].btsize
                }
                GlobalScope.launch(Dispatchers.Main) {
                    if (ActivityUtils.getTopActivity() != null) {
                        loadFaceAd(ActivityUtils.getTopActivity(), adplace, retry)
                    }
                }
            }

            "max_ban" -> {
                GlobalScope.launch(Dispatchers.Main) {
                    if (ActivityUtils.getTopActivity() != null) {
                        loadBan(ActivityUtils.getTopActivity(), adplace, retry)
                    }
                }
            }

            "max_nav" -> {
                GlobalScope.launch(Dispatchers.Main) {
                    if (ActivityUtils.getTopActivity() != null) {
                        loadNative(ActivityUtils.getTopActivity(), adplace, retry)
                    }
                }
            }
        }

    }


    /**
     * Shows one cached banner or native ad in viewGroup, preferring place. The matching entry is
     * moved to the front, and the stable weight sort keeps it ahead of entries of equal weight. An
     * entry of higher weight from another place still wins: with home at 3 and report at 2, asking
     * for report shows home's ad.
     */
    fun showBanOrNav(context: Context, place: String, viewGroup: ViewGroup) {
        var index = -1
        nativeAd.forEachIndexed { i, navAd ->
            if (place == navAd.place) {
                index = i
            }
        }
        if (index != -1) {
            if (index != 0) {
                nativeAd.add(0, nativeAd.removeAt(index))
            }
        }
        if (nativeAd.size > 1) {
            nativeAd.sortWith { o1, o2 -> o2.weight.compareTo(o1.weight) }
        }
        nativeAd.forEach {
            when (val temp = it.navAd) {
                is MaxNativeAdView -> {
                    Log.d("AdManager", "开始展示${it.place}位置的广告Native")
                    viewGroup.removeAllViews()
                    viewGroup.addView(it.navAd as View)
                    // The removal inside forEach is followed at once by return, so iteration never
                    // continues over the changed list.
                    nativeAd.remove(it)
                    load()
                    return
                }

                is MaxAdView -> {
                    // Auto refresh is stopped again before the banner is attached to viewGroup.
                    temp.stopAutoRefresh()
                    Log.d("AdManager", "开始展示${it.place}位置的广告Ban")
                    viewGroup.removeAllViews()
                    viewGroup.addView(it.navAd as View)
                    nativeAd.remove(it)
                    load()
                    return
                }
            }
        }
        // No entry held a view of either kind, so nothing is shown and load is started to fill the
        // cache.
        Log.d("AdFactory", "native size:${nativeAd.size}")
        load()
    }

    /**
     * Loads one interstitial from the first source unless the place already has one cached or a
     * load in flight. A null place is keyed as start in both loadingPlace and insertAd.
     */
    fun loadFaceAd(context: Activity, adplace: AdPlaceWithLocal, retry: Boolean) {
        if (adplace.source.size == 0) {
            return
        }
        if (checkIsLoaded(adplace)) return
        if (checkIsLoading(adplace)) return
        if (!retry) {
            Log.d("AdManager", "开始拉${adplace.place}位置的广告,id:${adplace.source[0].adid}")
        } else {
            Log.d("AdManager", "开始重试${adplace.place}位置的广告,id:${adplace.source[0].adid}")
        }
        val interstitialAd = MaxInterstitialAd(adplace.source[0].adid, context)
        loadingPlace.add(adplace.place ?: "start")
        interstitialAd.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd?) {
                loadingPlace.remove(adplace.place ?: "start")
                ad?.let {
                    // The source's adht is stored with the ad, and showFaceAd later ranks cached
                    // interstitials by it.
                    insertAd.add(InsertAd(adplace.source[0].adht, adplace.place ?: "start", interstitialAd))
                }
                Log.d("AdManager", "拉取${adplace.place}位置的广告成功,id:${adplace.source[0].adid}")
            }

            override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                loadingPlace.remove(adplace.place ?: "start")
                Log.d(
                    "AdManager", "拉取${adplace.place}位置的广告失败,id:${adplace.source[0].adid}" + ",原因:${
                        error?.message
                    }"
                )
                // The failed source is dropped so the retry uses the next one. With sources at
                // adht 3 and 1, a failure of 3 leaves only 1, and a failure of that ends the chain
                // until the next load.
                adplace.source.remove(adplace.source[0])
                if (adplace.source.isNotEmpty()) {
                    loadType(adplace, true)
                }
            }

            override fun onAdDisplayed(p0: MaxAd?) {

            }

            override fun onAdHidden(p0: MaxAd?) {

            }

            override fun onAdDisplayFailed(p0: MaxAd?, p1: MaxError?) {

            }

            override fun onAdClicked(p0: MaxAd?) {

            }
        })
        interstitialAd.loadAd()
    }

    /**
     * Loads a native ad into a fresh view from bindNativeView and caches it in nativeAd, subject
     * to the daily click limit. A cached banner for the same place also blocks this load, because
     * both kinds share nativeAd.
     */
    fun loadNative(context: Activity, adplace: AdPlaceWithLocal, retry: Boolean) {
        if (adplace.source.size == 0) {
            return
        }
        //每日原生广告点击次数达到上限后不再加载
        if (SPStaticUtils.getLong("expair", 0) != 0L && SPStaticUtils.getLong("expair", 0) < System.currentTimeMillis() / 1000) {
            // expair holds the end of the counting day in seconds, and once that moment has passed
            // the click count starts over.
            SPStaticUtils.put("todayTimes", 0)
        }
        if (SPStaticUtils.getInt("todayTimes", 0) == 0) {
            // While the count is 0, the end of the day is written again on each call, so the reset
            // time is the midnight after the last load made before the first counted click.
            SPStaticUtils.put("expair", getNextMidnight())
        }
        // For example, with navTapShow at 3, the third click sets todayTimes to 3, and no native
        // ad loads again until the stored midnight has passed.
        if (SPStaticUtils.getInt("todayTimes", 0) >= SPStaticUtils.getInt("navTapShow")) {
            return
        }
        if (checkNavIsLoaded(adplace)) return
        if (checkIsLoading(adplace)) return
        if (!retry) {
            Log.d("AdManager", "开始拉${adplace.place}位置的广告,id:${adplace.source[0].adid}")
        } else {
            Log.d("AdManager", "开始重试${adplace.place}位置的广告,id:${adplace.source[0].adid}")
        }
        val view = bindNativeView(context, adplace.place ?: "home")
        loadingPlace.add(adplace.place ?: "home")
        val loader = MaxNativeAdLoader(adplace.source[0].adid, context)
        loader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd?) {
                loadingPlace.remove(adplace.place ?: "home")
                ad?.let {
                    nativeAdView?.let {
                        val navad = NavAd(adplace.source[0].adht, adplace.place ?: "home", it)
                        nativeAd.add(navad)
                    }
                }
                Log.d("AdManager", "拉取${adplace.place}位置的广告成功,id:${adplace.source[0].adid}")
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                loadingPlace.remove(adplace.place ?: "home")
                Log.d(
                    "AdManager", "拉取${adplace.place}位置的广告失败,id:${adplace.source[0].adid}" + ",原因:${
                        error.message
                    }"
                )
                adplace.source.remove(adplace.source[0])
                if (adplace.source.isNotEmpty()) {
                    loadType(adplace, true)
                }
            }

            override fun onNativeAdClicked(ad: MaxAd) {
                // Each click adds one to the count checked before loading.
                SPStaticUtils.put("todayTimes", SPStaticUtils.getInt("todayTimes", 0) + 1)
                LogUtils.d("todayTimes", SPStaticUtils.getInt("todayTimes", 0))
            }
        })
        // The ad is rendered into the view passed here, and the loaded callback hands that view
        // back as nativeAdView.
        loader.loadAd(view)
    }

    //次日零点的时间戳(秒)
    fun getNextMidnight(): Long {
        // Setting HOUR_OF_DAY to 24 on the lenient default Calendar rolls over to 00:00 of the
        // next day, so 15:30 becomes the following 00:00:00.000. The result is in seconds,
        // matching the comparison in loadNative.
        val calendar: Calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 24
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis / 1000
    }

    /**
     * Loads a banner for the place and caches the view itself in nativeAd, so showBanOrNav can
     * attach it the same way as a native view.
     */
    fun loadBan(context: Activity, adplace: AdPlaceWithLocal, retry: Boolean) {
        if (adplace.source.size == 0) {
            return
        }
        if (checkNavIsLoaded(adplace)) return
        if (checkIsLoading(adplace)) return
        if (!retry) {
            Log.d("AdManager", "开始拉${adplace.place}位置的广告,id:${adplace.source[0].adid}")
        } else {
            Log.d("AdManager", "开始重试${adplace.place}位置的广告,id:${adplace.source[0].adid}")
        }
        loadingPlace.add(adplace.place ?: "home")
        val banView = MaxAdView(adplace.source[0].adid, context)
        // Refresh is stopped so that the cached banner keeps the ad it loaded until it is shown.
        banView.stopAutoRefresh()
        banView.setListener(object : MaxAdViewAdListener {
            override fun onAdLoaded(p0: MaxAd?) {
                Log.d("AdManager", "拉取${adplace.place}位置的广告成功,id:${adplace.source[0].adid}")
                loadingPlace.remove(adplace.place ?: "start")
                p0?.let {
                    nativeAd.add(NavAd(adplace.source[0].adht, adplace.place ?: "start", banView))
                }
                // Clearing the listener after the first load means later load callbacks on this
                // view are not handled, so the view is never added to the cache twice.
                banView.setListener(null)
            }
            override fun onAdLoadFailed(p0: String?, p1: MaxError?) {
                loadingPlace.remove(adplace.place ?: "start")
                Log.d(
                    "AdManager", "拉取${adplace.place}位置的广告失败,id:${adplace.source[0].adid}" + ",原因:${
                        p1?.message
                    }"
                )
                adplace.source.remove(adplace.source[0])
                if (adplace.source.isNotEmpty()) {
                    loadType(adplace, true)
                }
            }

            override fun onAdDisplayed(p0: MaxAd?) {

            }

            override fun onAdHidden(p0: MaxAd?) {

            }

            override fun onAdCollapsed(p0: MaxAd?) {

            }

            override fun onAdDisplayFailed(p0: MaxAd?, p1: MaxError?) {

            }

            override fun onAdClicked(p0: MaxAd?) {

            }

            override fun onAdExpanded(p0: MaxAd?) {

            }
        })
        banView.loadAd()
    }

    /**
     * Each binder setter names the view in the native_big_ad layout that receives one asset:
     * title, body, advertiser, icon, media, options or call-to-action.
     */
    fun bindNativeView(context: Activity, place: String): MaxNativeAdView {
        val binder = MaxNativeAdViewBinder.Builder(R.layout.native_big_ad).setTitleTextViewId(R.id.title_text_view).setBodyTextViewId(R.id.body_text_view).setAdvertiserTextViewId(R.id.advertiser_textView).setIconImageViewId(R.id.icon_image_view).setMediaContentViewGroupId(R.id.media_view_container).setOptionsContentViewGroupId(R.id.options_view).setCallToActionButtonId(R.id.cta_button).build()
        return MaxNativeAdView(binder, context)
    }


    /**
     * True when insertAd already holds an interstitial for this place, which keeps at most one
     * cached interstitial per place.
     */
    private fun checkIsLoaded(adplace: AdPlaceWithLocal): Boolean {
        insertAd.forEach {
            if (it.place == adplace.place) {
                return true
            }
        }
        return false
    }

    /**
     * Checks nativeAd, which holds banners and natives alike, so a cached ad of either kind blocks
     * a new load of the other for the same place.
     */
    private fun checkNavIsLoaded(adplace: AdPlaceWithLocal): Boolean {
        nativeAd.forEach {
            if (it.place == adplace.place) {
                return true
            }
        }
        return false
    }

    /**
     * A place stays listed from the start of its load until its loaded or failed callback removes
     * it.
     */
    private fun checkIsLoading(adplace: AdPlaceWithLocal): Boolean {
        if (loadingPlace.contains(adplace.place)) {
            return true
        }
        return false
    }

    /**
     * Parses the rule JSON stored under adConfig with Moshi, and malformed JSON makes fromJson
     * throw. When nothing is stored, the default has four places: start (closed, interstitial),
     * connect (interstitial), report (native) and home (banner).
     */
    fun getRule(): List<Adconfig>? {
        val adconfig = SPStaticUtils.getString(
            "adConfig", "[{\"isopen\":false,\"location\":\"start\",\"adfrom\":[{\"btsize\":30,\"adtype\":\"max_int\",\"adht\":3,\"adid\":\"YOUR_AD_UNIT_ID_1\"}]},{\"isopen\":true,\"location\":\"connect\",\"adfrom\":[{\"btsize\":0,\"adtype\":\"max_int\",\"adht\":3,\"adid\":\"YOUR_AD_UNIT_ID_2\"}]},{\"isopen\":true,\"location\":\"report\",\"adfrom\":[{\"btsize\":0,\"adtype\":\"max_nav\",\"adht\":2,\"adid\":\"YOUR_AD_UNIT_ID_3\"}]},{\"isopen\":true,\"location\":\"home\",\"adfrom\":[{\"btsize\":0,\"adtype\":\"max_ban\",\"adht\":3,\"adid\":\"YOUR_AD_UNIT_ID_4\"}]}]"
        )
        val parameterizedType = Types.newParameterizedType(List::class.java, Adconfig::class.java)
        val moshi = Moshi.Builder().build()
        val adapter: JsonAdapter<List<Adconfig>> = moshi.adapter(parameterizedType)
        return adapter.fromJson(adconfig)


    }

    /**
     * Reports whether an interstitial for start is cached, without removing it.
     */
    fun isHaveAd(): Boolean {
        insertAd.forEach {
            if (it.place == "start") {
                return true
            }
        }
        return false
    }

    /**
     * Shows a cached interstitial when place is open and also opens the to Activity, passing
     * bundle under the extal extra. JvmOverloads and JvmStatic let Java callers use the default
     * arguments.
     */
    @JvmOverloads
    @JvmStatic
    fun <T> showFaceAd(
        place: String,
        start: Activity,
        to: Class<T>,
        bundle: Bundle = Bundle(),
        isJump: Boolean = true
    ) {
        // If the place is not open, the app goes to the target right away with no ad. This does
        // not apply when the caller's class name contains VpnActivity or Report, or when isJump is
        // false. A screen named with Start is finished so that Back does not return to it.
        if (!AdManager.openPlace.contains(place) && !start.localClassName.contains("VpnActivity") && !start.localClassName.contains("Report") && isJump
        ) {
            val intent = Intent(
                start, to
            )
            intent.putExtra("extal", bundle)
            start.startActivity(
                intent
            )
            if (start.localClassName.contains("Start")) {
                start.finish()
            }
            return
        }
        // Reached when the place is closed and either the caller is a VpnActivity or Report screen
        // or isJump is false. In that case there is no ad and no navigation.
        if (!AdManager.openPlace.contains(place)) return
        var index = -1
        AdManager.insertAd.forEachIndexed { i, insert ->
            if (place == insert.place) {
                index = i
            }
        }
        // Uses the same ordering as showBanOrNav: the requested place goes first and keeps that
        // spot among equal weights, but a higher-weight interstitial from another place is shown
        // instead.
        if (index != -1) {
            if (index != 0) {
                AdManager.insertAd.add(0, AdManager.insertAd.removeAt(index))
            }
        }
        if (AdManager.insertAd.size > 1) {
            AdManager.insertAd.sortWith { o1, o2 -> o2.weight.compareTo(o1.weight) }
        }
        AdManager.insertAd.forEach { insert ->
            when (val ad = insert.insertAd) {
                is MaxInterstitialAd -> {
                    // The target screen is opened before the ad is shown, so the interstitial
                    // appears over it. VpnActivity, Result and Report callers, and calls with
                    // isJump false, stay on the current screen.
                    if (!start.localClassName.contains("VpnActivity")) {
                        if (!start.localClassName.contains("Result") && !start.localClassName.contains(
                                "Report"
                            ) && isJump
                        ) {
                            val intent = Intent(
                                start, to
                            )
                            intent.putExtra("extal", bundle)
                            start.startActivity(
                                intent
                            )
                        }
                    }

                    if (start.localClassName.contains("Start")) {
                        start.finish()
                    }
                    // The listener is replaced here, so the load-time callbacks set in loadFaceAd
                    // no longer run for this ad.
                    ad.setListener(object : MaxAdListener {
                        override fun onAdLoaded(p0: MaxAd?) {

                        }

                        override fun onAdDisplayed(p0: MaxAd?) {
                            Log.d(
                                "AdManager", "开始展示${insert.place}位置的广告,id:${
                                    (insert.insertAd as MaxInterstitialAd).adUnitId
                                }"
                            )
                        }

                        override fun onAdHidden(p0: MaxAd?) {
                            Log.d(
                                "AdManager", "关闭${insert.place}位置的广告,id:${
                                    (insert.insertAd as MaxInterstitialAd).adUnitId
                                }"
                            )
                            // After an ad is dismissed from a Main screen with isJump false, the
                            // report screen opens unless the VPN is connecting or disconnecting or
                            // App.ishow is set. lasttime is handed over and then reset to 0, so
                            // the same value is reported once.
                            if (start.localClassName.contains("Main") && !isJump && App.vpn?.vpnState != VPN.VPNState.CONNECTING && App.vpn?.vpnState != VPN.VPNState.DISCONNECTING && !App.ishow
                            ) {
                                val intent = Intent(
                                    App.activity, ReportActivity::class.java
                                )
                                intent.putExtra("state", App.vpn?.isActive)
                                intent.putExtra("time", App.lasttime)
                                App.lasttime = 0
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                App.activity?.startActivity(intent)
                            }
                            // Each close, and each failed display below, restarts load so the used
                            // slot is filled again.
                            load()
                        }

                        override fun onAdDisplayFailed(
                            p0: MaxAd?, p1: MaxError?
                        ) {
                            Log.d(
                                "AdManager", "展示${insert.place}位置的广告失败,id:${
                                    (insert.insertAd as MaxInterstitialAd).adUnitId
                                }" + " 原因:${p1?.message}"
                            )
                            load()
                        }

                        override fun onAdClicked(p0: MaxAd?) {

                        }

                        override fun onAdLoadFailed(p0: String?, p1: MaxError?) {

                        }
                    })
                    ad.showAd()
                    // The ad leaves the cache once showAd is called, and return stops the loop
                    // right after the removal.
                    AdManager.insertAd.remove(insert)
                    return
                }
            }
        }
        // No cached interstitial was found, so the cache is refilled and navigation follows the
        // same caller rules as the path that shows an ad.
        load()
        if (!start.localClassName.contains("VpnActivity")) {
            if (!start.localClassName.contains("Result") && !start.localClassName.contains("Report") && isJump) {
                val intent = Intent(
                    start, to
                )
                intent.putExtra("extal", bundle)
                start.startActivity(
                    intent
                )
            }
        }

        if (start.localClassName.contains("Start")) {
            start.finish()
        }
    }
}
