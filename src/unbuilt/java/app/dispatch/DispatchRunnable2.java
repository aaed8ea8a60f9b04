/*
 * Runnable that carries one target and an int code. Its kind chooses what run does with them:
 * notify a copied list of TaskListeners, call cancel(code) on a service's e field, pass the code
 * to h0_2.b, add demand to a stream, pass a request to a listener, or retry after a random delay.
 * The target must be of the type that its kind casts to.
 */
package app.dispatch;

import androidx.work.impl.foreground.SystemForegroundService;

import com.google.android.gms.common.api.internal.h0_2;

import app.cache.NullChecks;
import app.config2.ConfigRegistry;
import app.config2.Constants;
import app.retry.RetryTarget;
import app.stream.StreamBase;
import app.stream.StreamRequester;
import app.stream.StreamState;
import app.strings.StringDecoder;
import app.transport.TransportStream;

import java.util.ArrayList;
import java.util.List;

public final class DispatchRunnable2 implements Runnable {
  public final Object target;
  public final int code;
  public final int kind;

  /**
   * kind chooses the branch in run. code is the argument passed to the target, or for kind 0 the
   * choice of listener method.
   */
  public DispatchRunnable2(Object target, int code, int kind) {
    this.kind = kind;
    this.target = target;
    this.code = code;
  }

  /**
   * Always uses kind 0 and copies the list, so later changes to the caller's list do not alter who
   * is notified.
   */
  public DispatchRunnable2(List list, int code, Throwable error) {
    this.kind = 0;
    NullChecks.checkParameter(list, StringDecoder.decrypt("QOQ"));
    this.target = new ArrayList(list);
    this.code = code;
  }

  @Override
  public final void run() {
    Constants constants;
    switch (this.kind) {
      case 0:
        {
          ArrayList targets = (ArrayList) this.target;
          int size = targets.size();
          int code = this.code;
          int i = 0;
          // Code 1 calls onEvent on every listener and any other code calls onStart. For example,
          // CallbackAdapter posts loadState 1 after a successful load, so each listener gets
          // onEvent.
          if (code != 1) {
            for (; i < size; ++i) {
              ((TaskListener)targets.get(i)).onStart();
            }
          } else {
            for (; i < size; ++i) {
              ((TaskListener)targets.get(i)).onEvent();
            }
          }
          return;
        }
      case 1:
        ((SystemForegroundService) this.target).e.cancel(this.code);
        return;
      case 2:
        ((h0_2) this.target).b(this.code);
        return;
      case 3:
        {
          StreamBase holder = (StreamBase) this.target;
          // Any throwable from the block, including a rethrown one, goes to the holder's
          // onFailure, so it does not propagate out of run; the holder must also be a
          // TransportStream.
          try {
            ConfigRegistry.enter();
            try {
              constants = ConfigRegistry.current;
              constants.getClass();
              StreamState session = holder.state;
              int count = this.code;
              session.getClass();
              // count is checked together with the message that it must be positive.
              com.facebook.imagepipeline.nativecode.b_2.f("numMessages must be > 0", count > 0);
              if (!session.isClosed()) {
                // Demand is added only while the session is open and is then flushed; for example,
                // pendingCount 3 plus count 2 gives 5.
                session.pendingCount += (long) count;
                session.flush();
              }
            } catch (Throwable error) {
              // Mirrors try-with-resources cleanup: a failure while leaving the scope is attached
              // to the original error as suppressed, not put in its place.
              try {
                ConfigRegistry.current.getClass();
              } catch (Throwable suppressed) {
                error.addSuppressed(suppressed);
              }
              throw error;
            }
            constants.getClass();
          } catch (Throwable failure) {
            ((TransportStream)holder).onFailure(failure);
          }
          return;
        }
      // The code is passed as the requested amount to the requester's listener.
      case 4:
        ((StreamRequester) this.target).listener.request(this.code);
        return;
      // Every kind above 4 or below 0 lands here; an interrupt only cuts the sleep short, and
      // retry still runs.
      default:
        {
          // random back-off of 500 to 1000 ms before retrying
          try {
            Thread.sleep((long) (Math.random() * 500.0 + 500.0));
          } catch (InterruptedException interrupted) {
          }
          ((RetryTarget) this.target).retry(this.code);
          return;
        }
    }
  }
}
