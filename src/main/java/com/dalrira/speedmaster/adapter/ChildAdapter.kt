/*
 * Binds each Vps in a flat list to an item_child row, showing its name, its ping as a colored
 * delay label, and a check icon that mirrors its ischeck flag.
 */
package com.dalrira.speedmaster.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalrira.speedmaster.R
import com.dalrira.speedmaster.bean.net.Vps

class ChildAdapter(data: ArrayList<Vps>) :
    BaseQuickAdapter<Vps, BaseViewHolder>(R.layout.item_child, data) {

    override fun convert(holder: BaseViewHolder, item: Vps) {

        holder.setText(R.id.ping, "Time delay: " + item.ping + " ms");

        // Ping picks the label color from three bands: up to 250, above 250 up to 500, and above
        // 500; e.g. 250 gives the first, 250.5 the second, 501 the third.
        if (item.ping <= 250f) {
            holder.setTextColor(R.id.ping, Color.parseColor("#23FFA5"));
        } else if (item.ping > 250f && item.ping <= 500f) {
            holder.setTextColor(R.id.ping, Color.parseColor("#FDC759"));
        } else {
            holder.setTextColor(R.id.ping, Color.parseColor("#D41313"));
        }
        holder.setText(R.id.title, item.name);

        if (item.ischeck) {
            holder.setImageResource(R.id.imageView4, R.drawable.ic_check);
        } else {
            holder.setImageResource(R.id.imageView4, R.drawable.ic_uncheck);
        }
    }
}
