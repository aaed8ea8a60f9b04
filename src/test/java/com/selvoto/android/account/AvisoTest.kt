/*
 * Drives the three-page notice screen with synthetic touch input and checks its page counter label
 * after each swipe. swipeLeft builds one gesture (a down, ten moves and an up) from the right side
 * toward the left, then runs the main looper so the pager settles before the label is read. The
 * last swipe, made on the final page, shows that the counter stays at 3 de 3 rather than wrapping.
 */
package com.selvoto.android.account

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import com.selvoto.android.R
import com.selvoto.android.ui.activities.AvisoActivity
import com.selvoto.android.ui.custom.ExtenderViewPagerCustom
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AvisoTest {

    /** A finger dragged from right to left across the pager. */
    private fun swipeLeft(pager: ExtenderViewPagerCustom) {
        // The finger stays on the vertical middle and starts at 90% of the width.
        val y = pager.height / 2f
        val from = pager.width * 0.9f
        val down = SystemClock.uptimeMillis()
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0))
        for (step in 1..10) {
            // Each move comes 10 ms later and 8% of the width further left. On a 1000 px pager the
            // tenth move is at 900 - 800 = 100 px.
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, from - step * pager.width * 0.08f, y, 0))
        }
        // The up event at 110 ms lands where the last move did, ending a drag across 80% of the
        // width.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, from - pager.width * 0.8f, y, 0))
        // Pending main-looper work runs here, so the label reflects the settled page before it is
        // asserted.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theNoticePagesThroughItsThreePages() {
        // visible() attaches and lays out the window, so the pager has a nonzero width and height
        // for the gesture coordinates.
        val aviso = Robolectric.buildActivity(AvisoActivity::class.java).setup().visible().get()
        val pager = aviso.findViewById<ExtenderViewPagerCustom>(R.id.extViewPager)
        val label = aviso.findViewById<TextView>(R.id.txtPager)
        assertEquals("1 de 3", label.text.toString())
        swipeLeft(pager)
        assertEquals("2 de 3", label.text.toString())
        swipeLeft(pager)
        assertEquals("3 de 3", label.text.toString())
        swipeLeft(pager)
        assertEquals("3 de 3", label.text.toString())
    }
}
