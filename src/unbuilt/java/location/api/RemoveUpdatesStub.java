package location.api;

import com.google.android.gms.tasks.TaskCompletionSource;

import taskutil.TaskUtils;

/**
 * Completes a task with {@code true} once the service reports back.
 */
public final class RemoveUpdatesStub extends LocationCallbackStub {

    public final TaskCompletionSource taskSource;

    public RemoveUpdatesStub(TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public final void onUpdate(NotificationParcel notification) {
        // Completes with true on success, whatever else the notification carries.
        TaskUtils.setTaskResult(notification.status, Boolean.TRUE, taskSource);
    }

    /**
     * Does nothing.
     */
    @Override
    public final void onFlush() {}
}
