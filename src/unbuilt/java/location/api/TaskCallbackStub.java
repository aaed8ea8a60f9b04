/*
 * Completes a task from the service's Status and passes flushes on to a stub. onUpdate hands the
 * Status with a null value to TaskUtils.setTaskResult, and onFlush calls the delegate's flush
 * method.
 */
package location.api;

import com.google.android.gms.tasks.TaskCompletionSource;

import binder.ParcelStub;
import taskutil.TaskUtils;

public final class TaskCallbackStub extends LocationCallbackStub {

    public final int requestCode;
    public final TaskCompletionSource taskSource;
    public final ParcelStub delegate;

    public TaskCallbackStub(TaskCompletionSource taskSource, ParcelStub delegate,
            int i) {
        this.requestCode = i;
        this.taskSource = taskSource;
        this.delegate = delegate;
    }

    @Override
    public final void onUpdate(NotificationParcel locationParcel){
        switch(requestCode) {
            default:
                TaskUtils.setTaskResult(locationParcel.status, null, taskSource);
                break;
            case 0:
                TaskUtils.setTaskResult(locationParcel.status, null, taskSource);
                break;
        }
    }

    @Override
    public final void onFlush() {
        // A request code of 0 expects a LocationResultStub delegate and any other code a
        // LocationListenerStub; a mismatched delegate throws ClassCastException.
        // LocationUpdatesCall passes 1.
        switch(requestCode) {
            default:
                ((LocationListenerStub) delegate).notifyFlush();
                break;
            case 0:
                ((LocationResultStub) delegate).dispatchNotification();
                break;
        }
    };
}
