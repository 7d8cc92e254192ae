/*
 * Base for fragments that builds the view binding and the view model from the subclass's generic
 * type arguments by reflection. onCreateView inflates the view and sets mBinding. onViewCreated
 * then creates viewModel through the provider, registers it as an observer of the fragment
 * lifecycle and calls initView. lazyLoadData runs at most once per instance.
 */
package com.dalrira.speedmaster.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.LogUtils
import com.dalrira.speedmaster.util.installCoroutineScope
import java.lang.reflect.ParameterizedType

/**
 * VM and DB must be concrete classes given by a subclass that directly extends this one, because
 * both are read from genericSuperclass.
 */
abstract class BaseFragment<VM : BaseViewModel, DB : ViewBinding> : Fragment() {
    lateinit var viewModel: VM
        protected set

    protected lateinit var mBinding: DB
    /**
     * Cleared after the first lazyLoadData call, so later resumes or view recreation never repeat
     * it for this instance.
     */
    private var isFirst = true

    open fun initView(savedInstanceState: Bundle?) {}

    /**
     * Zero means no layout, so DataBinding and plain-layout subclasses must override it or
     * initBinding fails its require check.
     */
    open fun layoutId(): Int {
        return 0
    }

    open fun lazyLoadData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return initBinding(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.installCoroutineScope(savedInstanceState) {
            super.onViewCreated(view, savedInstanceState)
            // Usually does nothing here, since the lifecycle is still CREATED while the view is
            // being created, and the STARTED check passes in onResume instead.
            onVisible()
            // Must run before addObserver, which reads the lateinit viewModel.
            createViewModel()
            lifecycle.addObserver(viewModel)
            initView(savedInstanceState)
        }
    }

    override fun onResume() {
        super.onResume()
        onVisible()
    }

    private fun onVisible() {
        // During onResume the lifecycle still reports STARTED, because it moves to RESUMED only
        // after onResume returns.
        if (lifecycle.currentState == Lifecycle.State.STARTED && isFirst) {
            lazyLoadData()
            isFirst = false
        }
    }

    // The second type argument decides between DataBinding, ViewBinding or a plain layout
    private fun initBinding(inflater: LayoutInflater, container: ViewGroup?): View? {
        var view: View? = null
        val type = javaClass.genericSuperclass
        if (type is ParameterizedType) {
            // Index 1 is DB; DataBinding is tested first because ViewDataBinding also implements
            // ViewBinding, so a data binding class would match both checks.
            val viewtype = type.actualTypeArguments[1]
            val aClass: Class<*> = viewtype as Class<*>
            val isDataBinding = ViewDataBinding::class.java.isAssignableFrom(aClass) && aClass != ViewDataBinding::class.java
            val isViewBinding = ViewBinding::class.java.isAssignableFrom(aClass) && aClass != ViewBinding::class.java
            if (isDataBinding) {
                var bindingLayoutId = layoutId()
                require(bindingLayoutId != 0) {
                    "Using DataBinding requires overriding method layoutId"
                }
                val bindingView = DataBindingUtil.inflate<ViewDataBinding>(inflater, bindingLayoutId, container, false)
                mBinding = bindingView as DB
                (mBinding as ViewDataBinding).lifecycleOwner = this
                view = mBinding.root
            } else if (isViewBinding) {
                // Calls the generated static inflate(LayoutInflater), so invoke gets null as its
                // target.
                val method = aClass.getDeclaredMethod("inflate", LayoutInflater::class.java)
                mBinding = method.invoke(null, inflater) as DB
                view = mBinding.root
            } else {
                var bindingLayoutId = layoutId()
                require(bindingLayoutId != 0) {
                    "If you don't use ViewBinding, you need to override method layoutId"
                }
                // mBinding stays uninitialized on this path, so reading it throws
                // UninitializedPropertyAccessException.
                view = inflater.inflate(layoutId(), container, false)
            }
        } else {
            throw IllegalArgumentException("Generic error")
        }
        return view
    }

    private fun createViewModel() {
        val type = javaClass.genericSuperclass
        if (type is ParameterizedType) {
            // Index 0 is VM, and an argument that is not a Class falls back to BaseViewModel.
            val modelClass = type.actualTypeArguments[0] as? Class<VM> ?: BaseViewModel::class.java
            viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(modelClass as Class<VM>)
        }
    }

    fun to(clazz: Class<*>) {
        val intent = Intent(context, clazz)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d("BaseFragment", javaClass.simpleName + "onDestroy")
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        // ViewModelFactory builds view models through their no-arg constructors.
        return ViewModelFactory.instance ?: super.getDefaultViewModelProviderFactory()
    }

}
