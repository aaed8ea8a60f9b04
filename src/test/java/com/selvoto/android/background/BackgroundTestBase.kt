/*
 * Resets the process-wide state the application keeps, then reruns its onCreate for each test. The
 * order matters: settings, Firebase instances, pending jobs and started services are cleared
 * before onCreate, and the heartbeat table is emptied after it. login() repeats the offers login
 * and waits until a token is stored.
 */
package com.selvoto.android.background

import android.app.job.JobScheduler
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.selvoto.android.dao.HeartBeatDao
import com.selvoto.android.services.AnalyticsApplicationService
import com.selvoto.android.utils.CallServiceUtil
import com.selvoto.android.utils.SettingsUtil
import com.selvoto.services.BackendTestBase
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the application afresh once the backend stand-in is up: Robolectric creates it before
 * the settings point at the server, and a process keeps its singletons between tests.
 */
abstract class BackgroundTestBase : BackendTestBase() {
    /**
     * Cast to the application class so its onCreate can be called again.
     */
    val app get() = RuntimeEnvironment.getApplication() as AnalyticsApplicationService
    val settings get() = SettingsUtil.mSettings!!
    val jobs get() = app.getSystemService(JobScheduler::class.java)!!

    @Before
    fun startApp() {
        SettingsUtil.mSettings = null
        // Firebase instances live for the process; they are cleared so none from an earlier test
        // is still registered.
        FirebaseApp.clearInstancesForTest()
        FirebaseInstanceId.clearInstancesForTest()
        // Cleared so the assertions see only the jobs and services this onCreate schedules and
        // starts.
        jobs.cancelAll()
        shadowOf(app).clearStartedServices()
        app.onCreate()
        // Emptied after onCreate, so heartbeats stored by earlier tests are never sent along with
        // this test's first beat.
        HeartBeatDao().deleteAllDataBase()
    }

    /** Logs in to the offers platform as the app does after the card login. */
    fun login(email: String = "ana.lopez@example.com", password: String = "Ana12345") {
        settings.email = email
        settings.password = password
        CallServiceUtil().loginYopter()
        awaitMain { settings.token != "" }
    }
}
