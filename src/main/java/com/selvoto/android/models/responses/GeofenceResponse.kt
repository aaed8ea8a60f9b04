/*
 * Geofence entry from the server: nullable name and location, radio starting at 0.
 */
package com.selvoto.android.models.responses

import com.selvoto.android.models.LocationModel

class GeofenceResponse {
    var name: String? = null

    var radio = 0.0f

    var location: LocationModel? = null

}
