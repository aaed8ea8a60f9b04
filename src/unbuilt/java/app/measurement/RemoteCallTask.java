/*
 * Runs one call on a Session's RemoteService, with callback's EventParams as the argument. Each
 * action first reads session.service and, when it is null, logs and returns without completing the
 * session. A successful call is followed by session.complete(). On RemoteException the error is
 * logged and complete() is skipped, except for action 0, which completes either way. Action 1 also
 * flushes the router and dispatches the params through the session.
 */
package app.measurement;

import android.os.RemoteException;
import app.strings.StringDecoder;
import java.util.Objects;

/**
 * Runs one remote service call, chosen by the action code.
 */
public final class RemoteCallTask implements Runnable {
    public final int action;
    public final Session client;
    public final EventParams callback;

    /**
     * Fixes action 4, so run takes the default branch and calls logTransaction; only this
     * constructor rejects a null client.
     */
    public RemoteCallTask(Session client, EventParams callback) {
        this.action = 4;
        this.callback = callback;
        Objects.requireNonNull(client);
        this.client = client;
    }

    /**
     * Actions 0 to 3 call uploadEvent, sendBatch, setConsent and setUserProperty, and any other
     * value calls logTransaction. A null session fails with a NullPointerException once run reads
     * its service.
     */
    public RemoteCallTask(Session session, EventParams callback, int action) {
        this.action = action;
        this.callback = callback;
        this.client = session;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                Session session = this.client;
                RemoteService client = session.service;
                AppContext context = (AppContext) session.context;
                if (client == null) {
                    DiagnosticLogger logger = context.logger;
                    AppContext.checkInitialized(logger);
                    logger.error.log(StringDecoder.decode("vKtwE"));
                    return;
                }
                try {
                    client.uploadEvent(this.callback);
                } catch (RemoteException e) {
                    DiagnosticLogger logger = context.logger;
                    AppContext.checkInitialized(logger);
                    logger.error.log(e, StringDecoder.decode("vKtwC"));
                }
                // Placed after the catch, so the session completes even when the upload threw.
                session.complete();
                return;

            case 1:
                session = this.client;
                client = session.service;
                context = (AppContext) session.context;
                if (client == null) {
                    DiagnosticLogger logger = context.logger;
                    AppContext.checkInitialized(logger);
                    logger.error.log(StringDecoder.decode("vKtwR"));
                    return;
                }
                try {
                    EventParams params = this.callback;
                    Config config = context.config;
                    FlagValue flag = AppSettings.falseFlagEleven;
                    // When the flag resolves true, params are dispatched before the batch as well
                    // as after it.
                    if (config.resolveFlag(null, flag)) {
                        session.dispatch(client, null, params);
                    }
                    client.sendBatch(params);
                    // The flush, the final dispatch and complete() all follow sendBatch, so a
                    // RemoteException from sendBatch skips all three.
                    context.getRouter().flush();
                    context.config.resolveFlag(null, flag);
                    session.dispatch(client, null, params);
                    session.complete();
                } catch (RemoteException e2) {
                    DiagnosticLogger logger = context.logger;
                    AppContext.checkInitialized(logger);
                    logger.error.log(e2, StringDecoder.decode("vKtwL"));
                }
                return;

            case 2:
                session = this.client;
                client = session.service;
                context = (AppContext) session.context;
                if (client == null) {
                    DiagnosticLogger logger = context.logger;
                    AppContext.checkInitialized(logger);
                    // A missing service is logged as a warning for this action, where the other
                    // actions log an error.
                    logger.warning.log(StringDecoder.decode("vKtwT"));
                    return;
                }
                try {
                    client.setConsent(this.callback);
                    session.complete();
                } catch (RemoteException e3) {
                    DiagnosticLogger logger = context.logger;
                    AppContext.checkInitialized(logger);
                    logger.error.log(e3, StringDecoder.decode("vKtwq"));
                }
                return;

            case 3:
                session = this.client;
                client = session.service;
                context = (AppContext) session.context;
                if (client == null) {
                    DiagnosticLogger logger = context.logger;
                    AppContext.checkInitialized(logger);
                    logger.error.log(StringDecoder.decode("vKtwi"));
                    return;
                }
                try {
                    client.setUserProperty(this.callback);
                    session.complete();
                } catch (RemoteException e4) {
                    DiagnosticLogger logger = context.logger;
                    AppContext.checkInitialized(logger);
                    logger.error.log(e4, StringDecoder.decode("vKtwh"));
                }
                return;

            default:
                session = this.client;
                client = session.service;
                context = (AppContext) session.context;
                if (client == null) {
                    DiagnosticLogger logger = context.logger;
                    AppContext.checkInitialized(logger);
                    logger.error.log(StringDecoder.decode("vKtwx"));
                    return;
                }
                try {
                    client.logTransaction(this.callback);
                    session.complete();
                } catch (RemoteException e5) {
                    DiagnosticLogger logger = context.logger;
                    AppContext.checkInitialized(logger);
                    logger.error.log(e5, StringDecoder.decode("vKtwp"));
                }
        }
    }
}
