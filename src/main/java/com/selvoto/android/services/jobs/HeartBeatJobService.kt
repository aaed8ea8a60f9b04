/*
 * Each run sends synchronously and schedules the next run, then returns false, so the job is
 * already finished. onStopJob returns true to ask for a reschedule.
 */
package com.selvoto.android.services.jobs

import android.app.job.JobParameters
import android.app.job.JobService
import com.selvoto.android.services.HeartBeatService

/** The heartbeat from API 26 on: each run sends one and schedules the next. */
class HeartBeatJobService : JobService() {

    override fun onStartJob(params: JobParameters?): Boolean {
        HeartBeatService.send(this)
        Util.scheduleJob(this, false)
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean = true
}
