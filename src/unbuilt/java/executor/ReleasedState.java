/*
 * Shared marker state: drain switches TaskGate to it, and submit then throws.
 */
package executor;

public final class ReleasedState implements ExecutionState {

  public static final ReleasedState INSTANCE = new ReleasedState();
}
