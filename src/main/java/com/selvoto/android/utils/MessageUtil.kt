/*
 * Builds and shows modal dialogs for an Activity, and sends one analytics event. Every dialog
 * helper follows the same order. It inflates a layout, wraps it in an AlertDialog and shows it.
 * Then it finds the child views, fills them with text and the bundled Univers fonts, and wires the
 * buttons. Button handlers dismiss the dialog and then may finish the activity, return a "Close"
 * result, write a preference, open location settings or place a phone call. Nothing is kept
 * between calls, so each invocation loads its own fonts and builds its own views.
 */
package com.selvoto.android.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.preference.PreferenceManager
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.selvoto.android.R
import com.selvoto.android.ui.activities.RegisterActivity
import com.selvoto.android.ui.adapters.ListSelectorAdapter
import com.selvoto.services.models.commons.Tarjeta

/**
 * Holds only a companion object, so every helper is called statically, for example
 * MessageUtil.message(...), and needs the caller's Activity for assets, inflation and results.
 */
class MessageUtil {
    companion object {
        /**
         * Single-button dialog. An empty title hides the title view, and an empty button text
         * keeps the label defined in the layout. On click it dismisses, then reacts to two exact
         * body texts: the connectivity text finishes the activity unless it is a RegisterActivity,
         * and the re-registration text stores "S" in default preferences.
         */
        fun message(title: String, message: String, button: String, activity: Activity){
            // Typefaces are created from assets on every call; if either font file is missing,
            // createFromAsset throws before any dialog is built.
            val fontRegular : Typeface = Typeface.createFromAsset(activity.assets, "font/UniversCn.otf")
            val fontBold : Typeface = Typeface.createFromAsset(activity.assets, "font/UniversBold.otf")
            val builder = AlertDialog.Builder(activity)
            val inflater = activity.layoutInflater
            val dialogLayout = inflater.inflate(R.layout.alert_message, null)
            builder.setView(dialogLayout)
            val dialog = builder.create()
            // If show throws, the trace is printed and view setup still runs on the unshown
            // dialog, because the views are looked up from dialogLayout and not from the dialog
            // window.
            try {
                dialog.show()
            } catch (ex: Exception){
                ex.printStackTrace()
            }
            // These casts throw if alert_message lacks these ids or declares other widget types.
            val txvTitleMGS = dialogLayout.findViewById(R.id.txtTitle) as TextView
            val txvBodyMGS = dialogLayout.findViewById(R.id.txtBody) as TextView
            val btnContinueMGS = dialogLayout.findViewById(R.id.btnContinueAD) as Button
            if (title.length == 0) {
                txvTitleMGS.visibility = View.GONE
            } else {
                txvTitleMGS.text = title
                txvTitleMGS.setTypeface(fontBold)
            }
            txvBodyMGS.text = message
            txvBodyMGS.setTypeface(fontRegular)
            if (button.length != 0) {
                btnContinueMGS.text = button
            }
            btnContinueMGS.setTypeface(fontBold)
            btnContinueMGS.setOnClickListener {
                dialog.dismiss()
                // The second argument true makes the match ignore case, so the body must equal the
                // text apart from letter case. From RegisterActivity the connectivity message only
                // dismisses; from any other activity it also closes the screen.
                if( message.equals( "Por favor revisa tu conexión a internet" , true ) && activity !is RegisterActivity){
                    activity.finish()
                } else if( message.equals( "Por seguridad se han eliminado los registros de la App anterior, favor de iniciar el proceso de registro nuevamente.", true  ) ){
                    // The key is the string resource firstMessage, so the stored entry depends on
                    // that resource's text; commit writes synchronously and its boolean result is
                    // ignored.
                    val prefs = PreferenceManager.getDefaultSharedPreferences(activity.applicationContext)
                    val edit: SharedPreferences.Editor = prefs.edit()
                    edit.putString( activity.getString(R.string.firstMessage), "S" )
                    edit.commit()
                }
            }

        }

        /**
         * Same layout and filling as message, but the click always finishes the activity. Only
         * when the body equals the logout question exactly (case-sensitive) does it first set
         * RESULT_OK, with data Uri "Close" and an empty "correo" extra, so the calling activity
         * can tell a logout from a plain close.
         */
        fun messageCloseA(title: String, message: String, button: String, activity: Activity){
            val fontRegular : Typeface = Typeface.createFromAsset(activity.assets, "font/UniversCn.otf")
            val fontBold : Typeface = Typeface.createFromAsset(activity.assets, "font/UniversBold.otf")
            val builder = AlertDialog.Builder(activity)
            val inflater = activity.layoutInflater
            val dialogLayout = inflater.inflate(R.layout.alert_message, null)
            builder.setView(dialogLayout)
            val dialog = builder.create()
            try {
                dialog.show()
            } catch (ex: Exception){
                ex.printStackTrace()
            }
            val txvTitleMGS = dialogLayout.findViewById(R.id.txtTitle) as TextView
            val txvBodyMGS = dialogLayout.findViewById(R.id.txtBody) as TextView
            val btnContinueMGS = dialogLayout.findViewById(R.id.btnContinueAD) as Button
            if (title.equals("")) {
                txvTitleMGS.visibility = View.GONE
            } else {
                txvTitleMGS.text = title
                txvTitleMGS.setTypeface(fontBold)
            }
            txvBodyMGS.text = message
            txvBodyMGS.setTypeface(fontRegular)
            if (button.equals("") == false) {
                btnContinueMGS.text = button
            }
            btnContinueMGS.setTypeface(fontBold)
            btnContinueMGS.setOnClickListener {
                dialog.dismiss()
                if (message.equals("¿Desea cerrar su sesión?")) {
                    val returnIntent = Intent()
                    returnIntent.setData(Uri.parse("Close"))
                    returnIntent.putExtra("correo", "")
                    // setResult has to run before finish for the caller to receive this result.
                    activity.setResult(Activity.RESULT_OK, returnIntent)
                }
                activity.finish()

            }

        }

        /**
         * Fixed two-button prompt that asks to enable GPS. "Si" opens the system location source
         * settings, and "No" only dismisses; whether the user actually enables location is not
         * checked here.
         */
        fun messageGPS(activity: Activity){
            val fontRegular : Typeface = Typeface.createFromAsset(activity.assets, "font/UniversCn.otf")
            val fontBold : Typeface = Typeface.createFromAsset(activity.assets, "font/UniversBold.otf")
            val builder = AlertDialog.Builder(activity)
            val inflater = activity.layoutInflater
            val dialogLayout = inflater.inflate(R.layout.alert_message, null)
            builder.setView(dialogLayout)
            val dialog = builder.create()
            dialog.show()
            // Called after show, this makes back presses and outside taps unable to close the
            // dialog, so only the two buttons dismiss it.
            dialog.setCancelable(false)
            val txvTitleMGS = dialogLayout.findViewById(R.id.txtTitle) as TextView
            val txvBodyMGS = dialogLayout.findViewById(R.id.txtBody) as TextView
            val btnContinueMGS = dialogLayout.findViewById(R.id.btnContinueAD) as Button
            val btnCancelMGS = dialogLayout.findViewById(R.id.btnCancelAD) as Button
            txvTitleMGS.visibility = View.GONE
            txvBodyMGS.text = "Tu GPS está desactivado, ¿Deseas activarlo?"
            txvBodyMGS.setTypeface(fontRegular)
            btnContinueMGS.text = "Si"
            btnContinueMGS.setTypeface(fontBold)
            btnContinueMGS.setOnClickListener {
                val intent: Intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                activity.startActivity(intent)
                dialog.dismiss()
            }
            // alert_message has a cancel button that message and messageCloseA never touch; only
            // this helper sets it visible and labels it.
            btnCancelMGS.setVisibility(View.VISIBLE)
            btnCancelMGS.text = "No"
            btnCancelMGS.setTypeface(fontBold)
            btnCancelMGS.setOnClickListener {
                dialog.dismiss()
            }

        }

        /**
         * Two-button variant built on alert_messagead. Empty title, accept or cancel texts behave
         * as in message. Accept mirrors messageCloseA but puts the caller's correo into the result
         * extra; cancel only dismisses and leaves the activity open.
         */
        fun messageAD(title: String, message: String, buttonAcept: String, buttonCancel: String, aActivity: Activity, correo: String){

            val fontRegularAD: Typeface = Typeface.createFromAsset(aActivity.assets, "font/UniversCn.otf")
            val fontBoldAD: Typeface = Typeface.createFromAsset(aActivity.assets, "font/UniversBold.otf")

            val builder = AlertDialog.Builder(aActivity)
            val inflater = aActivity.layoutInflater
            val dialogLayout = inflater.inflate(R.layout.alert_messagead, null)
            builder.setView(dialogLayout)
            val dialog = builder.create()
            dialog.show()
            try {
                dialog.show()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            val txvTitleADMGS = dialogLayout.findViewById(R.id.txvMessageadTitle) as TextView
            val txvBodyADMGS = dialogLayout.findViewById(R.id.txvMessageadMessage) as TextView
            val btnContinueADMGS = dialogLayout.findViewById(R.id.btnContinueAD) as Button
            val btnCancelADMGS = dialogLayout.findViewById(R.id.btnCancelAD) as Button

            if(title.equals("")){
                txvTitleADMGS.visibility = View.GONE
            }else{
                txvTitleADMGS.text = title
                txvTitleADMGS.setTypeface(fontBoldAD)
            }

            txvBodyADMGS.text = message
            txvBodyADMGS.setTypeface(fontRegularAD)

            if(buttonAcept.equals("") == false){
                btnContinueADMGS.text = buttonAcept
            }
            btnContinueADMGS.setTypeface(fontBoldAD)

            if(buttonCancel.equals("") == false){
                btnCancelADMGS.text = buttonCancel
            }
            btnCancelADMGS.setTypeface(fontBoldAD)

            btnContinueADMGS.setOnClickListener{
                dialog.dismiss()
                // This is an exact, case-sensitive match. For any other body the activity finishes
                // without a result set here, so the caller gets whatever result was set earlier,
                // RESULT_CANCELED by default.
                if (message.equals("¿Desea cerrar su sesión?")){
                    val returnIntent = Intent()
                    returnIntent.setData(Uri.parse("Close"))
                    returnIntent.putExtra("correo", correo )
                    aActivity.setResult(Activity.RESULT_OK, returnIntent)
                }
                aActivity.finish()

            }
            btnCancelADMGS.setOnClickListener {
                dialog.dismiss()
            }

        }

        /**
         * Returns the same "Close" result as the logout dialogs, but without a dialog and without
         * a "correo" extra, then finishes immediately.
         */
        fun closeSession (activity: Activity) {
            val returnIntent = Intent()
            returnIntent.setData( Uri.parse("Close") )
            activity.setResult(Activity.RESULT_OK, returnIntent)
            activity.finish()
        }

        /**
         * Shows a fixed notice with a fixed number on alert_messagead and dials that number on
         * confirm.
         */
        fun messageCall(activity: Activity){

            val fontRegularAD: Typeface = Typeface.createFromAsset(activity.assets, "font/UniversCn.otf")
            val fontBoldAD: Typeface = Typeface.createFromAsset(activity.assets, "font/UniversBold.otf")

            val builder = AlertDialog.Builder(activity)
            val inflater = activity.layoutInflater
            val dialogLayout = inflater.inflate(R.layout.alert_messagead, null)
            builder.setView(dialogLayout)
            val dialog = builder.create()
            dialog.show()
            val txvTitleADMGS = dialogLayout.findViewById(R.id.txvMessageadTitle) as TextView
            val txvBodyADMGS = dialogLayout.findViewById(R.id.txvMessageadMessage) as TextView
            val btnContinueADMGS = dialogLayout.findViewById(R.id.btnContinueAD) as Button
            val btnCancelADMGS = dialogLayout.findViewById(R.id.btnCancelAD) as Button

            txvTitleADMGS.text = "Aviso"
            txvTitleADMGS.setTypeface(fontBoldAD)

            txvBodyADMGS.text = "Vas a realizar una llamada al número 5550001234"
            txvBodyADMGS.setTypeface(fontRegularAD)
            // setPadding takes pixels, so the 20 left inset varies in physical size across screen
            // densities; the text is also centered within the view.
            txvBodyADMGS.setPadding(20, 0, 0, 0)
            txvBodyADMGS.gravity = Gravity.CENTER

            btnContinueADMGS.text = "Continuar"
            btnContinueADMGS.setTypeface(fontBoldAD)

            btnCancelADMGS.text = "Cancelar"
            btnCancelADMGS.setTypeface(fontBoldAD)


            btnContinueADMGS.setOnClickListener{
                dialog.dismiss()

                val phoneNumber = "55 5000 1234"
                val callIntent = Intent(Intent.ACTION_CALL)
                // The trim predicate strips only leading and trailing characters at or below a
                // space, including control characters, and keeps inner spaces. For example " 123
                // 45 " becomes "tel:123 45".
                callIntent.data = Uri.parse("tel:" + phoneNumber.trim { it <= ' ' })
                // ACTION_CALL needs CALL_PHONE. If the permission is not granted, the click only
                // dismisses the dialog: no permission request is made and nothing is dialed.
                if (ActivityCompat.checkSelfPermission(activity,
                                android.Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED)
                    activity.startActivity(callIntent)
            }

            btnCancelADMGS.setOnClickListener {
                dialog.dismiss()
            }

        }

        /**
         * Same call flow as messageCall, but the body text and number come from the caller. It
         * uses the CustomAlertDialog style and the alert_callphone layout, which has no title view
         * set here.
         */
        fun messageCallPhoneG2G(activity: Activity, mensaje:String, numero: String){

            val fontRegularAD: Typeface = Typeface.createFromAsset(activity.assets, "font/UniversCn.otf")
            val fontBoldAD: Typeface = Typeface.createFromAsset(activity.assets, "font/UniversBold.otf")

            val builder:AlertDialog.Builder = AlertDialog.Builder(activity,R.style.CustomAlertDialog)
            val inflater: LayoutInflater = activity.layoutInflater
            val dialogLayout = inflater.inflate(R.layout.alert_callphone, null)
            builder.setView(dialogLayout)
            val dialog = builder.create()
            dialog.show()
            val txvBodyADMGS = dialogLayout.findViewById(R.id.txvMessageadMessage) as TextView
            val btnContinueADMGS = dialogLayout.findViewById(R.id.btnContinueAD) as Button
            val btnCancelADMGS = dialogLayout.findViewById(R.id.btnCancelAD) as Button

            txvBodyADMGS.text = mensaje
            txvBodyADMGS.setTypeface(fontRegularAD)
           txvBodyADMGS.setPadding(20, 0, 0, 0)
            txvBodyADMGS.gravity = Gravity.CENTER

            btnContinueADMGS.text = "Llamar"
            btnContinueADMGS.setTypeface(fontBoldAD)

            btnCancelADMGS.text = "Cancel"
            btnCancelADMGS.setTypeface(fontBoldAD)


            btnContinueADMGS.setOnClickListener{
                dialog.dismiss()

                val phoneNumber = numero
                val callIntent = Intent(Intent.ACTION_CALL)
                // The number is used as given apart from the outer trim, so an empty numero yields
                // the Uri "tel:" and the intent is still started when the permission is granted.
                callIntent.data = Uri.parse("tel:" + phoneNumber.trim { it <= ' ' })
                if (ActivityCompat.checkSelfPermission(activity,
                                android.Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED)
                    activity.startActivity(callIntent)
            }

            btnCancelADMGS.setOnClickListener {
                dialog.dismiss()
            }

        }

        /**
         * Shows a list of cards in a dialog built from emptylinear, which must contain
         * lstSelectorList. The dialog and the selector string are both handed to
         * ListSelectorAdapter, so any reaction to a row tap lies in the adapter.
         */
        fun selector(lstTarjetData: ArrayList<Tarjeta>, activity: Activity, selector:String){
            val inflater: LayoutInflater
            val builder = AlertDialog.Builder(activity)
            inflater = activity.layoutInflater
            val dialogLayout: View = inflater.inflate(R.layout.emptylinear, null)
            builder.setView(dialogLayout)
            val dialog: AlertDialog = builder.create()
            var cardsActives : Array<Tarjeta>

            var listView: ListView
            listView = dialogLayout.findViewById(R.id.lstSelectorList) as ListView

            // Only cards of type "T" that have an order id
            cardsActives = lstTarjetData.filter { e -> e.tipo.equals("T")
                    && e.idOrden != "0" }.toTypedArray()

            // Both conditions are case-sensitive string comparisons. For example, tipo "T" with
            // idOrden "12" is listed, tipo "T" with idOrden "0" is not, and tipo "t" is not. If no
            // card matches, the dialog still opens with an empty list.
            listView.adapter = ListSelectorAdapter(activity, ArrayList(cardsActives.toList()), selector, dialog)

            // The dialog is shown only after the adapter is attached, so it never appears without
            // its list.
            dialog.show()

        }

        /**
         * Logs a custom Answers event named enventName with a single attribute eventKey mapped to
         * eventMessage. Any exception is swallowed silently, so a logging failure never reaches
         * the caller.
         */
        public fun setFabricMessage(enventName: String, eventKey: String, eventMessage: String){
            try {
                Answers.getInstance().logCustom(CustomEvent(enventName).putCustomAttribute(eventKey, eventMessage))
            } catch ( e: Exception ){
            }
        }

    }
}
