/*
 * Request body for the wake-up call, carrying device id, user agent, customer device, context and
 * advertising id.
 */
package com.selvoto.android.models.requests

import com.selvoto.android.models.ContextModel
import com.selvoto.android.models.CustomerDevice
import com.selvoto.android.models.UserAgent

class WakeUpRequest {
    lateinit var deviceId: String
    lateinit var userAgent: UserAgent
    lateinit var customerDevice: CustomerDevice
    lateinit var context: ContextModel
    lateinit var idAdvertisement: String
}
