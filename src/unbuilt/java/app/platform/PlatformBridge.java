/*
 * Adapts one stored delegate object to several unrelated callback and provider interfaces; each
 * interface method casts the delegate to the type it needs, so an instance works only for the
 * methods that match what it was built with, and calls with a mismatched delegate fail with
 * ClassCastException. The constructors fix that type: a boolean gives an AtomicBoolean, any object
 * is stored as is, and an int mode gives a Kind or an asynchronous main-thread Handler.
 * getTransportNames is static and ignores the delegate.
 */
package app.platform;

import app.dispatch.Delegate;

import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;

import app.lifecycle.FlowEmitter;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.j_2;
import com.google.android.gms.internal.measurement.x_2;
import com.google.android.gms.tasks.TaskCompletionSource;

import compat.AsyncHandlerFactory;

import coroutines.ResumeHandle;

import deferred.DeferredHelper;

import flow.ValueCollector;
import flow.ValueFlow;

import unit.UnitValue;

import suspension.SuspendState;

import mapping.MapInput;
import mapping.Mapper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.connect.GmsClient;
import app.connect.Preconditions;

import app.strings.StringDecoder;

import functions.UnaryFunction;

import app.location2.Callback;
import app.location2.Priority;

import location.api.LocationServiceClient;
import location.api.LocationServiceProxy;
import location.api.ParcelWriter;
import location.api.StatusCallbackStub;
import location.api.LocationResultStub;

import app.location.LocationBatch;
import app.location.LocationCallback;

import app.util.FirestoreLoggerHolder;

import app.flags2.ValueHolder;

import model.Kind;

import providers.InstanceProvider;

import tasks.PendingTask;

public final class PlatformBridge implements Callback, ValueFlow, Mapper, InstanceProvider, RemoteCall, j_2 {
    public final Object delegate;

    public PlatformBridge(boolean z) {
        this.delegate = new AtomicBoolean(z);
    }

    /** Lists the transport names of a network that has internet capability. */
    public static ArrayList getTransportNames(NetworkCapabilities networkCapabilities) {
        ArrayList arrayList = new ArrayList();
        String fallbackName = StringDecoder.decode("vOHO");
        // Capability 12 is the internet capability; without it, or with null capabilities, the
        // list holds only the fallback label.
        if (networkCapabilities != null && networkCapabilities.hasCapability(12)) {
            // Android transport 1 is Wi-Fi and 5 is Wi-Fi Aware, so both yield one label; a
            // network with several transports gets one label per match, in the order of these
            // checks.
            if (networkCapabilities.hasTransport(1) || networkCapabilities.hasTransport(5)) {
                arrayList.add(StringDecoder.decode("vOH6"));
            }
            if (networkCapabilities.hasTransport(3)) {
                arrayList.add(StringDecoder.decode("vOHt"));
            }
            if (networkCapabilities.hasTransport(4)) {
                arrayList.add(StringDecoder.decode("vOHK"));
            }
            if (networkCapabilities.hasTransport(0)) {
                arrayList.add(StringDecoder.decode("vOH2"));
            }
            if (networkCapabilities.hasTransport(2)) {
                arrayList.add(StringDecoder.decode("vOHw"));
            }
            // When no listed transport matched, a separate label is added, so the returned list is
            // never empty.
            if (arrayList.isEmpty() && networkCapabilities.hasCapability(12)) {
                arrayList.add(StringDecoder.decode("vOH3"));
            }
            if (arrayList.isEmpty()) {
                arrayList.add(fallbackName);
            }
            return arrayList;
        }
        arrayList.add(fallbackName);
        return arrayList;
    }

    @Override
    public Object map(MapInput input) {
        return ((UnaryFunction) this.delegate).invoke(input);
    }

