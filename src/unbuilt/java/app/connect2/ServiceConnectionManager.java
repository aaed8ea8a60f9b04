/*
 * Manages a lazily bound service connection and a queue of tasks that wait for it. Work is posted
 * as a ConnectTask to a handler thread that all managers with the same name share. The task
 * records the caller's completion source and calls connectOrQueue. connectOrQueue binds on first
 * use, queues tasks while a bind is in progress and runs them directly once the service is set.
 * ServiceConnectedTask later drains the queue, and failAll fails every recorded completion source
 * with a RemoteException.
 */
package app.connect2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import app.connection.ServiceConnectionAdapter;

import app.gms.service.BinderDeathRecipient;

import app.strings.StringDecoder;

public final class ServiceConnectionManager {
    /**
     * Handlers keyed by manager name; the map is static, so managers with equal names share one
     * thread.
     */
    public static final HashMap handlers = new HashMap();
    /**
     * True between a bind request and the connected callback; while it is set, new tasks are
     * queued.
     */
    public boolean connecting;
    public ServiceConnectionAdapter connection;
    public IInterface service;
    public final Context context;
    public final Intent bindIntent;
    public final TagLogger logger;
    public final String name;
    /**
     * Tasks waiting for the bind. They run in insertion order once connected, or all fail together
     * if bindService returns false.
     */
    public final ArrayList pending = new ArrayList();
    /**
     * Completion sources of callers still in flight; cancelTask removes one, while failAll fails
     * and clears all of them.
     */
    public final HashSet tasks = new HashSet();
    public final Object lock = new Object();
    public final WeakReference listenerRef = new WeakReference(null);
    public final BinderDeathRecipient deathRecipient = new BinderDeathRecipient(this, 1);
    public final ServiceConnector serviceConnector;
    /**
     * Counts ConnectTask runs, so that repeat connections can be logged.
     */
    public final AtomicInteger connectionCount = new AtomicInteger(0);

    public ServiceConnectionManager(Context context, TagLogger tagLogger, String str, Intent intent, ServiceConnector serviceConnector) {
        this.context = context;
        this.logger = tagLogger;
        this.name = str;
        this.bindIntent = intent;
        this.serviceConnector = serviceConnector;
    }

    public static void connectOrQueue(ServiceConnectionManager serviceConnectionManager, TaskRunnable taskRunnable) {
        IInterface iInterface = serviceConnectionManager.service;
        TagLogger tagLogger = serviceConnectionManager.logger;
        ArrayList arrayList = serviceConnectionManager.pending;
        // There are three cases: with no service and no bind in progress, a bind starts; while a
        // bind is in progress, the task is queued; with a bound service, the task runs at once on
        // the calling thread.
        if (iInterface == null && !serviceConnectionManager.connecting) {
            Object[] objArr = new Object[0];
            tagLogger.logInfo(StringDecoder.decrypt("v6yp"), objArr);
            arrayList.add(taskRunnable);
            ServiceConnectionAdapter serviceConnectionAdapter = new ServiceConnectionAdapter(serviceConnectionManager, 3);
            serviceConnectionManager.connection = serviceConnectionAdapter;
            serviceConnectionManager.connecting = true;
            // Flag 1 is Context.BIND_AUTO_CREATE. On success the task waits in pending until the
            // connection callback arrives.
            if (serviceConnectionManager.context.bindService(serviceConnectionManager.bindIntent, serviceConnectionAdapter, 1)) {
                return;
            }
            Object[] objArr2 = new Object[0];
            String message = StringDecoder.decrypt("v6yi");
            tagLogger.logInfo(message, objArr2);
            // When bindService returns false, every queued task, including this one, fails with
            // the same ServiceException and the queue is emptied.
            serviceConnectionManager.connecting = false;
            int size = arrayList.size();
            int i = 0;
            while (i < size) {
                Object obj = arrayList.get(i);
                i++;
                ((TaskRunnable) obj).onFailure(new ServiceException(message));
            }
            arrayList.clear();
            return;
        }
        if (serviceConnectionManager.connecting) {
            Object[] objArr3 = new Object[0];
            tagLogger.logInfo(StringDecoder.decrypt("v6yh"), objArr3);
            arrayList.add(taskRunnable);
        } else {
            taskRunnable.run();
        }
    }

    public final Handler getHandler() {
        HashMap map = handlers;
        Handler handler;
        synchronized (map) {
            // Each handler thread is created once per name while the map's lock is held, so two
            // managers racing on the same name get the same handler.
            if (!map.containsKey(this.name)) {
                // Priority 10 is Process.THREAD_PRIORITY_BACKGROUND.
                HandlerThread handlerThread = new HandlerThread(this.name, 10);
                handlerThread.start();
                map.put(this.name, new Handler(handlerThread.getLooper()));
            }
            handler = (Handler) map.get(this.name);
        }
        return handler;
    }

    public final void enqueue(TaskRunnable taskRunnable, TaskCompletionSource taskCompletionSource) {
        // The runnable's own source becomes the ConnectTask's failure target, while the caller's
        // source is the one recorded in tasks.
        ConnectTask connectTask = new ConnectTask(this, taskRunnable.getCompletionSource(), taskCompletionSource, taskRunnable);
        getHandler().post(connectTask);
    }

    public final void cancelTask(TaskCompletionSource taskCompletionSource) {
        synchronized (this.lock) {
            this.tasks.remove(taskCompletionSource);
        }
        // After the source has been removed under the lock, a ManagerTask is posted to the same
        // handler thread.
        ManagerTask managerTask = new ManagerTask(this, 1);
        getHandler().post(managerTask);
    }

    public final void failAll() {
        HashSet hashSet = this.tasks;
        for (Object obj : hashSet) {
            // Each exception message is the manager name followed by a fixed suffix.
            String str = String.valueOf(this.name);
            ((TaskCompletionSource) obj).trySetException(new RemoteException(str.concat(StringDecoder.decrypt("v6yT"))));
        }
        hashSet.clear();
    }
}
