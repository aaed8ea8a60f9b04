package executor;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Single-thread scheduled pool of a {@link SingleThreadExecutor}; any failure of a task is
 * reported to the owning {@link ScheduledTaskQueue}.
 */
public final class ShutdownAwareExecutor extends ScheduledThreadPoolExecutor implements AutoCloseable {

  public final SingleThreadExecutor owner;

  public ShutdownAwareExecutor(
      SingleThreadExecutor queue,
      LatchedThreadFactory threadFactory) {
    // 将核心线程池corePoolSize设置为1
    super(1, threadFactory);
    owner = queue;
  }

  @Override
  public final void afterExecute(Runnable runnable, Throwable wrappedThrowable) {
    super.afterExecute(runnable, wrappedThrowable);
    Throwable throwable = wrappedThrowable;
    // Tasks from submit or schedule keep their failure inside the Future, so it is read back here.
    // Only finished futures are queried, so get never blocks.
    if (wrappedThrowable == null && (runnable instanceof Future<?>)) {
      Future<?> future = (Future<?>) runnable;
      try {
        if (future.isDone()) {
          future.get();
        }
      } catch (CancellationException e) {
        // Cancelled tasks are ignored.
      } catch (ExecutionException e) {
        throwable = e.getCause();
      } catch (InterruptedException e) {
        // Preserve the interrupt status.
        Thread.currentThread().interrupt();
      }
    }
    // Any failure, whether direct or unwrapped, shuts the whole queue down.
    if (throwable != null) {
      owner.owner.abort(throwable);
    }
  }

  /**
   * Shuts the pool down and waits for running tasks to finish. An interrupt while waiting forces
   * an immediate shutdown and is restored on the current thread afterwards.
   */
  @Override
  public final void close() {
    if ((java.util.concurrent.ExecutorService) this != ForkJoinPool.commonPool()) {
      boolean interrupted = false;
      if (!isTerminated()) {
        shutdown();
        while (true) {
          try {
            // Waits in one-day slices until termination. The first interrupt switches to
            // shutdownNow; later ones only loop again.
            if (awaitTermination(1, TimeUnit.DAYS)) {
              break;
            }
          } catch (InterruptedException e) {
            if (!interrupted) {
              shutdownNow();
              interrupted = true;
            }
          }
        }
      }
      if (interrupted) {
        Thread.currentThread().interrupt();
      }
    }
  }
}
