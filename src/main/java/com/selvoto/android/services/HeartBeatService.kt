/*
 * A started service keeps a Runnable on the main looper that reposts itself, and each run sends a
 * heartbeat through send. HeartBeatJobService calls the same send function.
 */
package com.selvoto.android.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.selvoto.android.services.jobs.Util
import com.selvoto.android.utils.CallServiceUtil
import com.selvoto.android.utils.SettingsUtil

/** The heartbeat below API 26: while running it sends one every heartbeat interval. */
class HeartBeatService : Service() {
    private val handler = Handler(Looper.getMainLooper())
    private val beat = object : Runnable {
        override fun run() {
            send(this@HeartBeatService)
            handler.postDelayed(this, Util.HEARTBEAT_INTERVAL_MS)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Removing before posting keeps a single beat chain however many times the service is
        // started, and each start sends one heartbeat at once.
        handler.removeCallbacks(beat)
        handler.post(beat)
        return START_STICKY
    }

    override fun onDestroy() {
        // Without this, the chain would keep posting after the service is destroyed.
        handler.removeCallbacks(beat)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        /** Sends a heartbeat from the last known position while the user is logged in to the offers service. */
        fun send(context: Context) {
            val settings = SettingsUtil.mSettings ?: return
            if (settings.token == "") return
            // A fresh position, when there is one, is stored as the heartbeat coordinates.
            // GeofencesService falls back on these when no location is known.
            settings.mLastKnownLocation?.let {
                settings.latitudeHB = it.latitude.toFloat()
                settings.longitudeHB = it.longitude.toFloat()
            }
            CallServiceUtil().sendHeartBeat(context, "heartbeat")
        }
    }
}
