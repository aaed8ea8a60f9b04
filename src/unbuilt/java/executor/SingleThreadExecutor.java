/*
 * Owns the thread and pool behind ScheduledTaskQueue. The constructor builds a named daemon thread
 * around a LatchedThreadFactory and gives that factory to a one-thread ShutdownAwareExecutor, so
 * the pool's worker runs on this exact thread. Exceptions that escape the thread go to
 * UncaughtHandler, and task failures go to afterExecute; both end in the queue's abort. execute
 * and ScheduledTaskQueue.schedule both lock this object around the shutdown check.
 */
package executor;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.strings.StringDecoder;
import app.util.FirestoreLogger;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Executor that runs tasks on one daemon thread; tasks are dropped once it is shut down.
 */
public final class SingleThreadExecutor implements Executor {

  public final ShutdownAwareExecutor pool;
  public final Thread thread;
  public final ScheduledTaskQueue owner;
  public boolean shutdown;

  public SingleThreadExecutor(ScheduledTaskQueue queue) {
    owner = queue;
    LatchedThreadFactory executorIsReady = new LatchedThreadFactory(this);
    thread = Executors.defaultThreadFactory().newThread(executorIsReady);
    thread.setName(StringDecoder.decrypt("vOQQh"));
    thread.setDaemon(true);
    thread.setUncaughtExceptionHandler(new UncaughtHandler(this));
    pool = new ShutdownAwareExecutor(this, executorIsReady);
    pool.setKeepAliveTime(3, TimeUnit.SECONDS);
    shutdown = false;
  }

  public final Task submit(Callable task) {
    final TaskCompletionSource tcs = new TaskCompletionSource();
    try {
      execute(new io.flutter.plugins.firebase.core.c_2(16, tcs, task, false));
    } catch (RejectedExecutionException e) {
      FirestoreLogger.log(
          2, ScheduledTaskQueue.class.getSimpleName(), StringDecoder.decrypt("vOQQT"), new Object[0]);
    }
    return tcs.getTask();
  }

  @Override
  public final synchronized void execute(Runnable task) {
    if (!shutdown) {
      pool.execute(task);
    }
  }
}
