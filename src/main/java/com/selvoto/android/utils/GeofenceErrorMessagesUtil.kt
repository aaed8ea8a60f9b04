/*
 * Maps a geofencing status code to a Spanish message for display. Three codes have their own text,
 * and any other code is named by GeofenceStatusCodes.getStatusCodeString.
 */
package com.selvoto.android.utils

import android.content.Context
import com.google.android.gms.location.GeofenceStatusCodes

/** The text for a geofencing error code. */
class GeofenceErrorMessagesUtil {
    companion object {
        fun getErrorString(context: Context, errorCode: Int): String = when (errorCode) {
            GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE -> "El servicio de geocercas no está disponible"
            GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES -> "La app registró demasiadas geocercas"
            GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS -> "La app registró demasiados avisos de geocercas"
            else -> "Error desconocido de geocercas: " + GeofenceStatusCodes.getStatusCodeString(errorCode)
        }
    }
}
