/*
 * Creates view models by calling the requested class's no-arg constructor, and keeps one lazily
 * created shared factory in the companion object.
 */
package com.dalrira.speedmaster.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Throws for classes without an accessible no-arg constructor.
        return modelClass.newInstance()
    }
    companion object {
        private var sInstance: ViewModelFactory? = null

        val instance: ViewModelFactory
            get() {
                if (sInstance == null) sInstance = ViewModelFactory()
                return sInstance!!
            }
    }
}
