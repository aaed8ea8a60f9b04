/*
 * Runnable base that runs a subclass's execute step and sends any exception it throws to an
 * optional task completion source. The no-argument constructor leaves that source null, so a
 * failure in such a task is swallowed without a trace.
 */
package app.connect2;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskRunnable implements Runnable {
    private final TaskCompletionSource completionSource;

    public TaskRunnable() {
        this.completionSource = null;
    }

    public abstract void execute();

    public void onFailure(Exception exc) {
        TaskCompletionSource taskCompletionSource = this.completionSource;
        if (taskCompletionSource != null) {
            // trySetException does not change a task that has already completed, so a late failure
            // cannot overwrite an earlier result.
            taskCompletionSource.trySetException(exc);
        }
    }

    public final TaskCompletionSource getCompletionSource() {
        return this.completionSource;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            onFailure(e);
        }
    }

    public TaskRunnable(TaskCompletionSource taskCompletionSource) {
        this.completionSource = taskCompletionSource;
    }
}
