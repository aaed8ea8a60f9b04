/*
 * Gives the account screen tests a shared setup and helpers. Before each test the settings
 * singleton is dropped and rebuilt from the Robolectric application, the offers client is
 * initialised only after those settings exist, and the first-start notice is marked as read. The
 * Activity extensions type into, click and read views by id. message and awaitMessage read, and
 * awaitMessage also closes, the latest AlertDialog. awaitStarted returns the next intent an
 * activity launched.
 */
package com.selvoto.android.account

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.preference.PreferenceManager
import android.widget.Button
import android.widget.TextView
import com.selvoto.android.R
import com.selvoto.android.utils.SettingsUtil
import com.selvoto.android.utils.invokers.ApiYopterInvoke
import com.selvoto.services.BackendTestBase
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The account screens against the backend stand-in: settings and the offers client rebuilt per test. */
abstract class AccountTestBase : BackendTestBase() {
    /**
     * Non-null asserted: reading it before clients() has run, or after mSettings is cleared,
     * throws.
     */
    val settings get() = SettingsUtil.mSettings!!

    @Before
    fun clients() {
        // Dropped first, so no value written by an earlier test in this process carries over
        // through the singleton.
        SettingsUtil.mSettings = null
        SettingsUtil.setInstance(RuntimeEnvironment.getApplication())
        ApiYopterInvoke.init()
        // The notice of the first start (LoginTest checks it) was already read.
        val context = RuntimeEnvironment.getApplication()
        // The mark is "S" under the firstMessage string key, the same value LoginTest reads back
        // after the notice. commit writes synchronously, so the activity built next already sees
        // it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getString(R.string.firstMessage), "S").commit()
    }

    /**
     * setText goes through the view, so text watchers on the field fire as they would for typed
     * input.
     */
    fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    fun Activity.click(id: Int) = findViewById<Button>(id).performClick()

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The body of the MessageUtil dialog on screen, or null. */
    fun message(): String? {
        // Only an AlertDialog counts; no dialog, or a latest dialog of any other kind, gives null.
        val dialog = ShadowDialog.getLatestDialog() as? AlertDialog ?: return null
        // A closed dialog can still be the latest one ShadowDialog holds, so isShowing is what
        // separates an open message from an earlier, dismissed one.
        return if (dialog.isShowing) dialog.findViewById<TextView>(R.id.txtBody)?.text?.toString() else null
    }

    /** Waits for the message dialog, returns its body and closes it with its button. */
    fun awaitMessage(): String {
        awaitMain { message() != null }
        val body = message()!!
        // Presses the continue button of the latest dialog, the one whose body was just read.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnContinueAD).performClick()
        return body
    }

    /** Waits until the activity starts another and returns that intent. */
    fun Activity.awaitStarted(): Intent {
        // peek leaves the intent queued, so nextStartedActivity can take it off the queue
        // afterwards.
        awaitMain { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity
    }
}
