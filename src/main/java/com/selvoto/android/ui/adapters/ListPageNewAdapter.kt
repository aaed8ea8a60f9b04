/*
 * Feeds a fixed fragment list to a pager. The page count is size, not the list length, so a size
 * above fragments.size makes getItem throw.
 */
package com.selvoto.android.ui.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class ListPageNewAdapter(fm: FragmentManager,
                         var fragments: List<Fragment>,
                         var size: Int): FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return size
    }
}
