/*
 * Builds the heartbeat job for HeartBeatJobService and hands it to the system JobScheduler. The
 * job needs any network and runs either with no delay or after at least one heartbeat interval.
 */
package com.selvoto.android.services.jobs

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context

class Util {
    companion object {
        /**
         * Scheduling again with this same id replaces the pending job rather than adding a second
         * one.
         */
        const val HEARTBEAT_JOB_ID = 118
        /** Time between heartbeats. */
        const val HEARTBEAT_INTERVAL_MS = 15 * 60 * 1000L

        /** Schedules the heartbeat job, to run at once or after the heartbeat interval. */
        fun scheduleJob(context: Context, now: Boolean) {
            // The interval is 15 * 60 * 1000 = 900000 ms. A minimum latency only sets a floor, so
            // with now = false the run can come later than fifteen minutes.
            val job = JobInfo.Builder(HEARTBEAT_JOB_ID, ComponentName(context, HeartBeatJobService::class.java))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setMinimumLatency(if (now) 0 else HEARTBEAT_INTERVAL_MS)
                .build()
            (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(job)
        }
    }
}
