/*
 * Defers one step for a TimingTracker or an EventDatabase; the constructor fixes the owner,
 * payload and timestamp, and run switches on operation. Operation 0 opens a named timing.
 * Operation 1 closes it, logs its duration and, once no name is open, logs the total span. The
 * EventDatabase constructor fixes operation 2, which closes a session and restarts tracking on the
 * client.
 */
package app.measurement;

import app.collection.TimingMap;
import app.connect.Preconditions;
import app.strings.StringDecoder;
import java.util.Objects;

/**
 * Runs a timing or session step, chosen by the operation code.
 */
public final class DelayedTask implements Runnable {
    public final int operation;
    public final StoppableComponent owner;
    public final long timestamp;
    public final Object payload;

    public DelayedTask(EventDatabase database, EventSession session, long timestamp) {
        this.operation = 2;
        this.payload = session;
        this.timestamp = timestamp;
        Objects.requireNonNull(database);
        owner = database;
    }

    /**
     * Pass 0 or 1 here: any other value reaches the default branch, whose cast to EventDatabase
     * fails for a TimingTracker owner.
     */
    public DelayedTask(TimingTracker view, String eventName, long timestamp, int operation) {
        this.operation = operation;
        owner = view;
        payload = eventName;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        switch (operation) {
            case 0:
                TimingTracker view = (TimingTracker) owner;
                String eventName = (String) payload;
                view.verifyState();
                Preconditions.checkNotEmpty(eventName);
                TimingMap map = view.durations;
                boolean isMapEmpty = map.isEmpty();
                long timestamp = this.timestamp;
                // An empty map means no timing is open, so this start also begins the total span
                // that case 1 logs.
                if (isMapEmpty) {
                    view.lastTimestamp = timestamp;
                }
                Integer value = (Integer) map.get(eventName);
                // A repeated start only raises the nesting count and keeps the first start time;
                // starting "a" at 1000 and again at 1500 leaves count 2 and start 1000.
                if (value != null) {
                    map.put(eventName, value.intValue() + 1);
                    return;
                }
                // At most 100 distinct names are tracked; a new name beyond that is dropped with a
                // warning, and its later end logs an error because no count exists.
                if (map.size >= 100) {
                    DiagnosticLogger logger = ((AppContext) view.context).logger;
                    AppContext.checkInitialized(logger);
                    logger.warning.log(StringDecoder.decode("vKtqg"));
                    return;
                }
                map.put(eventName, 1);
                view.startTimes.put(eventName, timestamp);
                return;

            case 1:
                view = (TimingTracker) owner;
                eventName = (String) payload;
                AppContext context = (AppContext) view.context;
                view.verifyState();
                Preconditions.checkNotEmpty(eventName);
                TimingMap countMap = view.durations;
                Integer count = (Integer) countMap.get(eventName);
                if (count != null) {
                    EventDatabase database = context.eventDatabase;
                    DiagnosticLogger logger = context.logger;
                    AppContext.checkStarted(database);
                    EventSession session = database.getSession(false);

                    int newCount = count.intValue() - 1;
                    // Example: start a at 1000, start b at 1200, end a at 1800 logs 800 for a and
                    // no total while b is open. Ending b at 2000 then logs 800 for b and a total
                    // of 1000.
                    if (newCount == 0) {
                        countMap.remove(eventName);
                        TimingMap startTimes = view.startTimes;
                        Long startTime = (Long) startTimes.get(eventName);
                        long currentTimestamp = this.timestamp;
                        if (startTime == null) {
                            AppContext.checkInitialized(logger);
                            logger.error.log(StringDecoder.decode("vKtq9"));
                        } else {
                            long duration = currentTimestamp - startTime.longValue();
                            startTimes.remove(eventName);
                            view.logNamedTime(eventName, duration, session);
                        }
                        if (countMap.isEmpty()) {
                            long totalDuration = view.lastTimestamp;
                            // 0 marks an unset span start, and resetting it after each total lets
                            // the next first start set it again.
                            if (totalDuration == 0) {
                                AppContext.checkInitialized(logger);
                                logger.error.log(StringDecoder.decode("vKtq1"));
                            } else {
                                view.logTotalTime(currentTimestamp - totalDuration, session);
                                view.lastTimestamp = 0L;
                            }
                        }
                    } else {
                        countMap.put(eventName, newCount);
                    }
                } else {
                    DiagnosticLogger logger = context.logger;
                    AppContext.checkInitialized(logger);
                    logger.error.log(eventName, StringDecoder.decode("vKtqB"));
                }
                return;

            // The session is closed at this task's timestamp and cleared from the database before
            // the client reconnects and tracking restarts.
            default:
                EventDatabase database = (EventDatabase) owner;
                database.closeSession((EventSession) payload, false, this.timestamp);
                database.session = null;
                Session client = ((AppContext) database.context).getSession();
                client.ensureConnected();
                client.startTracking();
                client.addCallback(new androidx.core.app.c_2(client, null));
        }
    }
}
