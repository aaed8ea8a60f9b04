/*
 * Opens OfferDetailActivity for one offer, passed as JSON under "selectedOffer";
 * MainActivityPushNotificationCallback runs this on the UI thread.
 */
package com.selvoto.android.ui.activities

import android.content.Intent
import com.google.gson.Gson
import com.selvoto.android.models.OfferModel
import com.selvoto.android.utils.SettingsUtil

internal class MainActivityOfferDetailRunnable(private val callback: MainActivityPushNotificationCallback, private val offer: OfferModel) : Runnable {
    override fun run() {
        // SettingsUtil.mSettings must be set before this runs, or !! throws.
        val mIntent = Intent(SettingsUtil.mSettings!!.mContext, OfferDetailActivity::class.java)

        mIntent.putExtra("selectedOffer", Gson().toJson(offer))

        callback.activity.startActivity(mIntent)
    }

}
