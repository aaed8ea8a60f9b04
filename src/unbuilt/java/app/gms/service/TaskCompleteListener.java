/*
 * Completion listener whose kind picks its job. Kinds 0 and 1 remove the given completion source
 * from a manager's tracked set under that manager's lock, for ServiceConnectionManager and
 * ServiceBinder respectively. A finished task is then not failed again on disconnect or binder
 * death. Any other kind stores a successful Location result in an AtomicReference and counts the
 * latch down.
 */
package app.gms.service;

import android.location.Location;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import connection.ServiceBinder;

public final class TaskCompleteListener implements OnCompleteListener
{
	public final Object first;
	public final Object second;
	public final int kind;

	public TaskCompleteListener(final int type, final Object o1, final Object o2) {
		this.kind = type;
		this.first = o1;
		this.second = o2;
	}

	@Override
	public void onComplete(final Task task) {
		switch (this.kind) {
			case 0 -> {
				ServiceConnectionManager mgr = (ServiceConnectionManager) this.first;
				TaskCompletionSource tcs = (TaskCompletionSource) this.second;
				synchronized (mgr.lock) {
					mgr.pendingTasks.remove(tcs);
				}
			}
			case 1 -> {
				ServiceBinder mgr = (ServiceBinder) this.first;
				TaskCompletionSource tcs = (TaskCompletionSource) this.second;
				synchronized (mgr.lock) {
					mgr.tasks.remove(tcs);
				}
			}
			default -> {
				// The latch is counted down even on failure so that a waiting thread resumes. In
				// that case the reference stays unset.
				if (task.isSuccessful()) {
					((AtomicReference) this.first).set((Location) task.getResult());
				}
				((CountDownLatch) this.second).countDown();
			}
		}
	}
}
