/*
 * onCreate shows the splash, handles any push extras and schedules SecondTask, whose runnable
 * later calls previousView to open the login and finish. onNewIntent runs openPush again, so a
 * push that arrives while the activity lives is handled too. Both requests go out only when a
 * token is stored, and their callbacks record the read and handle the offer.
 */
package com.selvoto.android.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.selvoto.android.R
import com.selvoto.android.models.OfferSearchModel
import com.selvoto.android.models.requests.OfferSearchRequest
import com.selvoto.android.models.requests.SuccessNotificationRequest
import com.selvoto.android.utils.ConstantsUtil
import com.selvoto.android.utils.SettingsUtil
import com.selvoto.android.utils.invokers.ApiYopterInvoke
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

/**
 * The old version's entry: shows the logo, and then the login. Opened from a push, it reports the
 * push as read and opens its offer.
 */
class MainActivity : Activity() {

    /** Leaves the logo for the login, after the delay it is scheduled with. */
    class SecondTask(val activity: MainActivity) : TimerTask() {
        override fun run() {
            activity.runOnUiThread(MainActivitySecondTaskRunnable(this))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        SettingsUtil.setInstance(applicationContext)
        ConstantsUtil.colorBar(this)
        openPush()
        Timer().schedule(SecondTask(this), SPLASH_MS)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes openPush and previousView read the new push's extras, not the launch
        // intent's.
        setIntent(intent)
        openPush()
    }

    /** With the ids of a push: reports it read and opens its offer. */
    private fun openPush() {
        val settings = SettingsUtil.mSettings!!
        // The ids are held in Ref holders, which the callback and MainActivityOfferIdList receive.
        val idNotification = Ref.ObjectRef<String?>()
        idNotification.element = intent.getStringExtra("idNotification")
        val idOffer = Ref.ObjectRef<String?>()
        idOffer.element = intent.getStringExtra("idOffer")
        // Without a token nothing is reported or opened, but the splash still leads to the login.
        if (settings.token == "") return
        val preferences = getSharedPreferences(getString(R.string.app_file_settings_name), Context.MODE_PRIVATE)
        // Null, empty and "0" all mean there is no notification. Any other value must be numeric,
        // or toLong throws.
        if (!idNotification.element.isNullOrEmpty() && idNotification.element != "0") {
            val request = SuccessNotificationRequest()
            request.idOnCloud = settings.deviceToken
            ApiYopterInvoke.yopterApi.successNotification(settings.token, idNotification.element!!.toLong(), request)
                .enqueue(MainActivityNotificationReadCallback(preferences, idNotification))
        }
        // The offer id follows the same rule, and the search asks for just that one offer.
        if (!idOffer.element.isNullOrEmpty() && idOffer.element != "0") {
            val search = OfferSearchRequest()
            search.search = OfferSearchModel().also { it.offers = MainActivityOfferIdList(idOffer) }
            ApiYopterInvoke.yopterApi.getOffers(settings.token, search).enqueue(MainActivityPushNotificationCallback(this))
        }
    }

    /** Opens the login, with the mail of a registration just finished. */
    fun previousView() {
        // The timer fires even if the activity was closed in the meantime; isFinishing stops a
        // stray login in that case.
        if (isFinishing) return
        val login = Intent(this, LoginActivity::class.java)
        // Registration extras are forwarded only when present, so LoginActivity falls back to its
        // own defaults.
        intent.getStringExtra("index")?.let { login.putExtra("index", it) }
        intent.getStringExtra("emailAccount")?.let { login.putExtra("emailAccount", it) }
        startActivity(login)
        finish()
    }

    companion object {
        private const val SPLASH_MS = 1500L
    }
}
