/*
 * Base view model with helpers for suspend work. launchUI starts a block in viewModelScope, which
 * is cancelled when the view model is cleared. launchFlow wraps one call in a cold Flow that runs
 * the block again on each collection and emits its single result.
 */
package com.dalrira.speedmaster.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

open class BaseViewModel @JvmOverloads constructor(application: Application = Utils.getApp()) : AndroidViewModel(application), LifecycleObserver {

    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch {
            block()
        }
    }

    fun <T> launchFlow(block: suspend () -> T): Flow<T> {
        return flow {
            emit(block())
        }
    }

}
