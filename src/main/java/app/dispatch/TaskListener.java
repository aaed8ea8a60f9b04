/*
 * Listener with an optional no-op onStart and a required onEvent.
 */
package app.dispatch;

public abstract class TaskListener {
  public void onStart() {
  }

  public abstract void onEvent();
}
