/*
 * Runs once per start command. onStartCommand picks a position: the current last known location,
 * or else the stored heartbeat coordinates. It sends that position with the search radius to the
 * offers API, and the Retrofit callback passes the returned list to register. register builds
 * enter-only circles that never expire and points their broadcast at GeofenceBroadcastReceiver.
 * Every path ends in stopSelf(startId), whether the request succeeds, fails or is skipped.
 */
package com.selvoto.android.services

import android.Manifest
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.os.IBinder
import android.support.v4.content.ContextCompat
import android.util.Log
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.selvoto.android.models.LocationModel
import com.selvoto.android.models.requests.GeofenceRequest
import com.selvoto.android.models.responses.GeofenceResponse
import com.selvoto.android.utils.SettingsUtil
import com.selvoto.android.utils.invokers.ApiYopterInvoke
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Asks the offers service for the geofences around the last known position and registers them,
 * noting the date for the support information; entering one reaches
 * GeofenceTransitionsJobIntentService through GeofenceBroadcastReceiver.
 */
class GeofencesService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val settings = SettingsUtil.mSettings
        // At a process start the geo lookup has not answered yet: the last heartbeat's position stands in.
        val position = settings?.mLastKnownLocation
            ?: settings?.takeIf { it.latitudeHB != 0f }?.let { LatLng(it.latitudeHB.toDouble(), it.longitudeHB.toDouble()) }
        // Without settings, a login token or any position there is nothing to ask for, so the
        // service stops at once.
        if (settings == null || settings.token == "" || position == null) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        val request = GeofenceRequest()
        request.location = LocationModel().also { it.latitude = position.latitude; it.longitude = position.longitude }
        request.radio = SEARCH_RADIUS_M
        ApiYopterInvoke.yopterApi.getGeofences(settings.token, request).enqueue(object : Callback<List<GeofenceResponse>> {
            override fun onResponse(call: Call<List<GeofenceResponse>>, response: Response<List<GeofenceResponse>>) {
                // A response without a body, as Retrofit gives for an HTTP error, leaves the
                // stored date and the registered geofences untouched.
                response.body()?.let {
                    // The date is stored before registering, so it is updated even when register
                    // returns early because the list is empty or the permission is missing.
                    settings.setGeofencesDate(settings.getDateTime(0))
                    register(it)
                }
                // stopSelf(startId) only stops the service if no later start has arrived, so a
                // newer request keeps it running.
                stopSelf(startId)
            }

            override fun onFailure(call: Call<List<GeofenceResponse>>, t: Throwable) {
                Log.d(TAG, "No se obtuvieron las geocercas: " + t.message)
                stopSelf(startId)
            }
        })
        // With START_NOT_STICKY, a process killed mid-request is not restarted for this start; the
        // next start asks again.
        return START_NOT_STICKY
    }

    private fun register(geofences: List<GeofenceResponse>) {
        // Nothing is registered when the list is empty or fine location permission is missing;
        // geofences registered earlier stay as they were.
        if (geofences.isEmpty() ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        // With INITIAL_TRIGGER_ENTER, a geofence the device is already inside fires at once, not
        // only on a later entry.
        val request = GeofencingRequest.Builder()
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            .addGeofences(geofences.map {
                // Each response becomes a circle keyed by its name, empty when null, centred on
                // its location with its radio as the radius in metres. A repeated id replaces the
                // geofence already registered under it.
                Geofence.Builder()
                    .setRequestId(it.name ?: "")
                    .setCircularRegion(it.location!!.latitude, it.location!!.longitude, it.radio)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                    .build()
            })
            .build()
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across runs. It is
        // mutable so Play services can add the transition data to the broadcast.
        val pending = PendingIntent.getBroadcast(this, 0, Intent(this, GeofenceBroadcastReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        LocationServices.getGeofencingClient(this).addGeofences(request, pending)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val TAG = "GeofencesService"
        /** How far around the position geofences are asked for. */
        private const val SEARCH_RADIUS_M = 5000.0
    }
}
