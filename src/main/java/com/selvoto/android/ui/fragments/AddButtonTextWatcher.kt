/*
 * Enables the add button only while the edited text is exactly 16 characters long, and switches
 * the button between two colour schemes after every edit.
 */
package com.selvoto.android.ui.fragments

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button

class AddButtonTextWatcher(
    private val btnAdd: Button
): TextWatcher{
    /**
     * This runs after each change, so a paste or a deletion is also checked; 15 or 17 characters
     * both fall to the disabled branch.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s!!.length == 16) {
            btnAdd.setBackgroundColor(Color.rgb(0xFE, 0x86, 0x46))
            btnAdd.setTextColor(Color.rgb(0xFF,0xFF,0xFF))
            btnAdd.isEnabled = true
        } else {
            btnAdd.setBackgroundColor(Color.rgb(0xFF, 0xB8, 0x8E))
            btnAdd.setTextColor(Color.rgb(0xFF, 0xF3,0xEB))
            btnAdd.isEnabled = false
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
