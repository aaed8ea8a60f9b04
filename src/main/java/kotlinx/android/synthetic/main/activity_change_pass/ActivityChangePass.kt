// Generated code: the views of layout activity_change_pass as properties of the activity that shows it.
package kotlinx.android.synthetic.main.activity_change_pass

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.selvoto.android.R

/**
 * Each property calls findViewById on every read and caches nothing, so each read searches the
 * activity's current view hierarchy again.
 */
val Activity.txvRestorePassword: TextView
    get() = findViewById(R.id.txvRestorePassword)

val Activity.txvRestorePasswordText: TextView
    get() = findViewById(R.id.txvRestorePasswordText)

val Activity.txtNewPassword: EditText
    get() = findViewById(R.id.txtNewPassword)

val Activity.lnWrongPassword: LinearLayout
    get() = findViewById(R.id.lnWrongPassword)

val Activity.txvWrongPassword: TextView
    get() = findViewById(R.id.txvWrongPassword)

val Activity.txtConfirmNewPassword: EditText
    get() = findViewById(R.id.txtConfirmNewPassword)

val Activity.lnWrongConPassword: LinearLayout
    get() = findViewById(R.id.lnWrongConPassword)

val Activity.txtWrongConPassword: TextView
    get() = findViewById(R.id.txtWrongConPassword)

/**
 * All nine are extensions on any Activity, so they compile for activities with other layouts too.
 * A lookup finds a view only where activity_change_pass's views are present.
 */
val Activity.btnChangePass: Button
    get() = findViewById(R.id.btnChangePass)
