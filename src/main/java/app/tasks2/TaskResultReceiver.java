/*
 * Completes a Play services task with a null result whenever any result is delivered, ignoring the
 * result code and bundle.
 */
package app.tasks2;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskResultReceiver extends ResultReceiver {

  public final TaskCompletionSource taskSource;

  public TaskResultReceiver(Handler handler, TaskCompletionSource taskSource) {
    super(handler);
    this.taskSource = taskSource;
  }

  @Override
  public final void onReceiveResult(int resultCode, Bundle resultData) {
    // trySetResult returns false rather than throwing if the task is already complete, so repeated
    // deliveries are harmless.
    taskSource.trySetResult(null);
  }
}
