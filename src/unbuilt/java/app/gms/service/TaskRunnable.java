/*
 * Runnable base whose run calls execute and passes any Exception it throws to the completion
 * source, if one was given. With the no-argument constructor, such exceptions are dropped.
 */
package app.gms.service;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskRunnable implements Runnable
{
	public abstract void execute();

	public final TaskCompletionSource completionSource;

	public TaskRunnable() {
		this.completionSource = null;
	}

	public TaskRunnable(final TaskCompletionSource taskCompletionSource) {
		this.completionSource = taskCompletionSource;
	}

	@Override
	public final void run() {
		try {
			execute();
		} catch (final Exception e) {
			final TaskCompletionSource taskSource = completionSource;
			if (taskSource != null) {
				taskSource.trySetException(e);
			}
		}
	}
}
