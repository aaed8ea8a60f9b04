/*
 * Counts submitted tasks and holds a zero-permit semaphore that TaskGate.drain acquires once per
 * pending task.
 */
package executor;

import java.util.concurrent.Semaphore;

public final class AwaitingState implements ExecutionState {

  public final Semaphore semaphore = new Semaphore(0);
  public int pendingCount;
}
