/*
 * Feeds geofence transitions through GeofenceBroadcastReceiver and
 * GeofenceTransitionsJobIntentService and checks the notifications that result. event builds the
 * delivered intent: a parceled geofence, a transition type, an error code and the triggering
 * location. deliver passes it to the receiver, checks the enqueued job, runs the service's
 * onHandleWork on a thread of its own and rethrows any failure. The static enqueuer map is cleared
 * before each test because every test gets a freshly started application.
 */
package com.selvoto.android.background

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.JobIntentService
import com.google.android.gms.location.Geofence
import com.selvoto.android.services.GeofenceBroadcastReceiver
import com.selvoto.android.services.GeofenceTransitionsJobIntentService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GeofenceTransitionsTest : BackgroundTestBase() {

    /** A transition as Play services hands it to the geofences' PendingIntent (see GeofencingEvent.fromIntent). */
    private fun event(transition: Int, error: Int = -1, latitude: Double = 19.4265, longitude: Double = -99.1625): Intent {
        // One geofence, a 300 m circle that reports entering only; its request id is the place
        // name that appears in the notification text.
        val geofence = Geofence.Builder().setRequestId("Plaza Reforma").setCircularRegion(19.4284, -99.1617, 300f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build()
        // The geofence goes into the list extra as raw parcel bytes, the form that extra carries.
        val parcel = Parcel.obtain()
        (geofence as Parcelable).writeToParcel(parcel, 0)
        val bytes = parcel.marshall().also { parcel.recycle() }
        // An error code of -1 is what GeofencingEvent.fromIntent reads as no error. The default
        // triggering point is about 211 m north-south and 84 m east-west from the centre, roughly
        // 227 m, so it lies inside the 300 m circle.
        return Intent(app, GeofenceBroadcastReceiver::class.java)
            .putExtra("gms_error_code", error)
            .putExtra("com.google.android.location.intent.extra.transition", transition)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(bytes))
            .putExtra("com.google.android.location.intent.extra.triggering_location",
                Location("fused").also { it.latitude = latitude; it.longitude = longitude })
    }

    /** JobIntentService keeps each service's job scheduler for the process; this test's app has its own. */
    @Before
    fun forgetEarlierSchedulers() {
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * The receiver enqueues the work; the job scheduler then hands the intent to the service, which
     * handles it on a worker thread while the main thread runs on. Returns once the work has ended.
     */
    private fun deliver(intent: Intent) {
        GeofenceBroadcastReceiver().onReceive(app, intent)
        // Exactly one pending job must have id 574, and it must name the transitions service.
        assertEquals(GeofenceTransitionsJobIntentService::class.java.name, jobs.allPendingJobs.single { it.id == 574 }.service.className)
        // The service is created through Robolectric but never run by the scheduler; its protected
        // onHandleWork is invoked by reflection.
        val service = Robolectric.buildService(GeofenceTransitionsJobIntentService::class.java).create().get()
        var failure: Throwable? = null
        // Runs on its own thread and catches every throwable, so a failure reaches the test
        // instead of ending with the worker.
        val work = Thread {
            try {
                GeofenceTransitionsJobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
                    .apply { isAccessible = true }.invoke(service, intent)
            } catch (e: Throwable) {
                // A failure raised through reflection arrives wrapped in
                // InvocationTargetException.
                failure = e
            }
        }.apply { start() }
        // Waits until the worker has ended, then rethrows its failure on the test thread.
        awaitMain { !work.isAlive }
        failure?.let { throw it }
    }

    /**
     * Every notification posted through the shadowed NotificationManager.
     */
    private fun shown() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun enteringAGeofencePostsTheMessageOfWhereTheUserIs() {
        login()
        deliver(event(Geofence.GEOFENCE_TRANSITION_ENTER))

        assertEquals("Estás en Plaza Reforma: revisa las ofertas de hoy.", shown().single().extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun eachPointThatHoldsThePositionKeepsItsOwnNotification() {
        login()
        // The point (19.4288, -99.1613) lies in the geofence and also near a second point, so one
        // notification is posted per point.
        deliver(event(Geofence.GEOFENCE_TRANSITION_ENTER, latitude = 19.4288, longitude = -99.1613))

        assertEquals(setOf("Estás en Plaza Reforma: revisa las ofertas de hoy.", "Usa tu tarjeta de despensa en Supermercado Centro."),
            shown().map { it.extras.getString(Notification.EXTRA_TEXT) }.toSet())
    }

    @Test
    fun exitsAndErrorsPostNothing() {
        login()
        deliver(event(Geofence.GEOFENCE_TRANSITION_EXIT))
        // Error 1000 marks the event as failed even though the transition is an entry.
        deliver(event(Geofence.GEOFENCE_TRANSITION_ENTER, error = 1000))
        // Nothing is posted in these cases, so there is no condition to wait for; a fixed pause
        // and one awaitMain pass come before the check.
        Thread.sleep(300)
        awaitMain { true }

        assertTrue(shown().isEmpty())
    }
}
