/*
 * Binds ChooseBean rows to item_choose, showing the title, a fire icon only for the "Auto" entry,
 * and a check or uncheck icon taken from ischeck.
 */
package com.dalrira.speedmaster.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalrira.speedmaster.R
import com.dalrira.speedmaster.bean.ChooseBean

class ChooseAdapter(data: ArrayList<ChooseBean>) :
    BaseQuickAdapter<ChooseBean, BaseViewHolder>(R.layout.item_choose, data) {

    override fun convert(holder: BaseViewHolder, item: ChooseBean) {

        holder.setText(R.id.title,item.title)

        // This is an exact, case-sensitive title match; every other row has its icon cleared so a
        // recycled view does not keep the fire icon.
        if (item.title=="Auto"){
            holder.setImageResource(R.id.icon,R.drawable.ic_i_fire)
        }else{
            holder.setImageDrawable(R.id.icon,null)
        }

        if (item.ischeck){
            holder.setImageResource(R.id.check,R.drawable.ic_check)
        }else{
            holder.setImageResource(R.id.check,R.drawable.ic_uncheck)
        }

    }
}
