/*
 * Installs a newly bound IAnalyticsService into the Session of a SessionConnection. In both modes,
 * under the connection's lock, the connecting flag is cleared, and unless the session is already
 * connected the service is set, the session marked active and pending work run. The two modes
 * differ in log level and text. Any mode other than 0 also shuts down and clears the session's
 * executor afterwards.
 */
package app.measurement;

import java.util.concurrent.ExecutorService;

public final class ServiceConnectedTask implements Runnable {

    public final SessionConnection connection;

    public final int mode;

    public final IAnalyticsService service;

    public ServiceConnectedTask(SessionConnection connection, IAnalyticsService service, int i) {
        this.mode = i;
        this.connection = connection;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                SessionConnection localConnection = this.connection;
                IAnalyticsService localService = this.service;
                // Synchronizing on the connection keeps the flag reset and the service install
                // together with respect to other blocks that lock the same object.
                synchronized (localConnection) {
                    localConnection.connecting = false;
                    Session session = localConnection.session;
                    // If the session is already connected, the new service is dropped and the
                    // existing one stays in place.
                    if (!session.isConnected()) {
                        Logger2 logger = ((MeasurementContext) session.context).logger;
                        MeasurementContext.checkInitialized(logger);
                        logger.verbose.log("Connected to service");
                        session.checkThread();
                        session.service = localService;
                        session.markActive();
                        // runPending is called only after the service is set and the session
                        // marked active.
                        session.runPending();
                    }
                }
                break;
            default:
                SessionConnection remoteConnection = this.connection;
                IAnalyticsService remoteService = this.service;
                synchronized (remoteConnection) {
                    remoteConnection.connecting = false;
                    Session session2 = remoteConnection.session;
                    if (!session2.isConnected()) {
                        Logger2 logger2 = ((MeasurementContext) session2.context).logger;
                        MeasurementContext.checkInitialized(logger2);
                        logger2.debug.log("Connected to remote service");
                        session2.checkThread();
                        session2.service = remoteService;
                        session2.markActive();
                        session2.runPending();
                    }
                }
                // The executor is shut down outside the lock, and also when the session was
                // already connected. A null executor is skipped, so repeated runs do nothing here.
                Session session3 = this.connection.session;
                ExecutorService scheduledExecutorService = session3.executor;
                if (scheduledExecutorService != null) {
                    scheduledExecutorService.shutdownNow();
                    session3.executor = null;
                    break;
                }
                break;
        }
    }
}
