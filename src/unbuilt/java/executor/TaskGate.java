package executor;

import dispatch.ExecutorAdapter;
import dispatch.ExecutorDispatcher;
import dispatch.TaskDispatcher;

import scheduling.IoScheduler;

import app.strings.StringDecoder;

import java.util.concurrent.Executor;

/**
 * Runs tasks on a shared pool and lets the caller wait, once, for every task submitted before
 * that point.
 */
public final class TaskGate {

  public static final Executor EXECUTOR;

  static {
    // Parallelism equals the CPU count, but never below 2, so a single-core device still runs two
    // tasks.
    int cpus = Runtime.getRuntime().availableProcessors();
    if (cpus < 2) cpus = 2;
    final TaskDispatcher taskDispatcher =
        IoScheduler.INSTANCE.limitParallelism(cpus, StringDecoder.decrypt("vOQQx"));
    ExecutorDispatcher dispatcher = null;
    // Reuses the dispatcher's own executor when it exposes one; otherwise the dispatcher is
    // wrapped in an adapter.
    if (taskDispatcher instanceof ExecutorDispatcher) {
      dispatcher = (ExecutorDispatcher) taskDispatcher;
    }
    Executor executor;
    if (dispatcher == null || (executor = dispatcher.getExecutor()) == null) {
      executor = new ExecutorAdapter(taskDispatcher);
    }
    EXECUTOR = executor;
  }

  public ExecutionState state = new AwaitingState();

  /** Counts the task as pending and runs it on the shared executor. */
  public final void submit(Runnable operation) {
    // Counting happens before execution, so drain cannot miss a task that finishes quickly.
    final ExecutionState current = state;
    if (current instanceof AwaitingState) {
      AwaitingState awaiting = (AwaitingState) current;
      ++awaiting.pendingCount;
    } else {
      throw new IllegalStateException(StringDecoder.decrypt("vOQQi"));
    }
    EXECUTOR.execute(
        new io.flutter.plugins.firebase.core.c_2(17, operation, current));
  }

  /** Switches to the released state and waits until all pending tasks have finished. */
  public final void drain() {
    try {
      final ExecutionState current = state;
      if (current instanceof AwaitingState) {
        // The state changes before waiting, so later submits are rejected and the count read next
        // is final.
        state = ReleasedState.INSTANCE;
        AwaitingState awaiting = (AwaitingState) current;
        // With zero pending tasks this acquires nothing and returns at once.
        awaiting.semaphore.acquire(awaiting.pendingCount);
      } else {
        throw new IllegalStateException(StringDecoder.decrypt("vOQQp"));
      }
    } catch (InterruptedException e) {
      // The InterruptedException escapes unchanged even though drain declares no checked
      // exception.
      throw sneakyThrow(e);
    }
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
