/*
 * Passes the binder delivered to a service connection on to a worker thread. onServiceConnected
 * puts each binder on a blocking queue. awaitBinder must not run on the main thread; it waits up
 * to ten seconds for a binder, and each instance can be awaited only once.
 */
package app.util3;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.connect.Preconditions;

import app.strings.StringDecoder;

public final class BinderConnection implements ServiceConnection {
    /**
     * Set by the first awaitBinder call, even when that call then times out, so any later call
     * throws IllegalStateException.
     */
    public boolean bound = false;
    public final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue();

    public BinderConnection() {
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.binderQueue.add(iBinder);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }

    public final IBinder awaitBinder() throws InterruptedException, TimeoutException {
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        Preconditions.checkNotOnMainThread(StringDecoder.decrypt("vKC8"));
        if (!this.bound) {
            this.bound = true;
            // poll returns null when nothing arrives within 10000 ms, and that null becomes a
            // TimeoutException.
            IBinder iBinder = (IBinder)this.binderQueue.poll(10000L, timeUnit);
            if (iBinder == null) {
                throw new TimeoutException(StringDecoder.decrypt("vKCG"));
            } else {
                return iBinder;
            }
        } else {
            throw new IllegalStateException(StringDecoder.decrypt("vKCy"));
        }
    }
}
