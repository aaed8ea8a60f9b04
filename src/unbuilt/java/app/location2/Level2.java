/*
 * Bundles several unrelated callbacks into one class. Value supply depends on the kind chosen at
 * construction, and the other methods ignore it. The supply method reads one configuration value
 * per kind. The other methods rethrow failures unchecked, close buffers, wrap named components
 * with a NamedFactory, save a one-entry Bundle, make string keys from URIs, and build scheduler
 * settings with per-priority delays.
 */
package app.location2;

import android.net.Uri;
import android.os.Bundle;

import app.flags2.StringValue;
import app.measurement.AppSettings;
import app.measurement.Supplier;
import app.strings.StringDecoder;
import app.tasks.Tier;

import com.google.android.gms.internal.measurement.a9_2;
import com.google.android.gms.internal.measurement.aa_2;
import com.google.android.gms.internal.measurement.ba_2;
import com.google.android.gms.internal.measurement.h9_2;
import com.google.android.gms.internal.measurement.i9_2;
import com.google.android.gms.internal.measurement.j9_2;
import com.google.android.gms.internal.measurement.l7_2;
import com.google.android.gms.internal.measurement.n7_2;
import com.google.android.gms.internal.measurement.v8_2;
import com.google.android.gms.internal.measurement.x8_2;
import com.google.android.gms.internal.measurement.y8;
import com.google.android.gms.internal.measurement.z9_2;
import com.google.firebase.components.ComponentRegistrar;

