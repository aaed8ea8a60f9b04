/*
 * Gathers several callbacks in one class. Value supply depends on the kind chosen at construction,
 * and every other method ignores it. Supply reads one configuration value per kind. The rest log a
 * debug line on connection, warn about a leaked reference, size an image, assemble a disk store,
 * and build a preference summary.
 */
package app.location2;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import app.flags.FlagRegistry;
import app.flags2.FlagProvider;
import app.flags2.FlagProvider2;
import app.measurement.AppSettings;
import app.measurement.Supplier;
import app.strings.StringDecoder;

import com.google.android.gms.internal.measurement.l7_2;
import com.google.android.gms.internal.measurement.n7_2;
import com.google.android.gms.internal.measurement.o7_2;
import com.google.android.gms.internal.measurement.p7_2;
import com.google.android.gms.internal.measurement.q7_2;
import com.google.android.gms.internal.measurement.u7_2;
import com.google.android.gms.internal.measurement.v7_2;
import com.google.android.gms.internal.measurement.v8_2;
import com.google.android.gms.internal.measurement.w7_2;
import com.google.android.gms.internal.measurement.x8_2;
import com.selvoto.android.R;

import connection.ConnectionListener;
import factories.StoreFactory;
import graphics.ImageHandle;
import logging.LogWriter;
import logging.Logger;
import pipeline.PipelineConfig;
import app.config2.Strategy;
import references.Listener;
import references.Reference;
import references.Request;
import storage.DiskStore;
import storage.StorageDir;
import storage.StorageIndex;
import summary.SummarySource;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Priority implements StoreFactory,Listener,Supplier,SummarySource,ConnectionListener,SizeEstimator {

    public Priority(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object supply() {
        Object ret;
        // Each branch reads AppSettings.flags and touches a provider before reading its value with
        // b(). Dropped unboxing calls still throw ClassCastException for another type, or
        // NullPointerException for null.
        switch (kind) {
            case 5: {
                List flagList = AppSettings.flags;
                l7_2.b.get();
                ret = n7_2.e.b();
                break;
            }
            case 6: {
                List flagList = AppSettings.flags;
                l7_2.b.get();
                ret = n7_2.T.b();
                ((Long) ret).longValue();
                break;
            }
            case 7: {
                List flagList = AppSettings.flags;
                l7_2.b.get();
                ret = n7_2.f.b();
                ((Long) ret).longValue();
                break;
            }
            case 8: {
                List flagList = AppSettings.flags;
                l7_2.b.get();
                ret = n7_2.t0.b();
                ((Long) ret).longValue();
                break;
            }
            case 9: {
                List flagList = AppSettings.flags;
                v8_2.b.get();
                ret = x8_2.b.b();
                ((Long) ret).longValue();
                break;
            }
            case 10: {
                List flagList = AppSettings.flags;
                l7_2.b.get();
                ret = n7_2.c0.b();
                break;
            }
            case 11: {
                List flagList = AppSettings.flags;
                l7_2.b.get();
                ret = n7_2.w.b();
                // Narrowing keeps the low 32 bits, for example 4294967297L becomes 1, and the
                // result is boxed as an Integer.
                int j = (int) ((Long) ret).longValue();
                return Integer.valueOf(j);
            }
            case 12: {
                List flagList = AppSettings.flags;
                p7_2 source = (p7_2) o7_2.b.a.a;
                ret = q7_2.a.b();
                // This uses the same narrowing as kind 11, so an out-of-range Long wraps instead
                // of failing.
                int b = (int) ((Long) ret).longValue();
                return Integer.valueOf(b);
            }
            // Kind 13 and any kind without its own case land here.
            default: {
                List flagList = AppSettings.flags;
                v7_2 source = (v7_2) u7_2.b.a.a;
                ret = w7_2.b.b();
                ((Boolean) ret).booleanValue();
            }
        }
        return ret;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        // The tag and message are decoded on every call, and the line is written only when the tag
        // is loggable at level 3. The bundle is not read.
        String tag = StringDecoder.decrypt("vKaC");
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, StringDecoder.decrypt("vKau"), null);
        }
    }

    @Override
    public final void onLeak(Request request, Throwable throwable) {
        // The request's value may be null, in which case the class name in the message is null
        // too. The throwable is not used.
        Object value = request.get();
        Object[] arrayOfObject = new Object[3];
        arrayOfObject[0] = Integer.valueOf(System.identityHashCode(this));
        arrayOfObject[1] = Integer.valueOf(System.identityHashCode(request));
        arrayOfObject[2] = value == null ? null : value.getClass().getName();

        if (Logger.delegate.isLoggable(5)) {
            // A null Locale makes String.format apply no localization. The arguments are this
            // listener's identity hash, the request's identity hash, and the value's class name.
            LogWriter.write(5, Reference.class.getSimpleName(), String.format(null, StringDecoder.decrypt("vKaE"), arrayOfObject));
        }
    }

    @Override
    public final int sizeOf(Object jpeg) {
        // The argument must be an ImageHandle, or a ClassCastException is thrown.
        return ((ImageHandle) jpeg).sizeInBytes();
    }

    public final DiskStore buildPipeline(PipelineConfig task) {
        // A null config throws NullPointerException here, before any fields are cast.
        task.getClass();
        StorageDir dir = (StorageDir) task.context;
        FlagProvider flags = (FlagProvider) task.store;
        // The same flags object goes both to the index and directly to the store.
        StorageIndex index = new StorageIndex(dir, flags);
        // Every call creates a new single-thread executor, so each returned store has its own
        // worker thread.
        ExecutorService service = Executors.newSingleThreadExecutor();
        Strategy config = new Strategy(1);
        return new DiskStore(index, (FlagRegistry) task.activity, config, (FlagProvider2) task.callback, flags, service);
    }

    @Override
    public final CharSequence summaryFor(Preference preference) {
        CharSequence charSequence = null;
        // The preference must be an EditTextPreference, or a ClassCastException is thrown.
        EditTextPreference etp = (EditTextPreference) preference;
        // An empty or missing value shows the not_set string; otherwise the entered text is shown.
        if (TextUtils.isEmpty(etp.getText())) {
            charSequence = etp.getContext().getString(R.string.not_set);
        } else {
            charSequence = etp.getText();
        }
        return charSequence;
    }

    /**
     * Chosen at construction; supply is the only method in this class that reads it.
     */
    public final int kind;

    public static Priority fallback;
    public static Priority secondary;
    /**
     * There are nine shared instances, kinds 5 through 13, and they differ only in what supply
     * returns.
     */
    public final static Priority TYPE_5 = new Priority(5), TYPE_6 = new Priority(6), TYPE_7 = new Priority(7), TYPE_8 = new Priority(8), TYPE_9 = new Priority(9), TYPE_10 = new Priority(10), TYPE_11 = new Priority(11), TYPE_12 = new Priority(12), TYPE_13 = new Priority(13);
}
