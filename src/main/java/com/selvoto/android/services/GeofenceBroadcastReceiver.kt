/*
 * Does no work itself: every intent it receives goes unchanged, with its context, to
 * GeofenceTransitionsJobIntentService.enqueueWork.
 */
package com.selvoto.android.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Receives the geofence transitions and hands them to GeofenceTransitionsJobIntentService. */
class GeofenceBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        GeofenceTransitionsJobIntentService.enqueueWork(context, intent)
    }
}
