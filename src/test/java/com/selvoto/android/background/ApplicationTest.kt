/*
 * Checks what the application does on start and the background work it sets up. BackgroundTestBase
 * reruns onCreate for each test. After that, settings, a last known location, one heartbeat job
 * and a started geofence service are expected. The heartbeat and geofence tests run
 * HeartBeatJobService and GeofencesService by hand, as the job scheduler and the system would.
 * They read the outcome from settings, the local heartbeat table and the records the backend
 * stored, polling through awaitMain.
 */
package com.selvoto.android.background

import android.Manifest
import android.content.Intent
import com.google.android.gms.maps.model.LatLng
import com.selvoto.android.dao.HeartBeatDao
import com.selvoto.android.services.GeofencesService
import com.selvoto.android.services.jobs.HeartBeatJobService
import com.selvoto.android.services.jobs.Util
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ApplicationTest : BackgroundTestBase() {

    @Test
    fun startSetsSettingsBuildsClientsSchedulesTheHeartbeatAndStartsGeofences() {
        assertSame(app, settings.mContext)
        assertEquals("null", settings.arrOffers)
        // The location arrives after start, so it is polled, then compared to four decimal places.
        awaitMain { settings.mLastKnownLocation != null }
        assertEquals(19.4326, settings.mLastKnownLocation!!.latitude, 1e-4)

        // single() fails unless exactly one job is pending. On start the heartbeat has zero
        // minimum latency.
        val job = jobs.allPendingJobs.single()
        assertEquals(Util.HEARTBEAT_JOB_ID, job.id)
        assertEquals(HeartBeatJobService::class.java.name, job.service.className)
        assertEquals(0L, job.minLatencyMillis)
        // The geofence service is started, not scheduled, so it appears in the started-services
        // queue.
        assertEquals(GeofencesService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun heartbeatJobSendsFromTheLastPositionAndSchedulesTheNext() {
        login()
        awaitMain { settings.mLastKnownLocation != null }
        // -1 marks the badge as unset, so the wait below ends only once the heartbeat run writes a
        // value.
        settings.badgeIcon = -1

        // The job is run directly with null parameters instead of through the scheduler.
        Robolectric.buildService(HeartBeatJobService::class.java).create().get().onStartJob(null)
        awaitMain { settings.badgeIcon != -1 }

        assertEquals(1, settings.badgeIcon)
        // The position sent is kept as latitudeHB, the value the last test's geofence start falls
        // back on.
        assertEquals(19.4326f, settings.latitudeHB, 1e-4f)
        // The stored record is found by the offers customer id of the logged-in account, 2001.
        val beat = backend.state.find("heartbeats", "idCustomer", "2001")!!
        assertEquals("heartbeat", beat.getAsJsonArray("extras")[0].asJsonObject.get("value").asString)
        // After a run, the next heartbeat is scheduled with the regular interval instead of zero.
        assertEquals(Util.HEARTBEAT_INTERVAL_MS, jobs.getPendingJob(Util.HEARTBEAT_JOB_ID)!!.minLatencyMillis)
    }

    @Test
    fun aRefusedHeartbeatStaysStoredAndGoesWithTheNext() {
        login()
        awaitMain { settings.mLastKnownLocation != null }
        // Saved without its bearer prefix, which is the form setToken is given when the token is
        // restored below.
        val token = settings.token.removePrefix("bearer ")
        // A token the backend never issued makes the heartbeat come back 401.
        settings.setToken("nunca-emitido")
        settings.mLastKnownLocation = LatLng(19.5, -99.5)
        Robolectric.buildService(HeartBeatJobService::class.java).create().get().onStartJob(null)
        // The refusal is visible only in the log entries of the CallServiceUtil tag.
        awaitMain { ShadowLog.getLogsForTag("CallServiceUtil").any { it.msg == "heartbeat: HTTP 401" } }
        // The refused beat stays in the local table with its latitude of 19.5.
        assertEquals(listOf(19.5), HeartBeatDao().getHeartBeatDB()!!.map { it.latitude })

        settings.setToken(token)
        settings.mLastKnownLocation = LatLng(19.25, -99.25)
        Robolectric.buildService(HeartBeatJobService::class.java).create().get().onStartJob(null)
        // With the real token back, the next run sends the stored beat along with the new one and
        // leaves the table empty.
        awaitMain { HeartBeatDao().getHeartBeatDB()!!.isEmpty() }

        // Both positions reach the backend under the same customer; latitude is looked up as text,
        // longitude compared exactly.
        for ((latitude, longitude) in listOf("19.5" to -99.5, "19.25" to -99.25)) {
            val beat = backend.state.find("heartbeats", "latitude", latitude)!!
            assertEquals("2001", beat.get("idCustomer").asString)
            assertEquals(longitude, beat.get("longitude").asDouble, 0.0)
            assertEquals("heartbeat", beat.getAsJsonArray("extras")[0].asJsonObject.get("value").asString)
        }
    }

    /** Runs the geofence service as the system does with the start the application made. */
    private fun startGeofences() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The permission is granted first. startCommand(0, 1) delivers the same intent the
        // application's start used, with flags 0 and start id 1.
        Robolectric.buildService(GeofencesService::class.java, Intent(app, GeofencesService::class.java)).create().startCommand(0, 1)
    }

    @Test
    fun geofenceServiceAsksForTheGeofencesAroundThePositionAndNotesTheDate() {
        login()
        awaitMain { settings.mLastKnownLocation != null }

        startGeofences()
        awaitMain { settings.geofencesDate != "" }
        // The stored date begins with today's date in yyyy-MM-dd form.
        assertTrue(settings.geofencesDate.startsWith(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())))
    }

    @Test
    fun geofenceServiceWithoutTheLookupsPositionTakesTheLastHeartbeatsOrStops() {
        login()
        awaitMain { settings.mLastKnownLocation != null }
        // With the last known location cleared, the geofence lookup has no current position.
        settings.mLastKnownLocation = null

        startGeofences()
        // Nothing changes when the service stops, so a fixed pause followed by one awaitMain pass
        // takes the place of a condition.
        Thread.sleep(300)
        awaitMain { true }
        // With no position at all, no lookup is made and the date stays empty.
        assertEquals("", settings.geofencesDate)

        settings.latitudeHB = 19.5f
        settings.longitudeHB = -99.14f
        startGeofences()
        // With the last heartbeat's coordinates set, the same start falls back on them and the
        // lookup goes ahead.
        awaitMain { settings.geofencesDate != "" }
    }
}
