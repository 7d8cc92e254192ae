/*
 * Ties a SupervisorJob-backed coroutine scope to each LifecycleOwner and cancels that scope when
 * the owner is destroyed. installCoroutineScope creates the scope, registers it in scopeMap under
 * the owner's toString() key and adds it as a lifecycle observer. The launch and async extensions
 * look the scope up there, so they work only after installation and before destruction. The IO
 * variants differ only by adding Dispatchers.IO to the default context.
 */
package com.dalrira.speedmaster.util

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 内部使用的CoroutineScope，绑定到LifeCycleOwner上，在其销毁时取消协程
 * */
internal class InternalCoroutineScope() : LifecycleObserver,
    CoroutineScope {
    /**
     * A supervisor job, so a failing child does not cancel its siblings, while cancelling this job
     * cancels every coroutine started through the scope.
     */
    val job: CompletableJob = SupervisorJob()
    /**
     * Main is the default dispatcher, and a dispatcher in the context passed to launch or async
     * overrides it.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(activity: LifecycleOwner) {
        // Cancels and removes the entry under the destroyed owner's key, so later lookups for that
        // key fail and a fresh scope can be installed.
        scopeMap[activity.toString()]?.job?.cancel()
        scopeMap.remove(activity.toString())
        activity.lifecycle.removeObserver(this)
    }
}

internal val scopeMap = hashMapOf<String, InternalCoroutineScope>()

/**安装协程作用域到lifecycleOwner上**/
fun LifecycleOwner.installCoroutineScope(
    savedInstanceState: Bundle?,
    onCreate: (Bundle?) -> Unit
) {
    // When a scope is already registered under this key, the method returns without calling
    // onCreate.
    if (scopeMap[this.toString()] != null) return
    val scope = InternalCoroutineScope()
    scopeMap[this.toString()] = scope
    lifecycle.addObserver(scope)
    // onCreate runs only after the scope is registered, so coroutines launched inside it find
    // their scope.
    onCreate(savedInstanceState)
}

/**获取在lifecycleOwner上安装的协程作用域，里面安装了Lifecycle的销毁事件**/
private fun LifecycleOwner.getCoroutineScope(): CoroutineScope {
    // Throws NullPointerException if no scope is installed for this owner or the owner has already
    // been destroyed.
    return scopeMap[this.toString()]!!
}

/**启动协程生命周期绑定到Activity或者Fragment**/
fun LifecycleOwner.launch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
) =getCoroutineScope().launch(context, start, block)

/**
 * 启动协程生命周期绑定到Activity或者Fragment，默认切换线程至IO
 */
fun LifecycleOwner.launchOnIO(
    context: CoroutineContext = EmptyCoroutineContext + Dispatchers.IO,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
) =launch(context,start,block)


/**
 * 启动异步协程并且绑定Activity或者Fragment的生命周期
 * */
fun <T> LifecycleOwner.async(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T
) =getCoroutineScope().async(context, start, block)

/**
 * 启动异步协程并且绑定Activity或者Fragment的生命周期，并且内部默认调用IO线程
 * */
fun <T> LifecycleOwner.asyncOnIO(
    context: CoroutineContext = EmptyCoroutineContext + Dispatchers.IO,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T
)=async(context, start, block)
