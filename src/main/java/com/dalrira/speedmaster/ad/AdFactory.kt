/*
 * Builds a pool of ad tasks from the preload request list and shows ads from it on the main
 * thread. init must run before loadAll so that request holds the sorted configs. loadAll adds at
 * most one AdTask per location. show picks the pool tasks matching the type, with start also
 * accepting int tasks and home also accepting nav tasks, and tries them until one reports it was
 * shown.
 */
package com.dalrira.speedmaster.ad

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.dalrira.speedmaster.bean.Adconfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Vector

object AdFactory {
    private var request: ArrayList<Adconfig> = arrayListOf() //需要预加载的广告
    private var adPool: Vector<AdTask> = Vector() //广告池

    fun init() {
        // A null list leaves the previous request untouched.
        getRequestList()?.let { request = it }
    }

    fun loadAll(context: Context) {
        for (i in request) {
            if (adPool.none { it.place == i.location }) {
                i.location?.let { AdTask(it, context) }?.let { adPool.add(it) }
            }
        }
    }

    fun produceAdAdapter(type: String) = adapterList[type]


    private val adapterList = listOf(
        AdmobInsertAdapter(),
        AdmobNativeAdapter(),
        AdmobBanAdapter(),
        AdmobOpenAdapter()
    ).associateBy { it.getType() }

    //取到广告池
    fun getPool() = adPool

    // 展示
    suspend fun show(
        type: String, place: String, activity: Activity,
        viewGroup: ViewGroup? = null, after: () -> Unit = {}
    ) {

        withContext(Dispatchers.Main) {
            // With no task for this place, after runs and show returns.
            getPool().firstOrNull { it.place == place } ?: run { Log.d("aaa", "3");after(); return@withContext }

            val candidates = if (type == "start") {
                getPool().filter { it.type == type || it.type == "int" }
            } else if (place == "home") {
                getPool().filter { it.type == type || it.type == "nav" }
            } else {
                getPool().filter { it.type == type }
            }

            val tasks = candidates.takeIf { it.isNotEmpty() } ?: run { after();return@withContext }

            // Both sorts are stable, so weight sets the order, and among equal weights the tasks
            // for this place come first.
            tasks.sortedByDescending { it.place == place }.sortedByDescending { it.weight }.forEach {
                if (it.showAd(activity, viewGroup, after))
                    return@withContext
            }

        }
    }


}