import common.Streams;
import components.ComponentDef;
import failures.Failure;
import failures.FailureHandler;
import inject.InstanceFactory;
import references.Releaser;
import scheduling.Condition;
import scheduling.DelaySettings;
import scheduling.NamedFactory;
import scheduling.SchedulerSettings;
import state.BundleProvider;
import transport.PriorityLevel;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Level2 implements Releaser, Supplier, BundleProvider, FailureHandler, InstanceFactory {
    /**
     * There are nine shared instances, kinds 5 through 13, and only supply behaves differently
     * between them.
     */
    public final static Level2 TYPE_5 = new Level2(5), TYPE_6 = new Level2(6), TYPE_7 = new Level2(7), TYPE_8 = new Level2(8), TYPE_9 = new Level2(9), TYPE_10 = new Level2(10), TYPE_11 = new Level2(11), TYPE_12 = new Level2(12), TYPE_13 = new Level2(13);

    public Level2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object supply() {
        Object ret;
        // Every branch first reads AppSettings.flags and touches a provider, then reads its value
        // with b(). An unboxing call whose result is dropped still throws ClassCastException for
        // another type, and NullPointerException for null.
        switch (kind) {
            case 5: {
                List flagList = AppSettings.flags;
                i9_2 source = (i9_2) h9_2.b.a.a;
                ret = j9_2.a.b();
                ((Boolean) ret).booleanValue();
                break;
            }
            case 6: {
                List flagList = AppSettings.flags;
                l7_2.b.get();
                ret = n7_2.N.b();
                break;
            }
            case 7: {
                List flagList = AppSettings.flags;
                l7_2.b.get();
                ret = n7_2.I.b();
                ((Long) ret).longValue();
                break;
            }
            case 8: {
                List flagList = AppSettings.flags;
                l7_2.b.get();
                ret = n7_2.h.b();
                break;
            }
            case 9: {
                List flagList = AppSettings.flags;
                v8_2.b.get();
                ret = x8_2.e.b();
                ((Long) ret).longValue();
                break;
            }
            case 10: {
                List flagList = AppSettings.flags;
                l7_2.b.get();
                ret = n7_2.p.b();
                // Narrowing keeps the low 32 bits, so 4294967297L becomes 1. The result is
                // returned as an Integer rather than the Long that was read.
                int l = (int) ((Long) ret).longValue();
                return Integer.valueOf(l);
            }
            case 11: {
                List flagList = AppSettings.flags;
                l7_2.b.get();
                ret = n7_2.X.b();
                int j = (int) ((Long) ret).longValue();
                // This uses the same narrowing as kind 10, so a Long beyond int range wraps.
                return Integer.valueOf(j);
            }
            case 12: {
                List flagList = AppSettings.flags;
                aa_2 source = (aa_2) z9_2.b.a.a;
                ret = ba_2.a.b();
                ((Boolean) ret).booleanValue();
                break;
            }
            // Kind 13 lands here, as would any kind without its own case.
            default: {
                List flagList = AppSettings.flags;
                y8.b.get();
                ret = a9_2.e.b();
                ((Boolean) ret).booleanValue();
            }
        }
        return ret;
    }

    @Override
    public final Object handle(Failure failure) {
        try {
            // Throwing the failure and catching it as a Throwable lets sneakyThrow rethrow it
            // unchanged. As a result, handle never returns normally.
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void release(Object buffer) {
        try {
            // The buffer must be Closeable, or a ClassCastException escapes. An IOException from
            // closing is swallowed, so release does not fail for it.
            Streams.close((Closeable) buffer);
        } catch (IOException ignored) {
        }
    }

    public final List wrapComponents(ComponentRegistrar registrar) {
        List components = registrar.getComponents();
        // The result is a new list in the registrar's order, and the registrar's list is not
        // modified.
        List comps = new ArrayList();

        for (ComponentDef component : (Iterable<ComponentDef>) components) {
            String componentName = component.name;
            // Components without a name are added as they are. Named ones are rebuilt with every
            // field copied except the factory, which becomes a NamedFactory wrapping the original.
            if (componentName != null) {
                NamedFactory task = new NamedFactory(15, componentName, component);
                component = new ComponentDef(component.name, component.interfaces, component.dependencies, component.instantiation, component.type, task, component.events);
            }
            comps.add(component);
        }
        return comps;
    }

    @Override
    public final Bundle saveState() {
        Bundle bundle = new Bundle();
        // The bundle holds a single int, 0, under a decoded key.
        bundle.putInt(StringDecoder.decrypt("vKaq"), 0);
        return bundle;
    }

    public StringValue createKey(Uri uri) {
        // The key depends only on the URI's string form, so URIs with equal strings give keys with
        // equal values.
        return new StringValue(uri.toString());
    }

    @Override
    public final Object get() {
        // Returns settings for tier 3, with a delay entry for each priority that is filled in
        // below.
        Tier tier = new Tier(3);
        HashMap hashMap = new HashMap();

        // DEFAULT gets 30000 and 86400000 ms (24 hours) with no conditions. HIGHEST gets 1000 and
        // 24 hours. VERY_LOW gets 24 hours for both values and requires DEVICE_IDLE.
        int backoffMs = 30000;
        int expiration = 86400000;
        Set emptySet = Collections.EMPTY_SET;
        String message = StringDecoder.decrypt("vKaR");
        // Each of these checks throws NullPointerException with the decoded message if its set is
        // null.
        if (emptySet == null) {
            throw new NullPointerException(message);
        }
        hashMap.put(PriorityLevel.DEFAULT, new DelaySettings(backoffMs, expiration, emptySet));

        int initialMs = 1000;
        if (emptySet == null) {
            throw new NullPointerException(message);
        }
        hashMap.put(PriorityLevel.HIGHEST, new DelaySettings(initialMs, expiration, emptySet));

        if (emptySet == null) {
            throw new NullPointerException(message);
        }
        // The idle condition set is wrapped unmodifiable, so DelaySettings cannot change it
        // through this reference.
        Set idleSet = Collections.unmodifiableSet(new HashSet(Arrays.asList(new Condition[]{Condition.DEVICE_IDLE})));
        if (idleSet == null) {
            throw new NullPointerException(message);
        }
        hashMap.put(PriorityLevel.VERY_LOW, new DelaySettings(expiration, expiration, idleSet));

        // If PriorityLevel declares more constants than the three keys filled in above,
        // construction fails with IllegalStateException rather than returning partial settings.
        if (hashMap.keySet().size() < PriorityLevel.values().length) {
            throw new IllegalStateException(StringDecoder.decrypt("vKaL"));
        }

        HashMap transportContexts = new HashMap();
        return new SchedulerSettings(tier, hashMap);
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any throwable, checked or not, propagates
        // unchanged. The declared RuntimeException return type only lets callers write throw
        // before the call.
        throw (T) thrown;
    }

    /**
     * Set once per instance; supply is the only method in this class that reads it.
     */
    public final int kind;

    public static Level2 instance;
}
