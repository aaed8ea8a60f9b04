/*
 * Keeps the password-confirmation field limited to letters, digits and Ñ/ñ as the user types, then
 * after each change sets slot 5 of the fragment's activa array and shows or hides the error rows.
 * Slot 5 ends up true only for non-empty text, and it is forced false when the text differs from
 * the new-password field while that field holds only allowed characters and activa[1] is set.
 * Every change ends with fragment.activaSave() so the fragment can re-check all its slots.
 */
package com.selvoto.android.ui.fragments

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

class ConfirmPasswordWatcher(
    private val fragment: PrincipalMyDataFragment,
    private val txtPassword: EditText,
    private val lnWrongPasswordConfirm: LinearLayout,
    private val txvWrongPassConfirm: TextView,
    private val txtNewPassword: EditText,
    private val lnWrongPassword: LinearLayout,
    private val txvWrongPasswordT: TextView
) : TextWatcher {


    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val text = s.toString()

        if (s.isNotEmpty()) {
            if (!s.matches("^[a-zA-Z0-9Ññ]*$".toRegex())) {
                // Strip every character outside the allowed set
                var res = text
                for (i in 0 until text.length) {
                    if (!("" + text[i]).matches("^[a-zA-Z0-9Ññ]*$".toRegex())) {
                        res = res.replace(text[i].toString() + "", "")
                    }
                }

                // setText triggers this watcher again; the second pass finds clean text, so
                // skipping the write when nothing changed keeps that from repeating.
                if (text != res) {
                    txtPassword.setText(res)
                }

                // setText puts the cursor at the start, so it is moved back to the end.
                txtPassword.setSelection(txtPassword.text.length)
            } else if(text == " ") {
                txtPassword.setText("")
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        if (s.isEmpty() || s.toString().isEmpty()) {
            fragment.activa[5] = false
            lnWrongPasswordConfirm.visibility = View.VISIBLE
            txvWrongPassConfirm.text = "Contraseña inválida"
        }

        if (s.toString().isNotEmpty()) {
            fragment.activa[5] = true
            lnWrongPasswordConfirm.visibility = View.GONE
        }

        // A mismatch marks both the new-password and confirmation rows with the same message.
        if (s.toString() != txtNewPassword.text.toString()) {
            if (txtNewPassword.text.matches("^[a-zA-Z0-9Ññ]*$".toRegex())
                && fragment.activa[1]
            ) {
                fragment.activa[5] = false
                lnWrongPassword.visibility = View.VISIBLE
                txvWrongPasswordT.text = "No hay coincidencia"

                lnWrongPasswordConfirm.visibility = View.VISIBLE
                txvWrongPassConfirm.text = "No hay coincidencia"
            }
        }

        // Only a non-empty exact match with slot 1 set clears both error rows.
        if (s.toString() == txtNewPassword.text.toString() && s.toString().isNotEmpty()
            && fragment.activa[1]) {
            fragment.activa[5] = true
            lnWrongPassword.visibility = View.GONE
            lnWrongPasswordConfirm.visibility = View.GONE
        }

        fragment.activaSave()
    }
}
