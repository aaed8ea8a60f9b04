/*
 * Runs when a remote binder dies, and kind selects the owner to clean up: 0 for a
 * ServiceConnectionManager, any other value for a ServiceBinder. Both branches log, fail every
 * queued request with a RemoteException whose message is the owner's name plus a fixed suffix, and
 * empty the queue. Then, under the owner's lock, they fail the remaining tracked tasks.
 */
package app.gms.service;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import connection.RemoteTask;
import connection.ServiceBinder;

import app.strings.StringDecoder;

public final class BinderDeathRecipient implements IBinder.DeathRecipient
{
	public final Object target;
	public final int kind;

	public BinderDeathRecipient(final Object o, final int type) {
		this.kind = type;
		this.target = o;
	}

	@Override
	public void binderDied() {
		switch (this.kind) {
			case 0 -> {
				ServiceConnectionManager self = (ServiceConnectionManager) this.target;
				self.logger.info(StringDecoder.decrypt("vONU"));
				if (self.owner.get() != null) {
					throw new ClassCastException();
				}
				self.logger.info(StringDecoder.decrypt("vONf"), new Object[] { self.threadName });
				// A queued TaskRunnable without a completion source is skipped, so its caller gets
				// no failure from this loop.
				for (Object item : self.pendingRequests) {
					TaskRunnable req = (TaskRunnable) item;
					String msg = String.valueOf(self.threadName);
					String suffix = StringDecoder.decrypt("vONY");
					RemoteException error = new RemoteException(msg.concat(suffix));
					TaskCompletionSource taskSource = req.completionSource;
					if (taskSource != null) {
						taskSource.trySetException(error);
					}
				}
				// The list is cleared only after the loop, so it is never modified while it is
				// being iterated.
				self.pendingRequests.clear();
				synchronized (self.lock) {
					self.failPendingRequests();
				}
			}
			default -> {
				ServiceBinder self = (ServiceBinder) this.target;
				self.logger.logInfo(StringDecoder.decrypt("vONu"));
				if (self.listenerRef.get() != null) {
					throw new ClassCastException();
				}
				self.logger.logInfo(StringDecoder.decrypt("vONr"), new Object[] { self.name });
				// Here each failure goes through the RemoteTask's own onFailure, not through a
				// completion source.
				for (Object item : self.pending) {
					RemoteTask req = (RemoteTask) item;
					String msg = String.valueOf(self.name);
					String suffix = StringDecoder.decrypt("vONc");
					req.onFailure(new RemoteException(msg.concat(suffix)));
				}
				self.pending.clear();
				synchronized (self.lock) {
					self.failAll();
				}
			}
		}
	}
}
