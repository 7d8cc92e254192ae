/*
 * Sets up each screen's binding and view model by reflection inside installCoroutineScope, then
 * calls the subclass's initView and initData hooks in that order. The binding is inflated and made
 * the content view before the view model is fetched. Both are ready before either hook runs.
 */
package com.dalrira.speedmaster.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.dalrira.speedmaster.util.installCoroutineScope
import java.lang.reflect.ParameterizedType

/**
 * Like BaseFragment: the type arguments are read from the direct superclass, so a subclass must
 * extend this class with concrete VM and DB types.
 */
abstract class BaseActivity<VM : BaseViewModel, DB : ViewBinding> : AppCompatActivity() {
    lateinit var viewModel: VM
        protected set

    protected lateinit var mBinding: DB

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.installCoroutineScope(savedInstanceState) {
            val type = javaClass.genericSuperclass as ParameterizedType
            // Take a subclass whose second type argument is ActivityMainBinding: index 1 is that
            // class, and its static inflate(LayoutInflater) is invoked with a null receiver.
            val bindingClass = type.actualTypeArguments[1] as Class<*>
            mBinding = bindingClass.getDeclaredMethod("inflate", LayoutInflater::class.java)
                .invoke(null, layoutInflater) as DB
            setContentView(mBinding.root)
            val modelClass = type.actualTypeArguments[0] as Class<VM>
            viewModel = ViewModelProvider(viewModelStore, ViewModelFactory.instance).get(modelClass)
            lifecycle.addObserver(viewModel)
            initView(it)
            initData()
        }
    }
}
