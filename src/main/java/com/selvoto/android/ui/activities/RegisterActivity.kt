/*
 * onCreate wires a DatePickerDialog whose listener fills the static txtFechaNacimiento, a
 * SelectStateActivity picker for the state, and the continue button. next runs the static check on
 * the trimmed fields and shows the first error. When there is none, it passes every value to
 * AddCardsActivity as string extras, with gender, opt-ins and state reduced to codes.
 */
package com.selvoto.android.ui.activities

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.selvoto.android.R
import com.selvoto.android.utils.ConstantsUtil
import com.selvoto.android.utils.MessageUtil
import java.util.Calendar

/**
 * Registration, first step: the user's data. Once every field is right the cards step opens with
 * it; the terms step then registers the user.
 */
class RegisterActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        ConstantsUtil.colorBar(this)
        txtFechaNacimiento = findViewById(R.id.txtFechaNacimiento)
        // The date picker opens on today's date.
        val calendar = Calendar.getInstance()
        txtFechaNacimiento!!.setOnClickListener {
            DatePickerDialog(this, RegisterDateSetListener(calendar), calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }
        findViewById<TextView>(R.id.txvEstado).setOnClickListener {
            val states = Intent(this, SelectStateActivity::class.java)
            // The state shown is passed along so the list can mark it.
            states.putExtra("estado", findViewById<TextView>(R.id.txvEstado).text.toString())
            startActivityForResult(states, STATE)
        }
        findViewById<Button>(R.id.btnContinueRegister).setOnClickListener { next() }
    }

    /**
     * Trims surrounding spaces; passwords are read without this, so their spaces are kept.
     */
    private fun text(id: Int) = findViewById<TextView>(id).text.toString().trim()

    private fun next() {
        val error = check(text(R.id.txtNombre), text(R.id.txtApellidoP), text(R.id.txtCorreo),
            findViewById<EditText>(R.id.txtContra).text.toString(), findViewById<EditText>(R.id.txtConfirmaContra).text.toString(),
            text(R.id.txtFechaNacimiento), text(R.id.txvEstado), text(R.id.txtTelefono))
        if (error != null) {
            MessageUtil.message("", error, "OK", this)
            return
        }
        val cards = Intent(this, AddCardsActivity::class.java)
        cards.putExtra("nombre", text(R.id.txtNombre))
        cards.putExtra("apellidoP", text(R.id.txtApellidoP))
        cards.putExtra("apellidoM", text(R.id.txtApellidoM))
        // Gender is "F" only when rbMujer is checked; anything else, including no choice, sends
        // "M".
        cards.putExtra("genero", if (findViewById<RadioButton>(R.id.rbMujer).isChecked) "F" else "M")
        cards.putExtra("fechaNac", text(R.id.txtFechaNacimiento))
        cards.putExtra("correo", text(R.id.txtCorreo))
        cards.putExtra("contra", findViewById<EditText>(R.id.txtContra).text.toString())
        cards.putExtra("info1", if (findViewById<CheckBox>(R.id.chkInformacion).isChecked) "S" else "N")
        cards.putExtra("info2", if (findViewById<CheckBox>(R.id.chkPromociones).isChecked) "S" else "N")
        // The state is sent as the number getNumberState gives, and check has already rejected
        // "0".
        cards.putExtra("estado", ConstantsUtil.getNumberState(text(R.id.txvEstado)))
        cards.putExtra("telefono", text(R.id.txtTelefono))
        startActivity(cards)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == STATE && resultCode == RESULT_OK) {
            // The picked state name comes back as the result's data string.
            findViewById<TextView>(R.id.txvEstado).text = data!!.dataString
        }
    }

    companion object {
        private const val STATE = 1

        /** The birth date field, which RegisterDateSetListener fills in. */
        var txtFechaNacimiento: EditText? = null

        /**
         * The first thing wrong with the data, or null: name, first surname, a mail address, a
         * password of 8 characters with letters and digits typed twice alike, the birth date, the
         * state and a 10-digit phone are needed.
         */
        fun check(nombre: String, apellidoP: String, correo: String, contra: String, confirma: String,
                  fechaNac: String, estado: String, telefono: String): String? = when {
            // Conditions are tried in order and only the first failure is reported. For example,
            // an empty name together with a bad mail returns only the name message.
            nombre.isEmpty() || apellidoP.isEmpty() -> "Escribe tu nombre y tu apellido paterno"
            !Patterns.EMAIL_ADDRESS.matcher(correo).matches() -> "Escribe un correo válido"
            // The length must be exactly 8: "abc12345" passes, while "abcdefgh" (no digit) and
            // "abc123456" (nine characters) fail. Ñ and ñ are allowed as letters.
            !validPassword(contra) -> "La contraseña debe tener 8 caracteres, con letras y números"
            // The confirmation is compared only after the password itself is valid.
            contra != confirma -> "Las contraseñas no coinciden"
            fechaNac.isEmpty() -> "Elige tu fecha de nacimiento"
            // A state name that getNumberState turns into "0" counts as not chosen.
            ConstantsUtil.getNumberState(estado) == "0" -> "Elige tu estado"
            // Exactly ten digits are required: "5512345678" passes, while "55 1234 5678" and
            // anything starting with "+" fail.
            !telefono.matches(Regex("[0-9]{10}")) -> "Escribe tu teléfono a 10 dígitos"
            else -> null
        }

        /** 8 characters, letters and digits only, with at least one of each. */
        fun validPassword(password: String): Boolean =
            password.matches(Regex("[a-zA-Z0-9Ññ]{8}")) && password.any { it.isLetter() } && password.any { it.isDigit() }
    }
}
