/*
 * Starts MoreCategoriesActivity with a serialized list of code and name pairs under bundleExtras,
 * plus the current category. It checks that the list shows the names in order. Clicking a row must
 * finish the activity with RESULT_OK and the picked code as the result Uri. The second test
 * scrolls a 40-row list, so a row reached after scrolling must still return its own code.
 */
package com.selvoto.android.offers

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import com.selvoto.android.R
import com.selvoto.android.ui.activities.MoreCategoriesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Picking an extra category: the caller sends code and name pairs and gets the picked code back. */
@RunWith(RobolectricTestRunner::class)
class CategoriesTest {

    @Test
    fun pickingAnExtraCategoryReturnsItsCode() {
        val extras = Bundle()
        // Each inner list is [code, name]; ArrayList is Serializable, so nested lists fit
        // putSerializable.
        extras.putSerializable("forExtras", arrayListOf(arrayListOf("RES", "Restaurantes"), arrayListOf("FAR", "Farmacias"), arrayListOf("CIN", "Cines")))
        val intent = Intent(RuntimeEnvironment.getApplication(), MoreCategoriesActivity::class.java)
            .putExtra("category", "FAR").putExtra("bundleExtras", extras)
        val activity = Robolectric.buildActivity(MoreCategoriesActivity::class.java, intent).setup().get()
        // Idling the main looper lets the ListView lay out its rows before its children are read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<ListView>(R.id.lstMoreCategories)
        assertEquals(listOf("Restaurantes", "Farmacias", "Cines"),
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.txvE).text.toString() })

        // Child 2 is the third pair, so the picked code is CIN.
        list.getChildAt(2).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(Uri.parse("CIN"), shadowOf(activity).resultIntent.data)
    }

    @Test
    fun aRowPickedAfterScrollingReturnsItsOwnCode() {
        val extras = Bundle()
        // Codes run C1 to C40 with names Categoría 1 to Categoría 40.
        extras.putSerializable("forExtras", ArrayList((1..40).map { arrayListOf("C$it", "Categoría $it") }))
        val intent = Intent(RuntimeEnvironment.getApplication(), MoreCategoriesActivity::class.java)
            .putExtra("category", "C1").putExtra("bundleExtras", extras)
        val activity = Robolectric.buildActivity(MoreCategoriesActivity::class.java, intent).setup().get()
        val list = activity.findViewById<ListView>(R.id.lstMoreCategories)
        // setSelection(30) puts adapter position 30, the 31st pair, at the top. After the idle,
        // child 0 is that row, showing Categoría 31 and returning C31.
        list.setSelection(30)
        shadowOf(Looper.getMainLooper()).idle()
        val row = list.getChildAt(0)
        assertEquals("Categoría 31", row.findViewById<TextView>(R.id.txvE).text.toString())
        row.performClick()
        assertEquals(Uri.parse("C31"), shadowOf(activity).resultIntent.data)
    }
}