    @Override
    public Object collect(ValueCollector collector, ResumeHandle continuation) {
        Object collect = ((FirestoreLoggerHolder) this.delegate).collect(new FlowEmitter(collector, 2), continuation);
        // A suspended collection is passed back as the suspension marker so the caller can resume
        // later; a finished collection reports the unit value instead of the delegate's result.
        return collect == SuspendState.SUSPENDED ? collect : UnitValue.INSTANCE;
    }

    @Override
    public void onCancel(ValueHolder valueHolder) {
        ((Priority) this.delegate).getClass();
    }

    @Override
    public void onRemove(ValueHolder valueHolder) {
        ((Priority) this.delegate).getClass();
    }

    @Override
    public void accept(Object obj, Object obj2) {
        TaskCompletionSource source = (TaskCompletionSource) obj2;
        GmsClient client = (LocationServiceClient) obj;
        // The delegate must be a non-null batch; the check runs before any parcel is built.
        LocationBatch batch = (LocationBatch) this.delegate;
        Preconditions.check(StringDecoder.decode("vOHF"), batch != null);
        x_2 proxy = (LocationServiceProxy) client.getService();
        StatusCallbackStub callback = new StatusCallbackStub(0, source);
        // The batch, the status callback binder and a null string are written in this order, then
        // sent with code 63; the completion source is handed to the callback rather than set here.
        Parcel parcel = proxy.J();
        ParcelWriter.write(parcel, batch);
        parcel.writeStrongBinder(callback);
        parcel.writeString(null);
        proxy.K(63, parcel);
    }

    /** Stores the created delegate and runs the tasks that waited for it. */
    public void reset(Delegate newDelegate) {
        // The new delegate is stored before the queued tasks run, so each task sees it; the queue
        // is cleared only after all have run, and the state field is dropped last.
        DeferredHelper helper = (DeferredHelper) this.delegate;
        helper.delegate = newDelegate;
        Iterator it = ((LinkedList) helper.pendingTasks).iterator();
        while (it.hasNext()) {
            ((PendingTask) it.next()).run();
        }
        ((LinkedList) helper.pendingTasks).clear();
        helper.state = null;
    }

    @Override
    public Object get() {
        return this.delegate;
    }

    @Override
    public void c(Object obj) {
        LocationCallback locationCallback = (LocationCallback) obj;
        ((LocationResultStub) this.delegate).callback.zzc();
    }

    @Override
    public void onUpdate(Object obj) {
        ValueHolder valueHolder = (ValueHolder) obj;
        ((Priority) this.delegate).getClass();
    }

    public PlatformBridge(Object obj) {
        this.delegate = obj;
    }

    /** Mode 12 holds a Kind; any other mode holds an asynchronous main-thread handler. */
    public PlatformBridge(int mode) {
        // Example: mode 12 stores new Kind(21); every other value, such as 0, builds a Handler on
        // the main looper.
        switch (mode) {
            case 12: {
                Kind kind = new Kind(21);
                this.delegate = kind;
                return;
            }
            default: {
                Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                // From Android P the handler comes from the factory; older versions reach the
                // hidden three-argument Handler constructor by reflection, passing true for its
                // async flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    handler = AsyncHandlerFactory.create(mainLooper);
                } else {
                    try {
                        Class[] parameterTypes = {Looper.class, Handler.Callback.class, boolean.class};
                        handler = (Handler) Handler.class.getDeclaredConstructor(parameterTypes)
                                .newInstance(mainLooper, null, Boolean.TRUE);
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        // If that constructor cannot be reached, a warning is logged and an
                        // ordinary handler on the same looper is used instead.
                        Log.w(StringDecoder.decode("vOHQ"), StringDecoder.decode("vOHv"), e);
                        handler = new Handler(mainLooper);
                    } catch (InvocationTargetException e) {
                        // An exception thrown inside the constructor is unwrapped: unchecked
                        // causes are rethrown as they are, checked ones are wrapped in
                        // RuntimeException.
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        throw new RuntimeException(cause);
                    }
                }
                this.delegate = handler;
                return;
            }
        }
    }
}
