/*
 * Feeds a pager from a fixed list of fragments; the page count is the list size and each position
 * returns the fragment at that index.
 */
package com.dalrira.speedmaster.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentAdapter(fragmentManager: FragmentManager, val fragment: List<Fragment>) :
    FragmentPagerAdapter(fragmentManager) {


    override fun getCount(): Int {
        return fragment.size
    }

    override fun getItem(position: Int): Fragment {
        // A position outside the list throws IndexOutOfBoundsException rather than creating a
        // fragment.
        return fragment[position]
    }

}
