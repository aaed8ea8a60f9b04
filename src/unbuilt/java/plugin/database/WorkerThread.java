/*
 * Owns a named HandlerThread at a set priority. Under the object's lock, startThread starts the
 * thread and builds a Handler on its looper, so handler is null until then. The thread must be
 * started first, because getLooper needs a live thread.
 */
package plugin.database;

import android.os.Handler;
import android.os.HandlerThread;

public final class WorkerThread {
  public final int priority;
  public final String name;
  public Handler handler;
  public HandlerThread thread;
  public io.flutter.plugins.firebase.core.c_2 listener;
  public PendingTask pendingTask;

  public WorkerThread(String name, int priority) {
    this.name = name;
    this.priority = priority;
  }

  public final synchronized void startThread(io.flutter.plugins.firebase.core.c_2 listener) {
    HandlerThread thread = new HandlerThread(this.name, this.priority);
    this.thread = thread;
    thread.start();
    this.handler = new Handler(thread.getLooper());
    this.listener = listener;
  }
}
