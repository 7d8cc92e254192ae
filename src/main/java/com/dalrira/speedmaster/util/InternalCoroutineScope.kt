package com.dalrira.speedmaster.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 内部使用的CoroutineScope，绑定到LifeCycleOwner上，在其销毁时取消协程
 * */
internal class InternalCoroutineScope() : LifecycleObserver,
    CoroutineScope {
    /**
     * With a SupervisorJob, one failing child does not cancel its siblings, while cancelling this
     * job stops all of them.
     */
    val job: CompletableJob = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(activity: LifecycleOwner) {
        // Cancels every coroutine started through this owner, then drops the entry so a later
        // launch on it throws.
        scopeMap[activity.toString()]?.job?.cancel()
        scopeMap.remove(activity.toString())
        activity.lifecycle.removeObserver(this)
    }
}
