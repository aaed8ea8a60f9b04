/*
 * Manages one bound-service connection and the callbacks waiting on it. connect runs a callback at
 * once when a service is set and bound is false. It queues the callback in pendingRequests while a
 * bind is in flight, and otherwise starts a new bind. ConnectTask, DisconnectTask,
 * TaskCompleteListener and BinderDeathRecipient all update these same fields, and the code shown
 * guards pendingTasks with lock. Handlers come from a static map keyed by thread name, so managers
 * with equal names post to one HandlerThread.
 */
package app.gms.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import errors.ServiceException;

import callbacks.ServiceConnectionAdapter;

import app.tasks2.ConnectCallback;

import app.strings.StringDecoder;

public final class ServiceConnectionManager
{
	public final WeakReference owner;
	public final Intent bindIntent;
	/**
	 * Set when a bind starts and reset on bind failure or unbind; while it is set, connect queues
	 * callbacks instead of running them.
	 */
	public boolean bound;
	public ServiceConnectionAdapter serviceConnection;
	public TaskService service;
	public final BinderDeathRecipient deathRecipient;
	public final AtomicInteger connectionCount;
	public static final HashMap handlerThreads;
	public final String threadName;
	public final Object lock;
	public final Context context;
	public final TagLogger logger;
	public final ArrayList pendingRequests;
	public final HashSet pendingTasks;

	static {
		handlerThreads = new HashMap();
	}

	public ServiceConnectionManager(Context ctx, TagLogger logger, Intent intent) {
		this.pendingRequests = new ArrayList();
		this.pendingTasks = new HashSet();
		this.lock = new Object();
		this.deathRecipient = new BinderDeathRecipient(this, 0);
		this.connectionCount = new AtomicInteger(0);
		this.context = ctx;
		this.logger = logger;
		this.threadName = StringDecoder.decrypt("vONx");
		this.bindIntent = intent;
		this.owner = new WeakReference(null);
	}

	/**
	 * Lazily starts one HandlerThread per thread name at priority 10 and caches a Handler on its
	 * looper. Locking the shared map means concurrent first calls start only one thread.
	 */
	public final Handler getHandler() {
		HashMap handlers = handlerThreads;
		synchronized (handlers) {
			if (!handlers.containsKey(this.threadName)) {
				HandlerThread ht = new HandlerThread(this.threadName, 10);
				ht.start();
				Handler h = new Handler(ht.getLooper());
				handlers.put(this.threadName, h);
			}
			return (Handler) handlers.get(this.threadName);
		}
	}

	/**
	 * Both callers shown hold lock while calling this. trySetException leaves any source that has
	 * already completed unchanged.
	 */
	public final void failPendingRequests() {
		for (TaskCompletionSource src : (HashSet<TaskCompletionSource>) this.pendingTasks) {
			String msg = String.valueOf(this.threadName);
			String suffix = StringDecoder.decrypt("vONT");
			src.trySetException(new RemoteException(msg.concat(suffix)));
		}
		this.pendingTasks.clear();
	}

	public static void connect(final ServiceConnectionManager mgr, final ConnectCallback callback) {
		TagLogger log = mgr.logger;
		boolean connected = mgr.service != null;
		if (connected || mgr.bound) {
			if (!mgr.bound) {
				callback.run();
				return;
			}
			log.info(StringDecoder.decrypt("vONh"), new Object[0]);
			mgr.pendingRequests.add(callback);
			return;
		}
		log.info(StringDecoder.decrypt("vONp"), new Object[0]);
		// The callback is queued before binding, so a bind failure below fails it together with
		// the others.
		mgr.pendingRequests.add(callback);
		ServiceConnectionAdapter conn = new ServiceConnectionAdapter(mgr, 2);
		mgr.serviceConnection = conn;
		mgr.bound = true;
		boolean ok = mgr.context.bindService(mgr.bindIntent, conn, 1);
		// On bind failure, every queued request, not only this callback, gets a ServiceException
		// with code 20. bound is reset so that the next connect tries to bind again.
		if (!ok) {
			String message = StringDecoder.decrypt("vONi");
			log.info(message, new Object[0]);
			mgr.bound = false;
			for (Object item : mgr.pendingRequests) {
				TaskRunnable request = (TaskRunnable) item;
				ServiceException error = new ServiceException(message, 20);
				TaskCompletionSource taskSource = request.completionSource;
				if (taskSource != null) {
					taskSource.trySetException(error);
				}
			}
			mgr.pendingRequests.clear();
		}
	}
}
