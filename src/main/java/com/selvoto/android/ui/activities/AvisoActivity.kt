/*
 * Shows a privacy notice as three swipeable, zoomable image pages under a "page of total" label,
 * and logs one Google Analytics screen view. onCreate attaches a TouchImageAdapter to the
 * ExtenderViewPagerCustom. A page-change listener keeps txtPager in step with the selected page.
 */
package com.selvoto.android.ui.activities

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.selvoto.android.R
import com.selvoto.android.services.AnalyticsApplicationService
import com.selvoto.android.ui.custom.ExtenderViewPagerCustom
import com.selvoto.android.ui.custom.TouchImageViewCustom
import com.selvoto.android.utils.ConstantsUtil

class AvisoActivity : Activity() {

    public override fun onCreate(b: Bundle?) {
        super.onCreate(b)

        val tracker: Tracker
        this@AvisoActivity.setContentView(R.layout.activity_aviso)

        ConstantsUtil.colorBar(this@AvisoActivity)

        // Loaded from the app's assets on every onCreate and applied only to the notification
        // title.
        val font = Typeface.createFromAsset(assets, "font/UniversBold.otf")

        val extenderViewPagerCustom = findViewById<View>(R.id.extViewPager) as ExtenderViewPagerCustom
        extenderViewPagerCustom.adapter = TouchImageAdapter()

        val txv = findViewById<View>(R.id.txvNotificationT) as TextView
        txv.visibility = View.VISIBLE
        txv.typeface = font

        val img = findViewById<View>(R.id.imgImagePT) as ImageView
        img.visibility = View.GONE

        val txtPager = findViewById<View>(R.id.txtPager) as TextView
        // Starts on page one; the total of 3 is literal and must match the three drawables in
        // TouchImageAdapter.images.
        txtPager.text = "1 de 3"

        (findViewById<View>(R.id.extViewPager) as ExtenderViewPagerCustom).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(arg0: Int) {
            }

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
            }

            override fun onPageSelected(currentPage: Int) {
                val txtPager = findViewById<View>(R.id.txtPager) as TextView
                // currentPage is zero-based, so selecting index 1 shows "2 de 3".
                txtPager.text = "" + (currentPage + 1) + " de 3"
            }
        })

        // Obtain the shared Tracker instance.
        val application = application as AnalyticsApplicationService
        tracker = application.defaultTracker
        // One screen view hit is sent under this name each time onCreate runs; the application
        // must be an AnalyticsApplicationService or the cast above throws.
        tracker.setScreenName("Aviso Privacidad")
        tracker.send(HitBuilders.ScreenViewBuilder().build())
    }

    /**
     * Holds no per-page state: each page view is built on demand and removed on destroy, and the
     * view itself is the key object ViewPager tracks.
     */
    class TouchImageAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return images.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val context = container.context
            val img = TouchImageViewCustom(context)
            // position runs from 0 to getCount() - 1 and indexes images directly.
            img.setImageResource(images[position])
            // The page only appears because it is attached to the container here.
            container.addView(img, ViewPager.LayoutParams.FILL_PARENT, ViewPager.LayoutParams.FILL_PARENT)
            return img
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        companion object {

            /**
             * Page order follows this array; changing its length also needs the "de 3" label text
             * updated.
             */
            private val images = intArrayOf(R.drawable.terms1, R.drawable.terms2, R.drawable.terms3)
        }
    }

}
