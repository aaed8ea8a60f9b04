/*
 * Shows ConstantsUtil.states in a list. A tap returns RESULT_OK with the chosen state's name,
 * parsed as a Uri, as the intent data, and closes the screen. Leaving without a tap gives no OK
 * result, so the caller keeps its current state.
 */
package com.selvoto.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ListView
import com.selvoto.android.R
import com.selvoto.android.ui.adapters.ListStatesAdapter
import com.selvoto.android.utils.ConstantsUtil

/** Lists the states, the current one ("estado" extra) marked; the one tapped is the result's data. */
class SelectStateActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_state)
        ConstantsUtil.colorBar(this)
        val states = findViewById<ListView>(R.id.lvStates)
        // When the extra is missing, no state is marked.
        states.adapter = ListStatesAdapter(this, ConstantsUtil.states, intent.getStringExtra("estado") ?: "")
        states.setOnItemClickListener { _, _, position, _ ->
            setResult(RESULT_OK, Intent().setData(Uri.parse(ConstantsUtil.states[position])))
            finish()
        }
    }
}
