/*
 * Fills the settings list on lazy load, using the view model's rows and its position-based click
 * listener; row order and listener positions must match.
 */
package com.dalrira.speedmaster.ui.dashboard

import com.dalrira.speedmaster.adapter.SettingAdapter
import com.dalrira.speedmaster.base.BaseFragment
import com.dalrira.speedmaster.databinding.FragmentMeBinding

class MeFragment : BaseFragment<MeViewModel, FragmentMeBinding>() {


    override fun lazyLoadData() {
        super.lazyLoadData()

        var adapter = SettingAdapter(viewModel.makeRecycleData())
        adapter.setOnItemClickListener(
            viewModel.buildListener(requireActivity())
        )
        mBinding.recycle.adapter = adapter
    }
}
