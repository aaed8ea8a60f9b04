/*
 * Shows a drawable through one matrix: pinch gestures scale it and one-finger drags translate it,
 * while scale tracks the current zoom. Every change goes through keepInside, which re-centres or
 * clamps the mapped image bounds and then pushes the matrix to the view. fit resets the matrix and
 * the zoom whenever the view's size changes. canScrollHorizontallyFroyo reads the same bounds to
 * tell the pager whether the image still has room to pan.
 */
package com.selvoto.android.ui.custom

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView

/**
 * An image that zooms with two fingers (1x to 3x) and pans while zoomed. The pager asks it through
 * canScrollHorizontallyFroyo whether a swipe moves the image or turns the page.
 */
class TouchImageViewCustom(context: Context) : ImageView(context) {
    private val drawMatrix = Matrix()
    private var scale = 1f
    private var lastX = 0f
    private var lastY = 0f
    private val scaler = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The factor is worked out from the clamped target, so scale never leaves 1 to 3. For
            // example, at scale 2.5 a gesture factor of 1.5 aims at 3.75; that is cut to 3, which
            // gives 3 / 2.5 = 1.2.
            val factor = (scale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE) / scale
            scale *= factor
            drawMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            keepInside()
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fit()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees every event first so that a pinch can start. Panning below is skipped
        // while a pinch is in progress and at 1x.
        scaler.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> if (!scaler.isInProgress && scale > MIN_SCALE) {
                drawMatrix.postTranslate(event.x - lastX, event.y - lastY)
                keepInside()
                lastX = event.x
                lastY = event.y
            }
        }
        // Always returns true, so the view keeps receiving the MOVE events of the gesture.
        return true
    }

    /** Whether a drag of the given direction (negative: towards the left edge) still moves the image. */
    fun canScrollHorizontallyFroyo(direction: Int): Boolean {
        val bounds = bounds() ?: return false
        // EDGE allows one pixel of slack. In a view 1080 wide, a right edge at 1080.5 is not above
        // 1081, so there is no room to the right and the pager turns the page.
        return if (direction < 0) bounds.left < -EDGE else bounds.right > width + EDGE
    }

    /** Shows the whole image centred, at 1x. */
    private fun fit() {
        val d = drawable ?: return
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        drawMatrix.setRectToRect(RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
        scale = MIN_SCALE
        imageMatrix = drawMatrix
    }

    private fun bounds(): RectF? {
        val d = drawable ?: return null
        val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        drawMatrix.mapRect(rect)
        return rect
    }

    /** Keeps the image centred where it is smaller than the view, and its edges outside the view where it is larger. */
    private fun keepInside() {
        val b = bounds() ?: return
        val dx = when {
            // An image narrower than the view is centred. A wider image is pulled back only when a
            // gap opens at its left or right; for example, a 2000-wide image whose left edge sits
            // at 50 moves by -50.
            b.width() <= width -> width / 2f - b.centerX()
            b.left > 0 -> -b.left
            b.right < width -> width - b.right
            else -> 0f
        }
        val dy = when {
            b.height() <= height -> height / 2f - b.centerY()
            b.top > 0 -> -b.top
            b.bottom < height -> height - b.bottom
            else -> 0f
        }
        drawMatrix.postTranslate(dx, dy)
        imageMatrix = drawMatrix
    }

    companion object {
        private const val MIN_SCALE = 1f
        private const val MAX_SCALE = 3f
        private const val EDGE = 1f
    }
}
