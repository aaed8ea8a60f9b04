/*
 * Scales carousel items down with their distance from the centre item and shifts them along the
 * layout axis, with only a small horizontal shift.
 */
package com.selvoto.android.ui.fragments

import android.view.View
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.ItemTransformation

object CarouselTransformWide : CarouselLayoutManager.PostLayoutListener {
    override fun transformChild(child: View, itemPositionToCenterDiff: Float, orientation: Int): ItemTransformation {
        // Items shrink the farther they are from the centre position
        val scale = (2 * (-StrictMath.atan(Math.abs(itemPositionToCenterDiff).toDouble() + 1.0) * 2 / Math.PI + 1)).toFloat()
        // Scale is 2(1 - (2/π)atan(|d|+1)): it is 1 at d=0 and about 0.59 at d=1.
        val translationX: Float
        val translationY: Float
        if (1 == orientation) {
            translationX = 0f
            translationY = child.measuredHeight * (1 - scale) / 2f * Math.signum(itemPositionToCenterDiff)
        } else {
            // Dividing by 10 keeps the shift small: a width of 100 at d=1 moves about 4px, with
            // the same sign as d.
            translationX = child.measuredWidth * (1 - scale) / 10f * Math.signum(itemPositionToCenterDiff)
            translationY = 0f
        }
        return ItemTransformation(scale, scale, translationX, translationY)
    }
}
