/*
 * Heartbeat request body extending ContextModel with motion readings, a beat time and extras,
 * prefilled with ids from settings.
 */
package com.selvoto.android.models.requests

import com.selvoto.android.models.ContextModel
import com.selvoto.android.models.ExtrasModel
import com.selvoto.android.utils.SettingsUtil

import java.util.ArrayList

class HeartBeatRequest : ContextModel() {
    var id_customer: String? = null
    var xappid: String? = null
    var altitude: Double = 0.toDouble()
    var speed: Double = 0.toDouble()
    var accuracy: Double = 0.toDouble()
    lateinit var beat_at: String
    var extras: ArrayList<ExtrasModel>? = null

    /**
     * Runs at construction, so SettingsUtil.mSettings must already be set or the !! throws.
     */
    init {
        id_customer = SettingsUtil.mSettings!!.iDCustomer
        xappid = SettingsUtil.mSettings!!.xAppID
    }
}
