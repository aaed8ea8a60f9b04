/*
 * Builds an OfferTakenRequest from the shown offer's id, the current time and the current location
 * when one is known. It posts the request with the stored token and hands this listener to
 * TakeOfferCallback.
 */
package com.selvoto.android.ui.activities

import android.view.View
import com.selvoto.android.models.requests.OfferTakenRequest
import com.selvoto.android.utils.SettingsUtil
import com.selvoto.android.utils.invokers.ApiYopterInvoke
import java.util.Date

/** Takes the offer shown; the callback opens the taken code. */
class TakeOfferClickListener(val activity: OfferDetailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val offer = activity.currentOffer!!
        val request = OfferTakenRequest()
        request.code = offer.idOffer.toString()
        request.date = Date()
        // Without a known location, the request goes out without coordinates.
        SettingsUtil.mSettings!!.mLocation?.let {
            request.latitude = it.latitude
            request.longitude = it.longitude
        }
        ApiYopterInvoke.yopterApi.takeOffer(SettingsUtil.mSettings!!.token, offer.idOffer.toLong(), request)
            .enqueue(TakeOfferCallback(this))
    }
}
