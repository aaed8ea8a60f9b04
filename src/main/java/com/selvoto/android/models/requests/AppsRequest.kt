/*
 * Request body pairing a customer device with a list of apps; either may be null.
 */
package com.selvoto.android.models.requests

import com.selvoto.android.models.AppsModel
import com.selvoto.android.models.CustomerDeviceModel

import java.util.ArrayList

class AppsRequest {
    var customerDevice: CustomerDeviceModel? = null
    var apps: ArrayList<AppsModel>? = null
}
