/*
 * Queue contract with start and stop; post bundles the callback and a holder for the handler, null
 * when absent, into a PendingTask.
 */
package plugin.database;

import app.ui.TypedDelegate;

public interface TaskQueue {
    void enqueue(PendingTask task);

    default void post(DatabaseHandler handler, Runnable callback) {
        TypedDelegate holder = (handler == null)
                ? null
                : new TypedDelegate(handler, 8);
        enqueue(new PendingTask(holder, callback));
    }

    void start();

    void stop();
}
