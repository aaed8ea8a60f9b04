/*
 * Tracks named timers and publishes elapsed times as events through the EventPublisher.
 * beginTiming and endTiming check the name and defer the work to the task queue. flushTimings,
 * given the current time, reports each timer's elapsed time and, if any timer exists, the total
 * since the last restart, then restartTimers moves every start time and lastTimestamp to that time
 * so the next flush covers only the new interval.
 */
package app.measurement;

import android.os.Bundle;

import java.util.Iterator;

import app.collection.CompactMap;
import app.strings.StringDecoder;

public final class TimingTracker extends StoppableComponent {
    public final CompactMap startTimes = new CompactMap(0);
    public final CompactMap durations = new CompactMap(0);
    public long lastTimestamp;

    public TimingTracker(MeasurementContext measurementContext) {
        super(measurementContext);
    }

    /**
     * Null or empty names are logged as errors and dropped; otherwise the work is handed to a
     * DelayedTask, with 0 as its last argument where endTiming passes 1.
     */
    public final void beginTiming(long j, String str) {
        MeasurementContext measurementContext = (MeasurementContext) this.owner;
        if (str == null || str.length() == 0) {
            Logger2 logger2 = measurementContext.logger;
            MeasurementContext.requireInitialized(logger2);
            logger2.error.log(StringDecoder.decode("vKtC8"));
        } else {
            TaskQueue taskQueue = measurementContext.taskQueue;
            MeasurementContext.requireInitialized(taskQueue);
            taskQueue.enqueue(new DelayedTask(this, str, j, 0));
        }
    }

    public final void endTiming(long j, String str) {
        MeasurementContext measurementContext = (MeasurementContext) this.owner;
        if (str == null || str.length() == 0) {
            Logger2 logger2 = measurementContext.logger;
            MeasurementContext.requireInitialized(logger2);
            logger2.error.log(StringDecoder.decode("vKtCG"));
        } else {
            TaskQueue taskQueue = measurementContext.taskQueue;
            MeasurementContext.requireInitialized(taskQueue);
            taskQueue.enqueue(new DelayedTask(this, str, j, 1));
        }
    }

    public final void flushTimings(long j) {
        MeasurementContext measurementContext = (MeasurementContext) this.owner;
        SessionTracker sessionTracker = measurementContext.sessionTracker;
        MeasurementContext.requireActive(sessionTracker);
        // If this session is null, each log call below only writes a verbose message and publishes
        // nothing.
        EventSession session = sessionTracker.getSession(false);
        CompactMap timers = this.startTimes;
        for (String str : (Iterable<String>) timers.keySet()) {
            // Elapsed time is the flush time minus the stored start, e.g. started at 1000 and
            // flushed at 4500 gives 3500.
            logNamedTime(str, j - ((Long) timers.get(str)).longValue(), session);
        }
        // The total uses lastTimestamp, the time of the previous restart, and is skipped when no
        // timers exist.
        if (!timers.isEmpty()) {
            logTotalTime(j - this.lastTimestamp, session);
        }
        // Every timer restarts at j even when its interval was too short to publish, so a 500
        // interval (1000 to 1500) is dropped, not carried forward.
        restartTimers(j);
    }

    public final void logTotalTime(long j, EventSession eventSession) {
        MeasurementContext measurementContext = (MeasurementContext) this.owner;
        if (eventSession == null) {
            Logger2 logger2 = measurementContext.logger;
            MeasurementContext.requireInitialized(logger2);
            logger2.verbose.log(StringDecoder.decode("vKtCy"));
            return;
        }
        // Intervals below 1000 are only logged verbosely; 1000 and above go into a bundle, get the
        // session added via BundleValidator and are published.
        if (j < 1000) {
            Logger2 logger2 = measurementContext.logger;
            MeasurementContext.requireInitialized(logger2);
            logger2.verbose.logValue(Long.valueOf(j), StringDecoder.decode("vKtCd"));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong(StringDecoder.decode("vKtCm"), j);
        BundleValidator.putUserProperty(eventSession, bundle, true);
        EventPublisher eventPublisher = measurementContext.eventPublisher;
        MeasurementContext.requireActive(eventPublisher);
        eventPublisher.logEvent(StringDecoder.decode("vKtCX"), StringDecoder.decode("vKtCP"), bundle);
    }

    public final void logNamedTime(String str, long j, EventSession eventSession) {
        MeasurementContext measurementContext = (MeasurementContext) this.owner;
        if (eventSession == null) {
            Logger2 logger2 = measurementContext.logger;
            MeasurementContext.requireInitialized(logger2);
            logger2.verbose.log(StringDecoder.decode("vKtCe"));
            return;
        }
        // Same threshold and null-session rule as logTotalTime, but the bundle also carries the
        // timer name.
        if (j < 1000) {
            Logger2 logger2 = measurementContext.logger;
            MeasurementContext.requireInitialized(logger2);
            logger2.verbose.logValue(Long.valueOf(j), StringDecoder.decode("vKtCW"));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode("vKtCj"), str);
        bundle.putLong(StringDecoder.decode("vKtu4"), j);
        BundleValidator.putUserProperty(eventSession, bundle, true);
        EventPublisher eventPublisher = measurementContext.eventPublisher;
        MeasurementContext.requireActive(eventPublisher);
        eventPublisher.logEvent(StringDecoder.decode("vKtuQ"), StringDecoder.decode("vKtuv"), bundle);
    }

    public final void restartTimers(long j) {
        CompactMap timers = this.startTimes;
        Iterator it = timers.keySet().iterator();
        while (it.hasNext()) {
            timers.put((String) it.next(), Long.valueOf(j));
        }
        // With no timers, lastTimestamp keeps its old value; flushTimings never reads it then,
        // because it also skips the total when the map is empty.
        if (!timers.isEmpty()) {
            this.lastTimestamp = j;
        }
    }
}
