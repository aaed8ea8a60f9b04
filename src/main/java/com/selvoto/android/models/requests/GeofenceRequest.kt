/*
 * Request body holding a location and a nullable radio value.
 */
package com.selvoto.android.models.requests

import com.selvoto.android.models.LocationModel

class GeofenceRequest {
    var location: LocationModel? = null
    var radio: Double? = null
}
