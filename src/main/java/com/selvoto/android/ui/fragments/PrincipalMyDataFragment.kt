/*
 * Lets the user change their email, password, state and an info checkbox, then sends the change
 * through the editarUsuario service call. Text watchers on each field check input as it is typed,
 * store the result in the shared activa flag array, show or hide the matching error row, and call
 * activaSave to recolor the save button. The save button's click handler re-tests the same flags
 * and walks an ordered list of field checks. It stops at the first failure and calls
 * ActualizarDatos only if every check passes. The state field is filled through
 * SelectStateActivity and onActivityResult. On a success code the service callback stores the
 * checkbox choice in shared preferences and updates the host PrincipalActivity.
 */
package com.selvoto.android.ui.fragments

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ScaleDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.analytics.HitBuilders
import com.selvoto.android.R
import com.selvoto.android.services.AnalyticsApplicationService
import com.selvoto.android.ui.activities.PrincipalActivity
import com.selvoto.android.ui.activities.SelectStateActivity
import com.selvoto.android.utils.ConstantsUtil
import com.selvoto.android.utils.MessageUtil
import com.selvoto.services.SelvoToInvoker
import com.selvoto.services.models.body.EditarUsuarioBody
import com.selvoto.services.models.commons.Identificacion
import com.selvoto.services.models.commons.SelvoToHeader
import com.selvoto.services.models.envelopes.EditarUsuarioEnvelope
import com.selvoto.services.models.requests.EditarUsuarioRequest
import com.selvoto.services.models.responses.EditarUsuarioResponseEnvelope

