/*
 * Wraps another a_2 callback. Whichever of t or u fires, the delegate runs first and the executor
 * is then shut down, even when the delegate throws.
 */
package app.dispatch;

import java.util.concurrent.ThreadPoolExecutor;

public final class EmojiFontCallback extends android.support.v4.media.session.a_2 {
  public final android.support.v4.media.session.a_2 delegate;
  public final ThreadPoolExecutor executor;

  public EmojiFontCallback(android.support.v4.media.session.a_2 delegate, ThreadPoolExecutor executor) {
    super(0);
    this.delegate = delegate;
    this.executor = executor;
  }

  @Override
  public final void t(Throwable error) {
    ThreadPoolExecutor executor = this.executor;
    try {
      this.delegate.t(error);
    } finally {
      // shutdown refuses new tasks but lets tasks already queued finish.
      executor.shutdown();
    }
  }

  @Override
  public final void u(com.google.firebase.messaging.z_2 session) {
    ThreadPoolExecutor executor = this.executor;
    try {
      this.delegate.u(session);
    } finally {
      executor.shutdown();
    }
  }
}
