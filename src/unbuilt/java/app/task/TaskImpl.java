/*
 * Holds a task's completion flag, result and exception behind one lock, and queues listeners until
 * the task completes. The a, b and c methods wrap a listener in a ListenerCall on the shared
 * TaskExecutors executor and pass it to enqueueListener. That method stores the listener, or
 * dispatches it at once if the task is already complete. dispatchListeners later hands each stored
 * listener to its ListenerCall and drops the list. Getters read state under the same lock, and e
 * rethrows a stored exception wrapped in a RuntimeException.
 */
package app.task;

import com.huawei.hmf.tasks.Task;

import app.concurrent.BoundedExecutor;

import java.util.ArrayList;

import app.callback.MarkerInterface;
import app.callback.OnCompleteListener2;
import app.callback.OnSuccessListener;
import app.callback.TaskExecutors;

public final class TaskImpl extends Task {
    public final Object lock = new Object();

    public ArrayList listeners = new ArrayList();

    public boolean isComplete;

    public Object result;

    public Exception exception;

    @Override
    public final TaskImpl a(OnSuccessListener listener) {
        BoundedExecutor executor = TaskExecutors.instance.executor;
        enqueueListener(new ListenerCall(executor, listener));
        return this;
    }

    @Override
    public final TaskImpl b(MarkerInterface listener) {
        BoundedExecutor executor = TaskExecutors.instance.executor;
        enqueueListener(new ListenerCall(executor, listener));
        return this;
    }

    @Override
    public final TaskImpl c(OnCompleteListener2 listener) {
        BoundedExecutor executor = TaskExecutors.instance.executor;
        enqueueListener(new ListenerCall(executor, listener));
        return this;
    }

    @Override
    public final Exception d() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public final Object e() {
        synchronized (lock) {
            if (exception != null) {
                throw new RuntimeException(exception);
            } else {
                return result;
            }
        }
    }

    @Override
    public final boolean f() {
        synchronized (lock) {
            // True only for a completed task with no exception; an incomplete task and a failed
            // task both give false.
            return isComplete && exception == null;
        }
    }

    public final void enqueueListener(ListenerCall listener) {
        boolean complete;
        synchronized (lock) {
            synchronized (lock) {
                complete = isComplete;
            }
            if (!complete) {
                listeners.add(listener);
            }
        }
        // Dispatch happens after the lock is released, so the listener is posted without holding
        // it.
        if (complete) {
            listener.dispatch(this);
        }
    }

    public final void dispatchListeners() {
        synchronized (lock) {
            ArrayList pending = listeners;
            int size = pending.size();
            // A dispatch that throws stops the loop, so later listeners are not dispatched and the
            // list is not cleared.
            for (int i = 0; i < size; i++) {
                try {
                    ((ListenerCall) pending.get(i)).dispatch(this);
                } catch (RuntimeException ex) {
                    throw ex;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            // Drops the references to the listeners that have just been dispatched.
            listeners = null;
        }
    }
}
