/*
 * Request body wrapping a single nullable device model.
 */
package com.selvoto.android.models.requests

import com.selvoto.android.models.DeviceModel

class ShowConfirmationRequest {
    var device: DeviceModel? = null
}
