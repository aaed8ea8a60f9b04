/*
 * Joins a pre-built thread to a pool. SingleThreadExecutor makes this object both the thread's
 * body and the pool's factory. newThread stores the pool's worker, opens the latch and returns
 * that same thread. run waits on the latch, then runs the worker.
 */
package executor;

import com.google.android.gms.internal.measurement.o4_2;

import app.strings.StringDecoder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadFactory;

public final class LatchedThreadFactory implements Runnable, ThreadFactory {
  public Runnable task;
  public final SingleThreadExecutor owner;
  public final CountDownLatch ready;

  public LatchedThreadFactory(SingleThreadExecutor queue) {
    owner = queue;
    ready = new CountDownLatch(1);
  }

  @Override
  public final Thread newThread(Runnable newTask) {
    o4_2.m(task == null, StringDecoder.decrypt("vOQQ"));
    task = newTask;
    ready.countDown();
    return owner.thread;
  }

  /** Waits until the pool has handed over its task, then runs it. */
  @Override
  public final void run() {
    try {
      ready.await();
    } catch (InterruptedException e) {
      // An interrupt while waiting is restored on the thread, and run still goes on to run the
      // task.
      Thread.currentThread().interrupt();
    }
    task.run();
  }
}
