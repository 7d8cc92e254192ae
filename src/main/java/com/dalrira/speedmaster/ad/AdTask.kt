/*
 * Wraps one ad placement: creating an AdTask immediately starts a main-dispatcher coroutine that
 * tries the configured sources for its place until one loads. isLoaded and ad read that finished
 * result, and showAd passes it to an adapter from AdFactory. The task removes itself from
 * AdFactory's pool when loading fails, when a load callback fires, or just before showing, and the
 * callbacks then trigger loadAll.
 */
package com.dalrira.speedmaster.ad

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class AdTask(val place: String, context: Context) {
    private var adType: String? = null
    var weight: Int? = 0
        private set

    // Loads the first ad that succeeds for this place; the result is the ad or null
    private val job: Deferred<Any?> = GlobalScope.async(Dispatchers.Main.immediate) {
        // Only the first config whose location equals place is used; with no match the job ends
        // null and the task stays in the pool.
        val adConfig = getRequestList()?.firstOrNull { it.location == place } ?: return@async null
        val adfromList = adConfig.adfrom
        if (adfromList == null) {
            AdFactory.getPool().remove(this@AdTask)
            return@async null
        }
        for (cur in adfromList) {
            if (cur == null) continue
            val adapter = cur.adtype?.let { AdFactory.produceAdAdapter(it) }
            Log.d(
                "AdFactory",
                "AdTaskRun $place id ${cur.adid} type ${cur.adtype}"
            )
            val adid = cur.adid
            val loaded: Any? = if (adapter != null && adid != null) {
                adapter.loadAd(adid, context) {
                    AdFactory.getPool().remove(this@AdTask)
                    AdFactory.loadAll(context)
                }
            } else {
                null
            }
            // These are overwritten for every entry tried, so after a full failed loop they
            // describe the last entry.
            adType = cur.adtype
            weight = cur.adht
            if (loaded != null) {
                return@async loaded
            }
        }
        AdFactory.getPool().remove(this@AdTask)
        null
    }

    val type get() = adType
    /**
     * Checking isCompleted first matters because getCompleted throws while the job is still
     * running, which is why ad should only be read after this is true.
     */
    val isLoaded get() = job.isCompleted && job.getCompleted() != null
    val ad: Any?
        get() = job.getCompleted()

    suspend fun showAd(
        activity: Activity,
        viewGroup: ViewGroup? = null,
        after: () -> Unit
    ): Boolean {
        // A "to_nav" ad needs a viewGroup; without one this returns false and after is never
        // called.
        return if (adType != "to_nav" || viewGroup != null) {
            if (!isLoaded) {
                Log.d("aaa", "2")
                after()
                Log.e("AdFactory", "展示失败别问为什么，问就是没有拉到")
                false
            } else {
                ad?.run {
                    AdFactory.produceAdAdapter(adType!!)?.apply {
                        AdFactory.getPool().remove(this@AdTask)
                        showAd(this@run, activity, viewGroup) {
                            AdFactory.loadAll(activity)
                            Log.d("aaa", "1")
                            after()
                        }
                    } ?: after()
                }
                // True is returned even when no adapter is produced; after then runs directly.
                true
            }
        } else {
            Log.e("AdFactory", "展示失败别问为什么，问就是没有传ViewGroup")
            false
        }
    }
}
