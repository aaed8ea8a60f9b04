/*
 * Task posted to a manager's handler that records a caller's completion source and then runs,
 * queues, or starts a bind for the pending work. Recording the source and the connect-or-queue
 * decision both happen under the manager's lock, so concurrent posts see a consistent task set.
 */
package app.connect2;

import com.google.android.gms.tasks.TaskCompletionSource;

import app.gms.service.TaskCompleteListener;

public final class ConnectTask extends TaskRunnable {
    public final TaskCompletionSource task;
    public final TaskRunnable pending;
    public final ServiceConnectionManager manager;

    public ConnectTask(ServiceConnectionManager serviceConnectionManager, TaskCompletionSource taskCompletionSource, TaskCompletionSource taskCompletionSource2, TaskRunnable taskRunnable2) {
        // The runnable's own completion source becomes this task's failure target, so an exception
        // in execute fails that source.
        super(taskCompletionSource);
        this.task = taskCompletionSource2;
        this.pending = taskRunnable2;
        this.manager = serviceConnectionManager;
    }

    @Override // app.connect2.TaskRunnable
    public final void execute() {
        synchronized (this.manager.lock) {
            ServiceConnectionManager serviceConnectionManager = this.manager;
            TaskCompletionSource taskCompletionSource = this.task;
            serviceConnectionManager.tasks.add(taskCompletionSource);
            // A completion listener is attached to the caller's task and given both the manager
            // and the source.
            taskCompletionSource.getTask().addOnCompleteListener(new TaskCompleteListener(1, serviceConnectionManager, taskCompletionSource));
            // getAndIncrement returns the old count, so every call after the first logs the
            // message; for example, the second call sees 1.
            if (this.manager.connectionCount.getAndIncrement() > 0) {
                this.manager.logger.logInfo("Already connected to the service.");
            }
            ServiceConnectionManager.connectOrQueue(this.manager, this.pending);
        }
    }
}
