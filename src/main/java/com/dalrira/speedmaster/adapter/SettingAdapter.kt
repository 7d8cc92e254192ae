/*
 * Binds SettingBean rows to item_setting, showing each title and, when one is present, its icon
 * resource.
 */
package com.dalrira.speedmaster.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalrira.speedmaster.R
import com.dalrira.speedmaster.bean.SettingBean

class SettingAdapter(data: ArrayList<SettingBean>) :
    BaseQuickAdapter<SettingBean, BaseViewHolder>(R.layout.item_setting, data) {

    override fun convert(holder: BaseViewHolder, item: SettingBean) {


        // A null img skips the call, leaving the icon view with whatever drawable it already had.
        item.img?.let { holder.setImageResource(R.id.icon, it) }
        holder.setText(R.id.title, item.title)
    }
}
