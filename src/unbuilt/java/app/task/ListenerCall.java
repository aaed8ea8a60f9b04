/*
 * Wraps one task listener with the executor it runs on, plus a mode, set by the constructor used,
 * that decides whether dispatch posts the listener. dispatch takes the task and, when the mode's
 * condition holds, submits a TaskRunnable tagged 1, 2 or 3 by mode.
 */
package app.task;

import app.concurrent.BoundedExecutor;

import app.thread.TaskRunnable;

import java.util.concurrent.Executor;

import app.callback.MarkerInterface;
import app.callback.OnCompleteListener2;
import app.callback.OnSuccessListener;

public final class ListenerCall {
    public final Object listener;
    public final Object lock;
    /**
     * 0 for an OnCompleteListener2, 1 for a MarkerInterface, 2 for an OnSuccessListener; fixed by
     * whichever constructor was used.
     */
    public final int mode;
    public final Executor executor;

    public ListenerCall(BoundedExecutor executor, MarkerInterface listener) {
        this.mode = 1;
        this.lock = new Object();
        this.listener = listener;
        this.executor = executor;
    }

    public ListenerCall(Executor executor, OnCompleteListener2 listener) {
        this.mode = 0;
        this.lock = new Object();
        this.listener = listener;
        this.executor = executor;
    }

    public ListenerCall(BoundedExecutor executor, OnSuccessListener listener) {
        this.mode = 2;
        this.lock = new Object();
        this.listener = listener;
        this.executor = executor;
    }

    public final void dispatch(TaskImpl task) {
        switch (this.mode) {
            case 0:
                // always runs
                executor.execute(new TaskRunnable(1, this, task, false));
                return;
            case 1:
                // runs only when the task did not succeed
                if (!task.f()) {
                    executor.execute(new TaskRunnable(2, this, task, false));
                }
                return;
            default:
                // runs only when the task succeeded
                if (task.f()) {
                    executor.execute(new TaskRunnable(3, this, task, false));
                }
                return;
        }
    }
}
