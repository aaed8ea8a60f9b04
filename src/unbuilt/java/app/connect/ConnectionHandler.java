/*
 * Processes messages on a given looper for a client held in an ObjectWrapper. Message code 1
 * carries a listener that is told it is connected only if the connection state still allows it at
 * that moment. Any other code is logged as an unexpected error and reported as unhandled.
 */
package app.connect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.internal.b0_2;
import com.google.android.gms.internal.measurement.h0_2;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.coroutine.ErrorCodes;
import app.core.ObjectWrapper;
import app.strings.StringDecoder;

public final class ConnectionHandler implements Handler.Callback {

    public final ArrayList connectedListeners;

    public final ArrayList pendingListeners;

    public final ArrayList failedListeners;

    /**
     * Volatile, so a read in handleMessage sees the latest write from another thread even before
     * the lock is taken.
     */
    public volatile boolean connected;

    public final AtomicInteger nextRequestId;

    public boolean ready;

    public final ObjectWrapper client;

    /**
     * Built from the constructor's looper with this object as its callback, so messages it
     * processes reach handleMessage.
     */
    public final h0_2 handler;

    /**
     * Held while the state is checked and the listener is called, so onConnected runs inside this
     * lock.
     */
    public final Object lock;

    public ConnectionHandler(Looper looper, ObjectWrapper obj) {
        connectedListeners = new ArrayList();
        pendingListeners = new ArrayList();
        failedListeners = new ArrayList();
        connected = false;
        nextRequestId = new AtomicInteger(0);
        ready = false;
        lock = new Object();
        client = obj;
        handler = new h0_2(looper, this);
    }

    @Override
    public final boolean handleMessage(Message message) {
        final int requestCode = message.what;
        if (requestCode == 1) {
            // Notifies the listener only if it is still registered while the client is connected.
            final i_2 obj = (i_2) message.obj;
            synchronized (lock) {
                // The wrapped target is cast to b0_2, so the ObjectWrapper must hold that type or
                // the cast throws.
                if (connected && ((b0_2) client.target).d() && connectedListeners.contains(obj)) {
                    obj.onConnected(null);
                }
            }
        } else {
            // The builder's capacity is the digit count of the code plus 34, for example 35 for
            // code 7.
            String s = ErrorCodes.format(
                    requestCode,
                    StringDecoder.
                            decrypt("vv1E"),
                    new StringBuilder(String.valueOf(requestCode).length() + 34));
            // A new Exception is passed only to put a stack trace in the log. Returning false lets
            // the handler's own handleMessage run after this callback.
            Log.wtf(StringDecoder.decrypt("vv1C"), s, new Exception());
            return false;
        }
        return true;
    }
}
