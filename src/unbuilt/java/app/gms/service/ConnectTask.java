/*
 * Connect step that runs as a TaskRunnable. Under the manager's lock, it registers the caller's
 * completion source as a pending task and arranges for the source to leave that set once
 * completed. It then increments the connection count and calls connect, which runs, queues or
 * starts a bind for the callback.
 */
package app.gms.service;

import com.google.android.gms.tasks.TaskCompletionSource;

import app.tasks2.ConnectCallback;

public final class ConnectTask
  extends TaskRunnable
{
  public final ServiceConnectionManager connection;

  public final TaskCompletionSource source;
  public final ConnectCallback connectCallback;

  public ConnectTask(
      final ServiceConnectionManager serviceConnectionManager,
      final TaskCompletionSource taskCompletionSource,
      final TaskCompletionSource taskCompletionSource2,
      final ConnectCallback connectCallback) {
    // The first source goes to TaskRunnable so that an exception thrown by execute fails it. The
    // second is the one tracked in pendingTasks.
    super(taskCompletionSource);
    this.source = taskCompletionSource2;
    this.connectCallback = connectCallback;
    this.connection = serviceConnectionManager;
  }

  @Override
  public void execute() {
    synchronized (this.connection.lock) {
      this.connection.pendingTasks.add(this.source);

      this.source.getTask().addOnCompleteListener(new TaskCompleteListener(0, this.connection, this.source));

      // This is a reference count matched by DisconnectTask's decrement. A previous value above 0
      // only logs; connect is still called.
      int old = this.connection.connectionCount.getAndIncrement();
      if (old > 0) {
        this.connection.logger.info("Already connected to the service.");
      }

      ServiceConnectionManager.connect(this.connection, this.connectCallback);
    }
  }
}
