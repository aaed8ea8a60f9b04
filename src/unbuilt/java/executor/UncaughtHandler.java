/*
 * Sends exceptions that escape the executor thread to the owning queue's abort, which stops the
 * pool.
 */
package executor;

public final class UncaughtHandler implements Thread.UncaughtExceptionHandler {

  public final SingleThreadExecutor owner;

  public UncaughtHandler(SingleThreadExecutor queue) {
    owner = queue;
  }

  @Override
  public final void uncaughtException(Thread thread, Throwable t) {
    owner.owner.abort(t);
  }
}
