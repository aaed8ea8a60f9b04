/*
 * Runnable whose mode, fixed at construction, picks what to do with the payload. The modes rethrow
 * a failure, run a scheduled queue entry, hand off a stream, drain a database work queue, notify a
 * worker, report network transports to an event sink, or send a message. ScheduledTaskQueue uses
 * mode 0 on the main thread and mode 1 on its executor.
 */
package executor;

import android.net.ConnectivityManager;

import androidx.work.CoroutineWorker;

import app.measurement.MultiTypeHolder;
import app.platform.PlatformBridge;
import app.strings.StringDecoder;

import io.flutter.plugin.common.EventChannel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;

import org.apache.tika.parser.external.ExternalParser;

import plugin.database.DatabaseHandler;

import plugin.queue.WorkItem;

import network.NetworkEventSource;

import handlers.MessageHandler;

public final class DispatchRunnable implements Runnable {
  public final int mode;
  public final Object payload;

  @Override
  public final void run() {
    int i = this.mode;
    Object obj = this.payload;
    switch (i) {
      case 0:
        // Mode 0 always throws. An OutOfMemoryError is wrapped in a new OutOfMemoryError so the
        // error type survives; anything else is wrapped in a RuntimeException.
        Throwable th = (Throwable) obj;
        if (th instanceof OutOfMemoryError) {
          OutOfMemoryError outOfMemoryError = new OutOfMemoryError(StringDecoder.decrypt("vOQQV"));
          outOfMemoryError.initCause(th);
          throw outOfMemoryError;
        }
        throw new RuntimeException(StringDecoder.decrypt("vOQQA"), th);
      case 1:
        // The mode 1 payload comes from ScheduledTaskQueue.schedule: first is the task, second its
        // future, third the queue. checkThread throws unless it is called on the queue thread.
        MultiTypeHolder multiTypeHolder = (MultiTypeHolder) obj;
        ((ScheduledTaskQueue) multiTypeHolder.third).checkThread();
        // A null future means nothing runs; schedule stores null when the executor was already
        // shut down. Otherwise the entry is cancelled and then its task runs.
        if (((ScheduledFuture) multiTypeHolder.second) != null) {
          multiTypeHolder.cancelScheduledTask();
          Runnable runnable = (Runnable) multiTypeHolder.first;
          runnable.run();
          return;
        }
        return;
      case 2:
        ExternalParser.a((InputStream) obj);
        return;
      case 3:
        DatabaseHandler databaseHandler = (DatabaseHandler) obj;
        ArrayList arrayList = databaseHandler.queue;
        // Runs queued items front to back and removes each one after it runs; the loop stops once
        // activeTask is set.
        while (!arrayList.isEmpty() && databaseHandler.activeTask == null) {
          ((WorkItem) arrayList.get(0)).runnable.run();
          arrayList.remove(0);
        }
        return;
      case 4:
        CoroutineWorker.a((CoroutineWorker) obj);
        return;
      case 5:
        NetworkEventSource networkEventSource = (NetworkEventSource) obj;
        EventChannel.EventSink eventSink = networkEventSource.sink;
        ConnectivityManager connectivityManager = (ConnectivityManager) networkEventSource.connectivity.manager;
        eventSink.success(PlatformBridge.getTransportNames(connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())));
        return;
      // Any mode outside 0 to 5 sends message 1 to a MessageHandler payload.
      default:
        ((MessageHandler) obj).sendEmptyMessage(1);
        return;
    }
  }

  public DispatchRunnable(Object obj, int i) {
    this.mode = i;
    this.payload = obj;
  }
}
