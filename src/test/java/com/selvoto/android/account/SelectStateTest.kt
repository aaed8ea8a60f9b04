/*
 * Checks the state picker. Started with the current state's name in the estado extra, it lists 32
 * states and marks the current one. On a tap it finishes with RESULT_OK and returns the tapped
 * state's name as the result intent's data string.
 */
package com.selvoto.android.account

import android.app.Activity
import android.content.Intent
import android.widget.ListView
import com.selvoto.android.R
import com.selvoto.android.ui.activities.SelectStateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectStateTest {

    @Test
    fun theTappedStateIsReturnedAndTheCurrentOneIsMarked() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SelectStateActivity::class.java).putExtra("estado", "Jalisco")
        val select = Robolectric.buildActivity(SelectStateActivity::class.java, intent).setup().get()
        val list = select.findViewById<ListView>(R.id.lvStates)
        // Thirty-two rows, one per state.
        assertEquals(32, list.adapter.count)
        // getView with a null convertView builds a fresh row. The marker exists only in the row of
        // the current state, position 13 here.
        assertNotNull(list.adapter.getView(13, null, list).findViewById(R.id.imgStateAdapSelect))
        // In another row findViewById gives null, so the marker is missing from that row's layout
        // rather than hidden.
        assertNull(list.adapter.getView(18, null, list).findViewById(R.id.imgStateAdapSelect))

        // performItemClick calls the list's item click listener directly, with position and id 18.
        list.performItemClick(list.adapter.getView(18, null, list), 18, 18)
        assertTrue(select.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        // The choice comes back as the intent's data, not as an extra.
        assertEquals("Nuevo León", shadowOf(select).resultIntent.dataString)
    }
}
