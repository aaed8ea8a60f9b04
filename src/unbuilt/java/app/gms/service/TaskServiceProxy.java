/*
 * Client-side TaskService that holds a remote IBinder and returns it from asBinder; it defines no
 * calls of its own.
 */
package app.gms.service;

import android.os.IBinder;
import android.os.IInterface;

public final class TaskServiceProxy
	implements TaskService, IInterface
{
	public final IBinder remote;

	@Override
	public IBinder asBinder() {
		return this.remote;
	}

	public TaskServiceProxy(final IBinder binder) {
		this.remote = binder;
	}
}
