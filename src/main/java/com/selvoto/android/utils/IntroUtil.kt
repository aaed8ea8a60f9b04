/*
 * Shows the intro images in a ViewPager with one button that closes the screen. The button's label
 * switches on the last page. finish is overridden so that every way of leaving, whether the button
 * or the back key, sets the result code first.
 */
package com.selvoto.android.utils

import android.app.Activity
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.selvoto.android.R

/** The app's introduction: a few pages to swipe; leaving it answers RESULT_INTRO_UTIL. */
class IntroUtil : Activity() {
    private val pages = intArrayOf(R.drawable.intro1, R.drawable.intro2, R.drawable.intro3)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        ConstantsUtil.colorBar(this)
        val pager = findViewById<ViewPager>(R.id.vpIntro)
        val btnIntro = findViewById<Button>(R.id.btnIntro)
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = pages.size

            // Each page's key object is its ImageView itself, so identity is the test.
            override fun isViewFromObject(view: View, item: Any): Boolean = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                image.setImageResource(pages[position])
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The label starts as the layout sets it, since this runs only when the page
                // changes.
                btnIntro.text = getString(if (position == pages.size - 1) R.string.intro_entendido else R.string.intro_omitir)
            }
        })
        btnIntro.setOnClickListener { finish() }
    }

    override fun finish() {
        // The result is set before super.finish so that the caller receives it.
        setResult(ConstantsUtil.RESULT_INTRO_UTIL)
        super.finish()
    }
}
