/*
 * Creates threads that all carry one fixed name, and the constructor used decides their settings.
 */
package app.dispatch;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
  public final String threadName;
  public final int mode;

  public NamedThreadFactory(String threadName) {
    this.mode = 0;
    this.threadName = threadName;
  }

  public NamedThreadFactory(String threadName, AtomicInteger counter) {
    this.mode = 1;
    this.threadName = threadName;
  }

  @Override
  public final Thread newThread(Runnable runnable) {
    Thread thread;
    
    // Mode 0, from the one-argument constructor, gives threads at priority 10
    // (Thread.MAX_PRIORITY). Any other mode gives daemon threads that keep the priority inherited
    // from the creating thread.
    switch (this.mode) {
      case 0:
        {
          thread = new Thread(runnable, this.threadName);
          thread.setPriority(10);
          return thread;
        }
      default:
        {
          thread = new Thread(runnable, this.threadName);
          thread.setDaemon(true);
          return thread;
        }
    }
  }
}
