/*
 * Lets this ViewPager hand a horizontal drag to a TouchImageViewCustom child that can still scroll
 * that way, so the image pans before the page changes.
 */
package com.selvoto.android.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View

class ExtenderViewPagerCustom(mContext: Context, attrs: AttributeSet) : android.support.v4.view.ViewPager(mContext, attrs){
    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {

        if (v is TouchImageViewCustom) {
            return v.canScrollHorizontallyFroyo( -dx)
        }else{
            return super.canScroll(v, checkV, dx, x, y)
        }

    }

}
