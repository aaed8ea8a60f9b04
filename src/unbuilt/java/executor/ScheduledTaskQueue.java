package executor;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.measurement.o4_2;
import com.google.android.gms.tasks.Task;

import app.measurement.MultiTypeHolder;
import app.strings.StringDecoder;

import callables.RunnableCallable;

import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Task queue backed by a single daemon thread. A failing task shuts the queue down and the
 * failure is rethrown on the main thread.
 */
public final class ScheduledTaskQueue {
  /** Keys whose tasks are scheduled without delay. */
  public final ArrayList immediate = new ArrayList();
  /** Entries of all scheduled tasks. */
  public final ArrayList scheduled = new ArrayList();
  /** An underlying executor that does the actual work.*/
  public final SingleThreadExecutor executor;

  public ScheduledTaskQueue() {
    executor = new SingleThreadExecutor(this);
  }

  /** Returns a task that represents the execution of the provided runnable. */
  public final Task submit(Runnable task) {
    return executor.submit(new RunnableCallable(task, 5));
  }

  public final MultiTypeHolder schedule(
      ScheduleKey scheduleKey, long delay, Runnable task) {
    // Keys listed in immediate override the requested delay with zero.
    if (immediate.contains(scheduleKey)) {
      delay = 0;
    }
    System.currentTimeMillis();
    MultiTypeHolder entry = new MultiTypeHolder(this, task);
    SingleThreadExecutor executor = this.executor;
    DispatchRunnable dispatch = new DispatchRunnable(entry, 1);
    ScheduledFuture future;
    // Checked under the executor's lock so it cannot interleave with execute. A shut-down queue
    // gives a null future, and the entry is still recorded.
    synchronized (executor) {
      if (!executor.shutdown) {
        future = executor.pool.schedule(dispatch, delay, TimeUnit.MILLISECONDS);
      } else {
        future = null;
      }
    }
    entry.second = future;
    scheduled.add(entry);
    return entry;
  }

  /**
   * Stops the pool at once, then posts the failure to the main looper, where it is rethrown as an
   * uncaught exception.
   */
  public final void abort(Throwable throwable) {
    executor.pool.shutdownNow();
    new Handler(Looper.getMainLooper())
            .post(new DispatchRunnable(throwable, 0));
  }

  /**
   * Fails unless called on the queue's own thread; args carries both threads' names and ids for
   * the message.
   */
  public final void checkThread() {
    Thread thread = Thread.currentThread();
    Thread queueThread = executor.thread;
    if (queueThread != thread) {
      Object[] args = {queueThread.getName(),
              executor.thread.getId(),
              thread.getName(),
              thread.getId()};
      o4_2.h(StringDecoder.decrypt("vOQQF"), args);
      throw null;
    }
  }
}
