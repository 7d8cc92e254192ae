/*
 * Groups Vps entries under a name and holds mutable UI state: expand, choose, ping, fastest node
 * and adapter.
 */
package com.dalrira.speedmaster.bean

import com.dalrira.speedmaster.adapter.ChildAdapter
import com.dalrira.speedmaster.bean.net.Vps

data class GroupBean(val groupName: String?, val groupSname: String?, var childs: ArrayList<Vps>?) {

    /**
     * 是否展开子项
     */
    var isExpand = false
    var scountry: String? = groupSname
    var ischoose = false

    /**
     * Starts as the same list object as childs; reassigning childs later leaves it unchanged.
     */
    var vpslist: List<Vps>? = childs
    var ping = 1000f

    //最快的节点信息
    var fastVps: Vps? = null
    var childAdapter: ChildAdapter? = null
}
