/*
 * Renders server groups as expandable rows, each holding a nested RecyclerView of its Vps nodes
 * driven by a new ChildAdapter. Binding a group shows its name, colored ping, choose flag, asset
 * flag image and expand state. It then wires child taps: a tap marks that node checked and its
 * siblings unchecked, posts an Event with the group name and refreshes the list. While App.vpn
 * reports active, this happens only after the reconnect dialog. The ischeck flags on the Vps
 * objects are the shared state that getChoose later reads across all groups.
 */
package com.dalrira.speedmaster.adapter

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalrira.speedmaster.App
import com.dalrira.speedmaster.Event
import com.dalrira.speedmaster.R
import com.dalrira.speedmaster.ServerActivity
import com.dalrira.speedmaster.bean.GroupBean
import com.dalrira.speedmaster.bean.net.Vps
import com.dalrira.speedmaster.ui.dialog.DialogUtils
import com.dalrira.speedmaster.util.VpnUtils
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import java.io.InputStream

class ServiceAdapter(data: MutableList<GroupBean>) :
    BaseQuickAdapter<GroupBean, BaseViewHolder>(R.layout.item_root, data) {


    var allAdapter = ArrayList<ChildAdapter>()


    override fun convert(holder: BaseViewHolder, item: GroupBean) {

        holder.setText(R.id.title, item.groupName)
        holder.setText(R.id.ping, "Time delay: " + item.ping + " ms")
        if (item.ischoose) {
            holder.setImageResource(R.id.imageView5, R.drawable.ic_check)
        } else {
            holder.setImageResource(R.id.imageView5, R.drawable.ic_uncheck)
        }
        // These are the same three ping bands as ChildAdapter: at most 250, above 250 up to 500,
        // and above 500.
        if (item.ping <= 250f) {
            holder.setTextColor(R.id.ping, Color.parseColor("#23FFA5"));
        } else if (item.ping > 250f && item.ping <= 500f) {
            holder.setTextColor(R.id.ping, Color.parseColor("#FDC759"));
        } else {
            holder.setTextColor(R.id.ping, Color.parseColor("#D41313"));
        }

        // The flag image comes from assets by country code; e.g. scountry "de" gives
        // "country/de.png", and a null scountry gives "country/null.png".
        var sFile = "country/" + item.scountry + ".png"

        holder.setImageBitmap(R.id.imageView3,getImageFromAssetsFile(context,sFile))

        // A group with null childs gets no child adapter, so its nested list has a null adapter
        // and no tap handling; the new adapter is also stored on the group.
        var childAdapter = item.childs?.let { ChildAdapter(it) }
        item.childAdapter = childAdapter;

        childAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A null App.vpn counts as inactive, so the selection changes without asking.
                val vpnActive = App.vpn?.isActive() ?: false

                if (!vpnActive) {
                    // Only the tapped node is set true and the rest are cleared by name
                    // comparison; a sibling sharing the tapped node's name keeps its previous
                    // flag, and nodes in other groups are not touched.
                    for (i in adapter.data) {
                        if ((adapter.data[position] as Vps).name == (i as Vps).name) {
                            (adapter.data[position] as Vps).ischeck = true
                        } else {
                            i.ischeck = false;
                        }
                    }
                    // The event carries the owning group's name; the chosen node itself is
                    // recorded only in its ischeck flag.
                    EventBus.getDefault().post(item.groupName?.let { Event(it) })
                    adapter.notifyDataSetChanged()
                } else {
                    // Tapping the node already connected just closes the screen
                    if (adapter.data.size > position) {
                        // Matching is by name against VpnUtils.fastVpsNode; on a match the flags
                        // stay unchanged, and the cast requires this adapter's context to be a
                        // ServerActivity.
                        if ((adapter.data[position] as Vps).name == VpnUtils.fastVpsNode?.name) {
                            (context as ServerActivity).finish()
                            return
                        }
                    }
                    // For any other node, the same check, post and refresh as the inactive branch
                    // run only inside the callback passed to DialogUtils.reconnect.
                    DialogUtils.reconnect(context) {
                        for (i in adapter.data) {
                            if ((adapter.data[position] as Vps).name == (i as Vps).name) {
                                (adapter.data[position] as Vps).ischeck = true
                            } else {
                                i.ischeck = false;
                            }
                        }
                        EventBus.getDefault().post(item.groupName?.let { Event(it) })
                        adapter.notifyDataSetChanged()
                    }.show()


                }


            }

        })

       var rootRecyclerview = holder.getView<RecyclerView>(R.id.root)
        (rootRecyclerview.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rootRecyclerview.adapter=childAdapter;

        // isExpand drives both the nested list's visibility and the arrow icon; GONE also takes
        // the list out of layout, so collapsed rows shrink.
        if (item.isExpand){
            rootRecyclerview.visibility= View.VISIBLE
            holder.setImageResource(R.id.imageView4,R.drawable.ic_up)
        }else{
            rootRecyclerview.visibility= View.GONE
            holder.setImageResource(R.id.imageView4,R.drawable.ic_down)
        }



    }

    /**
     * Collects every checked node across all groups in group-then-child order, skipping groups
     * with null childs. Because taps clear selection only within one group, the result can hold
     * several nodes or none.
     */
    fun getChoose(): ArrayList<Vps> {
        var arrayList = ArrayList<Vps>()
        for (i in data) {
            var childs = i.childs ?: continue;
            for (j in childs) {
                if (j.ischeck) {
                    arrayList.add(j)
                }
            }
        }

        return arrayList
    }

    /**
     * Opens the asset, decodes it and closes the stream; a null fileName skips the open, and an
     * IOException such as a missing file is printed and leaves the result null.
     */
    fun getImageFromAssetsFile(mContext: Context, fileName: String?): Bitmap? {
        val am: AssetManager = mContext.getAssets()
        var image: Bitmap? = null
        try {
            val inputStream: InputStream? = fileName?.let { am.open(it) }
            image = BitmapFactory.decodeStream(inputStream)
            inputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return image
    }


}
