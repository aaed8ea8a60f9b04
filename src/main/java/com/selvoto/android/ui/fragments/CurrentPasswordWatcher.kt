/*
 * Filters the current-password field to letters, digits, Ñ/ñ and spaces as the user types, and
 * sets slot 4 of the fragment's activa array from the text length. Every change ends with
 * fragment.activaSave() so the fragment can re-check all its slots.
 */
package com.selvoto.android.ui.fragments

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

class CurrentPasswordWatcher(
    private val fragment: PrincipalMyDataFragment,
    private val lnCellPassCurrent: LinearLayout,
    private val txvWrongPassContraT: TextView,
    private val txtCurrentPassword: EditText
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val text = s.toString()

        if (s.isNotEmpty()) {
            // Cleanup is skipped while the last typed character is a space.
            if (!s.matches("^[a-zA-Z0-9Ññ]*$".toRegex())
                && !(text[text.length-1].toString() == " ")) {
                // Strip every character outside the allowed set, keeping spaces
                var res = text
                // Spaces survive the loop; for example "a b!" becomes "a b".
                for (i in 0 until text.length) {
                    if (!("" + text[i]).matches("^[a-zA-Z0-9Ññ]*$".toRegex())
                        && !((""+text[i]) == " ")) {
                        res = res.replace(text[i].toString() + "", "")
                    }
                }

                // Each pair of spaces becomes one in a single pass, so "a  b" becomes "a b" but
                // three spaces become two.
                res = res.replace("  "," ")
                // setText re-triggers this watcher; writing only on a change lets the second pass
                // stop.
                if (text != res) {
                    txtCurrentPassword.setText(res)
                }

                // setText moves the cursor to the start, so it is put back at the end.
                txtCurrentPassword.setSelection(txtCurrentPassword.text.length)
            } else if(text == " ") {
                txtCurrentPassword.setText("")
            }
        }
    }

    override fun afterTextChanged(s: Editable) {
        // Empty text shows the error row with the invalid-password message.
        if (s.isEmpty() || s.toString().isEmpty()) {
            fragment.activa[4] = false
            lnCellPassCurrent.visibility = View.VISIBLE
            txvWrongPassContraT.text = "Contraseña inválida"
        }

        // Only a length of exactly 8 marks slot 4 valid; any other length clears it.
        if (s.toString().length == 8) {
            fragment.activa[4] = true
            lnCellPassCurrent.visibility = View.GONE
        } else {
            fragment.activa[4] = false
        }

        fragment.activaSave()
    }
}