import java.util.regex.Pattern

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PrincipalMyDataFragment : Fragment() {

    /**
     * Read from the fragment arguments in onCreateView and sent as the request's identificador;
     * the arguments must contain it.
     */
    private var identificador: String? = null
    /**
     * Per-field readiness flags, indexed as listed in activaSave; 4 and 5 are only reset to false
     * in this class, but save needs activa[4] and pairs activa[5] with activa[1].
     */
    val activa = BooleanArray(6)
    private lateinit var txvState: TextView

    private lateinit var btnSavePassword: Button

    /**
     * Stored preference value for the checkbox, "SI" or "NO", or "" when nothing has been saved
     * yet.
     */
    lateinit var recieve: String
    private val PATTERN_EMAIL = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"
    /**
     * Set through setState before the view is built, and copied into txvState in onCreateView.
     */
    private var state: String? = null
    private lateinit var txtCellMail: EditText
    private lateinit var btnSave: Button
    private lateinit var chbInfo: CheckBox
    /**
     * Request code that ties the SelectStateActivity launch to its result in onActivityResult.
     */
    private val estadoResult = 1


    override fun onCreateView(inflater: LayoutInflater, v: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragmentprincipalmydata, v, false)

        // Throws if the fragment was created without arguments.
        identificador = arguments!!.getString("identificador")

        val UniversCn = Typeface.createFromAsset(activity!!.assets, "font/UniversCn.otf")
        val UniversBold = Typeface.createFromAsset(activity!!.assets, "font/UniversBold.otf")
        // Clears every flag so a recreated view starts with the save button inactive.
        for (i in 0..5) {
            activa[i] = false
        }
        val txvWarning = view.findViewById<View>(R.id.txvWarning) as TextView
        txvWarning.setTypeface(UniversCn)

        val unscaleDrawable = ContextCompat.getDrawable(activity!!.baseContext, R.drawable.check)
        // Shrinks the check icon to a quarter of its intrinsic size; the same bounds are applied
        // again below through the ScaleDrawable.
        unscaleDrawable!!.setBounds(0, 0, (unscaleDrawable.intrinsicWidth * 0.25).toInt(), (unscaleDrawable.intrinsicHeight * 0.25).toInt())

        val d = ScaleDrawable(unscaleDrawable, 0, 0.0f, 0.0f)

        chbInfo = view.findViewById(R.id.chbInfo) as CheckBox
        chbInfo.setTypeface(UniversCn)
        chbInfo.setPadding(0, 0, 0, 0)

        val mySharedPreferences = activity!!.getSharedPreferences("preferencename",
                Context.MODE_PRIVATE)
        // The getString default of "" means a missing preference leaves the checkbox as the layout
        // defines it; only "NO" unchecks it.
        recieve = mySharedPreferences.getString("check", "")!!
        if (recieve == "NO") {
            chbInfo.isChecked = false
        }

        val x = d.drawable!!
        x.setBounds(0, 0, (x.intrinsicWidth * 0.25).toInt(), (x.intrinsicHeight * 0.25).toInt())
        // Shows the shrunken icon at the right side of the checkbox.
        chbInfo.setCompoundDrawables(null, null, x, null)

        chbInfo.setOnClickListener {
            // Marks the checkbox as changed when it differs from the stored choice: with "SI" the
            // flag is !isChecked, and with "NO" it is isChecked. With "" both terms are true, so
            // any click sets the flag.
            activa[3] = (recieve != "SI" || !chbInfo.isChecked) && (recieve != "NO" || chbInfo.isChecked)
            activaSave()
        }

        val lnWrongMail = view.findViewById(R.id.lnWrongMail) as LinearLayout
        lnWrongMail.visibility = View.GONE
        val txvWrongMailText = view.findViewById<View>(R.id.txvWrongMailText) as TextView
        txvWrongMailText.setTypeface(UniversCn)

        val lnWrongPassword = view.findViewById(R.id.lnWrongPassword) as LinearLayout
        lnWrongPassword.visibility = View.GONE
        val txvWrongPasswordT = view.findViewById<View>(R.id.txvWrongPasswordT) as TextView
        txvWrongPasswordT.setTypeface(UniversCn)
        val lnCellWrongState = view.findViewById(R.id.lnCellWrongState) as LinearLayout
        lnCellWrongState.visibility = View.GONE
        val txvWrongState = view.findViewById<View>(R.id.txvWrongState) as TextView
        txvWrongState.setTypeface(UniversCn)
        val lnWrongPasswordConfirm = view.findViewById(R.id.lnWrongPasswordConfirm) as LinearLayout
        lnWrongPasswordConfirm.visibility = View.GONE
        val txvWrongPassConfirm = view.findViewById<View>(R.id.txvWrongPassConfirm) as TextView
        txvWrongPassConfirm.setTypeface(UniversCn)

        val lnCellPassCurrent = view.findViewById(R.id.lnCellPassCurrent) as LinearLayout
        lnCellPassCurrent.visibility = View.GONE
        val txvWrongPassContraT = view.findViewById<View>(R.id.txvWrongPassContraT) as TextView
        txvWrongPassContraT.setTypeface(UniversCn)


        txtCellMail = view.findViewById(R.id.txtCellMail) as EditText
        txtCellMail.setTypeface(UniversCn)
        txtCellMail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The net effect of these three tests is activa[0] = validateEmail(s); an empty
                // string also fails the pattern, so it shows "Correo inválido".
                if (s.isEmpty()) {
                    activa[0] = false
                    lnWrongMail.visibility = View.VISIBLE
                    txvWrongMailText.text = "Correo inválido"
                }
                if (s.isNotEmpty()) {
                    activa[0] = true
                    lnWrongMail.visibility = View.GONE
                }
                if (!validateEmail(s.toString())) {
                    activa[0] = false
                    lnWrongMail.visibility = View.VISIBLE
                    txvWrongMailText.text = "Correo inválido"
                }
                activaSave()

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        val txtPassword = view.findViewById(R.id.txtPassword) as EditText
        val txtNewPassword = view.findViewById(R.id.txtNewPassword) as EditText

        txtPassword.setTypeface(UniversCn)
        val watcher = ConfirmPasswordWatcher(this, txtPassword, lnWrongPasswordConfirm, txvWrongPassConfirm, txtNewPassword, lnWrongPassword, txvWrongPasswordT)

        txtPassword.addTextChangedListener(watcher)

        txtNewPassword.setTypeface(UniversCn)
        txtNewPassword.addTextChangedListener(object : TextWatcher {
            // Sets activa[1] true for any non-empty text, then clears it if a pattern rule below
            // fails; each failing rule shows "Patrón inválido".
            override fun afterTextChanged(s: Editable) {

                if (s.isEmpty()) {
                    activa[1] = false
                    lnWrongPassword.visibility = View.VISIBLE
                    lnWrongPasswordConfirm.visibility = View.GONE
                    txvWrongPasswordT.text = "Contraseña inválida"
                }
                if (s.isNotEmpty()) {
                    activa[1] = true
                    lnWrongPassword.visibility = View.GONE
                }
                val passw1 = s.toString()
                // The sequence rule runs only at exactly eight characters; other lengths skip it.
                if (passw1.length == 8) {
                    // Count ascending or descending consecutive character pairs
                    var i = 0
                    for (ss in 1 until passw1.length) {
                        if (passw1[ss - 1].toInt() + 1 == passw1[ss].toInt() || passw1[ss - 1].toInt() - 1 == passw1[ss].toInt())
                            i++
                    }
                    // A single step pair is allowed, but two or more fail: "abx12y9z" has a→b and
                    // 1→2, so i is 2 and it is rejected, while "ab9x7y5z" has only a→b and passes
                    // this rule.
                    if (i > 1) {
                        activa[1] = false
                        lnWrongPassword.visibility = View.VISIBLE
                        txvWrongPasswordT.text = "Patrón inválido"
                    }
                }
                // Rejects passwords made only of letters or only of digits; the * means an empty
                // string also matches, so "Patrón inválido" replaces "Contraseña inválida" for an
                // empty field.
                if (passw1.matches("^[a-zA-ZÑñ]*$".toRegex()) || passw1.matches("^[0-9]*$".toRegex())) {
                    activa[1] = false
                    lnWrongPassword.visibility = View.VISIBLE
                    txvWrongPasswordT.text = "Patrón inválido"
                }
                activaSave()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Strips characters other than letters, digits, Ñ/ñ and spaces while the user types;
            // it runs before afterTextChanged validates the result.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val passw = s.toString()
                if (passw.isEmpty()) {
                    return
                }
                // Filtering is skipped when the last typed character is a space, so "ab# " is left
                // as it is, while "ab#c" becomes "abc".
                if (!passw.matches("^[a-zA-Z0-9Ññ]*$".toRegex()) && ("" + passw[passw.length - 1] != " ")) {
                    var pass = passw
                    for (i in 0 until passw.length) {
                        if (!("" + passw[i]).matches("^[a-zA-Z0-9Ññ]*$".toRegex()) && ("" + passw[i] != " ")) {
                            // replace removes every occurrence of that character, not only the one
                            // at index i.
                            pass = pass.replace("" + passw[i], "")
                        }
                    }

                    // Collapses double spaces in a single pass, so three spaces become two.
                    val pass2 = pass.replace("  ", " ")

                    // setText re-enters this watcher; writing only when the text changed keeps
                    // that re-entry from looping, because the second pass finds nothing to remove.
                    if (passw != pass2)
                        txtNewPassword.setText(pass2)

                    // Moves the cursor to the end, since setText would otherwise reset it.
                    txtNewPassword.setSelection(txtNewPassword.text.length)

                } else if (passw == " ") {
                    // A lone space is cleared, so the field cannot start with a space.
                    txtNewPassword.setText("")
                }

            }
        })
        txvState = view.findViewById(R.id.txvState) as TextView
        txvState.setTypeface(UniversCn)
        // This assignment happens before the watcher is attached, so it does not run the state
        // validation.
        txvState.text = state
        txvState.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // activa[2] ends up true exactly when a state name is shown.
                if (s.isEmpty()) {
                    activa[2] = false
                    lnCellWrongState.visibility = View.VISIBLE
                    txvWrongState.text = "Campo obligatorio"
                }
                if (s.isNotEmpty()) {
                    activa[2] = true
                    lnCellWrongState.visibility = View.GONE
                }
                activaSave()

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        val lnCellState = view.findViewById(R.id.lnCellState) as LinearLayout
        lnCellState.setOnClickListener {
            val i = Intent(activity, SelectStateActivity::class.java)
            // Passes the current state so the picker can preselect it; the result comes back
            // through onActivityResult with request code estadoResult.
            i.putExtra("estado", txvState.text.toString())
            startActivityForResult(i, estadoResult)
        }
        val txtCurrentPassword = view.findViewById(R.id.txtCurrentPassword) as EditText
        txtCurrentPassword.setTypeface(UniversCn)
        // CurrentPasswordWatcher receives this fragment together with the current-password field
        // and its error row.
        txtCurrentPassword.addTextChangedListener(CurrentPasswordWatcher(this, lnCellPassCurrent, txvWrongPassContraT, txtCurrentPassword))


        // Boton Regresar
        val btnBack = view.findViewById<View>(R.id.btnBack) as Button
        btnBack.setTypeface(UniversBold)
        // Requires the host activity to be a PrincipalActivity; the cast throws otherwise.
        btnBack.setOnClickListener { (activity!! as PrincipalActivity).buttononBackPressed() }

        btnSave = view.findViewById(R.id.btnSave) as Button
        btnSavePassword = view.findViewById(R.id.btnSavePassword) as Button
        btnSavePassword.setTypeface(UniversBold)
        // Starts in the inactive colors; activaSave switches between this pair and the active
        // pair.
        btnSavePassword.setBackgroundColor(Color.rgb(255, 184, 142))
        btnSavePassword.setTextColor(Color.rgb(255, 243, 235))

        btnSavePassword.setOnClickListener {
            // The same condition activaSave uses for the active colors; the button is only
            // recolored, never disabled, so the click handler must re-test it.
            if (activa[0] || activa[1] && activa[5] || activa[2] || activa[3]) {
                if (activa[4]) {
                    // The checks below run in order and stop at the first failure, so each click
                    // shows only one error row.
                    if (txtCellMail.text.toString().isEmpty() && txtNewPassword.text.toString().isEmpty() && txvState.text.toString().isEmpty() && !activa[3]) {
                        MessageUtil.message("", "Debes llenar un campo para realizar cambios", "", activity!!)
                    } else if (txtCellMail.text.toString().isEmpty() && activa[0]) {
                        lnWrongMail.visibility = View.VISIBLE
                        txvWrongMailText.text = "Campo requerido"
                    } else if (!validateEmail(txtCellMail.text.toString()) && activa[0]) {
                        lnWrongMail.visibility = View.VISIBLE
                        txvWrongMailText.text = "Correo inválido"
                    } else if (txtNewPassword.text.toString().isEmpty() && activa[1]) {
                        lnWrongPassword.visibility = View.VISIBLE
                        txvWrongPasswordT.text = "Campo requerido"
                    } else if (txtPassword.text.isEmpty() && activa[1]) {
                        lnWrongPasswordConfirm.visibility = View.VISIBLE
                        txvWrongPassConfirm.text = "Campo requerido"
                    } else if (txtNewPassword.text.toString() != txtPassword.text.toString() && activa[1]) {
                        lnWrongPassword.visibility = View.VISIBLE
                        txvWrongPasswordT.text = "No hay coincidencia"
                        lnWrongPasswordConfirm.visibility = View.VISIBLE
                        txvWrongPassConfirm.text = "No hay coincidencia"
                    } else if (txvState.text.toString().isEmpty() && activa[2]) {
                        lnCellWrongState.visibility = View.VISIBLE
                        txvWrongState.text = "Campo obligatorio"
                    } else if (txtCurrentPassword.text.toString().isEmpty() && (activa[0] || activa[1] || activa[2])) {
                        lnCellPassCurrent.visibility = View.VISIBLE
                        txvWrongPassContraT.text = "Campo obligatorio"
                    } else {
                        // Passes the state's display text, and passes empty strings for fields the
                        // user left blank.
                        ActualizarDatos(txtCellMail.text.toString(), txtCurrentPassword.text.toString(), txtNewPassword.text.toString(), txvState.text.toString())
                    }
                }
            }

        }

        val t = (activity!!.application as AnalyticsApplicationService).defaultTracker
        t.setScreenName("Mis Datos")
        // Records a screen view for this screen with the application's analytics tracker.
        t.send(HitBuilders.ScreenViewBuilder().build())


        return view
    }

    /**
     * Builds the editarUsuario envelope with service credentials in the header and the user's
     * changes in the body, then sends it asynchronously.
     */
    private fun ActualizarDatos(strCorreo: String, strPassword: String, strNewPassword: String, strEstado: String) {
        val editarUsuarioEnvelope = EditarUsuarioEnvelope()
        val header = SelvoToHeader()
        val body = EditarUsuarioBody()
        val editarUsuarioRequest = EditarUsuarioRequest()

        val dialog = ProgressDialog(activity!!)
        // The connectivity check comes before the progress dialog is shown, so no dialog is left
        // open when offline.
        if (!ConstantsUtil.isNetworkConnected(activity!!)) {
            MessageUtil.message("Login", "Favor de Revisar su conexión a Internet", "OK", activity!!)
            return
        }
        // Not cancelable, so the user cannot leave the dialog while the request is in flight.
        dialog.setCancelable(false)
        dialog.setMessage("Actualizando Datos ...")
        dialog.isIndeterminate
        dialog.show()

        val identificacion = Identificacion()
        identificacion.usuario = ConstantsUtil.usuarioSV
        identificacion.password = ConstantsUtil.passwordSV
        identificacion.solicitante = ConstantsUtil.solicitanteSV
        header.identificacion = identificacion
        editarUsuarioEnvelope.aSoapenvHeader = header

        editarUsuarioRequest.identificador = identificador
        editarUsuarioRequest.correo = strCorreo
        // Both passwords go through ConstantsUtil.encryptPass; the new one is set only when it is
        // non-empty, otherwise the request field keeps its default.
        editarUsuarioRequest.autentificacion = ConstantsUtil.encryptPass(strPassword)
        if (strNewPassword != "")
            editarUsuarioRequest.autentificacionNueva = ConstantsUtil.encryptPass(strNewPassword)
        editarUsuarioRequest.entidadFederativa = strEstado
        body.editarUsuarioRequest = editarUsuarioRequest
        editarUsuarioEnvelope.bSoapenvBody = body

        SelvoToInvoker.selvoToApi.editarUsuario(editarUsuarioEnvelope).enqueue(object : Callback<EditarUsuarioResponseEnvelope> {
            override fun onResponse(call: Call<EditarUsuarioResponseEnvelope>?, response: Response<EditarUsuarioResponseEnvelope>?) {
                // The dialog is dismissed before the isAdded test, so it closes even if the
                // fragment has been detached by the time the reply arrives.
                if (dialog.isShowing)
                    dialog.dismiss()
                // After detachment, activity and the views would no longer be usable, so the
                // response is ignored.
                if (!isAdded) return
                requireNotNull(response)
                if (response.isSuccessful) {
                    val editarUsuarioResponseEnvelope = response.body()!!

                    // Code "0" means success; any other code shows the server's mensaje.
                    if (editarUsuarioResponseEnvelope.body!!.editarUsuarioResponse!!.responseError!!.codigo == "0") {
                        (activity as PrincipalActivity).setRegisterState(txvState.text.toString())
                        (activity as PrincipalActivity).saveDataChangedOnService2()

                        val saveSharePref = activity!!.getSharedPreferences("preferencename",
                                Context.MODE_PRIVATE).edit()
                        // "SI"/"NO" here match the values read into recieve in onCreateView; apply
                        // writes asynchronously and commit writes synchronously.
                        if (chbInfo.isChecked) {
                            saveSharePref.putString("check", "SI")
                            saveSharePref.apply()
                        } else {
                            saveSharePref.putString("check", "NO")
                            saveSharePref.commit()
                        }
                        // Both operands are the same test, so this branch runs only when the email
                        // field is non-empty.
                        if (txtCellMail.text.toString() != "" || txtCellMail.text.toString() != "") {

                            if (txtCellMail.text.toString() != "") {
                                (activity as PrincipalActivity).setCorreo(txtCellMail.text.toString())
                            }
                            // Runs whatever click listener btnSave has; none is set in this class.
                            btnSave.callOnClick()
                        }
                    } else {
                        MessageUtil.message("", editarUsuarioResponseEnvelope.body!!.editarUsuarioResponse!!.responseError!!.mensaje!!, "OK", activity!!)
                    }
                } else {
                    // A non-2xx HTTP status shows a generic error message.
                    MessageUtil.message("", "Error al actualizar datos", "OK", activity!!)
                }

            }

            override fun onFailure(call: Call<EditarUsuarioResponseEnvelope>?, t: Throwable?) {
                if (dialog.isShowing)
                    dialog.dismiss()
                if (!isAdded) return
                requireNotNull(t)
                // Network or conversion failures show the throwable's message appended to the
                // error text.
                MessageUtil.message("", "Error al actualizar datos " + t.message, "OK", activity!!)
            }
        })
    }

    /**
     * Recolors btnSavePassword from the flags: active when any change is ready and activa[4] is
     * set, inactive otherwise; password readiness also needs activa[5].
     */
    fun activaSave() {
        // Guardar
        // 0 => correo
        // 1 => contraseña
        // 2 => estado
        // 3 => casilla chbInfo
        if ((activa[0] || activa[1] && activa[5] || activa[2] || activa[3]) && activa[4]) {
            btnSavePassword.setBackgroundColor(Color.rgb(254, 134, 70))
            btnSavePassword.setTextColor(Color.rgb(255, 255, 255))
        } else {
            btnSavePassword.setBackgroundColor(Color.rgb(255, 184, 142))
            btnSavePassword.setTextColor(Color.rgb(255, 243, 235))
        }

    }


    /**
     * Numeric codes are turned into a state name through ConstantsUtil.getStringState, and names
     * are kept as they are; "" matches the digit pattern too, so it also goes to getStringState.
     */
    fun setState(state: String) {
        this.state =
        if (state.matches("^[0-9]*$".toRegex())) {
            ConstantsUtil.getStringState(state)
        } else {
            state
        }

    }

    fun validateEmail(email: String): Boolean {
        val matcher = Pattern.compile(PATTERN_EMAIL).matcher(email)
        return matcher.matches()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == estadoResult) {
            if (resultCode == Activity.RESULT_OK) {
                // Setting the text fires the txvState watcher, which updates activa[2] and the
                // save button; data is dereferenced with !!, so a RESULT_OK without an intent
                // would throw.
                txvState.text = data!!.dataString
                (activity as PrincipalActivity).setStateSelectedTrue()
            }
        }
    }
}
