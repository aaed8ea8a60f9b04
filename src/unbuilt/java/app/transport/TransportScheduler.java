/*
 * Holds the executor and collaborators an event scheduler works with, each set once through the
 * constructor, plus a logger shared by all instances.
 */
package app.transport;

import app.dispatch.WorkDispatcher;
import app.support.SyncGuard;

import backends.BackendLookup;

import events.EventRepository;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import runtime.TransportCore;

public final class TransportScheduler implements EventScheduler {
    /**
     * Named after TransportCore rather than this class, so its records appear under that logger
     * name.
     */
    public static final Logger logger = Logger.getLogger(TransportCore.class.getName());
    public final Executor executor;
    public final BackendLookup eventStore;
    public final WorkDispatcher schemaGuard;
    public final EventRepository clock;
    public final SyncGuard wallClock;

    public TransportScheduler(Executor executor, BackendLookup eventStore, WorkDispatcher schemaGuard, EventRepository clock, SyncGuard wallClock) {
        this.executor = executor;
        this.eventStore = eventStore;
        this.schemaGuard = schemaGuard;
        this.clock = clock;
        this.wallClock = wallClock;
    }
}
