/*
 * Gathers several unrelated helpers in one class: each constructor fixes a type code and fills two
 * untyped slots, primary and secondary, for one role. The roles are a text filter that lazily
 * wraps a character sequence and adds font spans to it, a builder that layers attribute overrides
 * on a base map, and a store that writes and reads an installation record as JSON in the app's
 * files directory. The others are a stream collector that hands upstream failures to a handler, a
 * one-column database query, a resource-string lookup and a factory supplier. Each method casts
 * the two slots to the types its own role needs, so it must be called on an instance built for
 * that role.
 */
package app.util;

import app.dispatch.BufferTable;
import app.dispatch.FontSpan;
import dispatch.SpanBuilder;
import dispatch.SpanFilter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.EditText;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import tasks.AppContext;
import app.tasks.Tier;

import lifecycle.AppContext2;

import com.selvoto.android.R;

import services.ServiceHelper;

import app.config.Flag;

import checks.Checks;

import app.measurement.MultiTypeHolder;

import app.platform.PlatformBridge;

import app.ui.TypedDelegate;

import app.timestamp.FirebaseAppOptions;

import app.reflect2.ReflectionUtils;

import app.strings.StringDecoder;

import connection.ConnectionFactory;
import connection.Connection;
import connection.ConnectionMode;
import connection.ConnectionState;

import text.EditableFactory;
import text.TextChangeWatcher;

import providers.InstanceSource;

import attributes.AttrKey;
import attributes.AttrMap;

import format.Messages;

import flow.CollectContinuation;
import flow.DataStream;
import flow.StreamCollector;
import flow.StreamOps;

import registry.ServicePair;

import continuations.Continuation2;

import coroutines.SuspendState;

import keys.ServiceKey;

import results.Unit2;

import installs.InstallationRecord;

import events.OnEventHandler;

import db.QueryStatement;

import modules.ModuleFactory;

import callbacks.Callback;

import scheduling.TaskScheduler;

import enums.EnumHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public final class MultiHelper implements SpanFilter, Callback, DataStream {
    /**
     * Set once by each constructor; get() and toString() branch on it, and the Context constructor
     * uses it to choose how to fill the slots.
     */
    public final int type;
    /**
     * The role's main object: a span builder, base attribute map, Resources, database, cached
     * file, upstream stream or supplier, depending on the constructor.
     */
    public Object primary;
    /**
     * The role's second object, such as pending attribute overrides, a package name, an error
     * handler or the app options used to build the file path; b() sets it to null once overrides
     * are merged.
     */
    public Object secondary;

    public MultiHelper() {
        this.type = 12;
        this.primary = new ReentrantLock();
        this.secondary = new LinkedHashMap();
    }

    public MultiHelper(WorkDatabase_Impl workDatabase_Impl) {
        this.type = 0;
        this.primary = workDatabase_Impl;
        // Keeps the database in primary because d() casts primary back to WorkDatabase_Impl to run
        // its query.
        this.secondary = new WorkEntityAdapter(workDatabase_Impl, 0);
    }

    public MultiHelper(AttrMap attrMap) {
        this.type = 4;
        // Secondary stays null until i() records an override, so b() returns this map unchanged
        // when no override was added.
        this.primary = attrMap;
    }

    public MultiHelper(EditText editText) {
        this.type = 3;
        this.primary = editText;
        TextChangeWatcher textChangeWatcher = new TextChangeWatcher(editText);
        this.secondary = textChangeWatcher;
        // The watcher is registered before the editable factory is swapped, so it is attached to
        // the current editable as well.
        editText.addTextChangedListener(textChangeWatcher);
        if (EditableFactory.instance == null) {
            synchronized (EditableFactory.LOCK) {
                // Checked again under the lock so a thread that waited for it does not replace a
                // factory that another thread has just created.
                if (EditableFactory.instance == null) {
                    EditableFactory editableFactory = new EditableFactory();
                    try {
                        EditableFactory.watcherClass = ReflectionUtils.classForName("android.text.DynamicLayout$ChangeWatcher", false, EditableFactory.class.getClassLoader());
                    } catch (Throwable ignored) {
                        // the watcher class stays unset when it cannot be loaded
                    }
                    EditableFactory.instance = editableFactory;
                }
            }
        }
        // Every EditText built through this constructor gets the single shared factory instance.
        editText.setEditableFactory(EditableFactory.instance);
    }

    public MultiHelper(TaskScheduler taskScheduler, Executor executor, ScheduledExecutorService scheduledExecutorService) {
        this.type = 17;
        this.primary = executor;
        this.secondary = scheduledExecutorService;
    }

    public MultiHelper(ConnectionState connectionState, VersatileHolder versatileHolder) {
        this.type = 15;
        this.secondary = versatileHolder;
        // The handler receives this instance, so events can reach it as soon as subscribe()
        // returns.
        connectionState.subscribe(new OnEventHandler(this, 0));
        this.primary = new HashSet();
    }

    public MultiHelper(ServicePair servicePair) {
        this.type = 10;
        this.primary = (ServiceKey) servicePair.first;
        this.secondary = new AppContext((ServiceHelper) servicePair.second);
    }

    public MultiHelper(Context context, int type) {
        this.type = type;
        switch (type) {
            case 11:
                // Fails early on a null context instead of failing later in getResources().
                Checks.checkNotNull(context);
                Resources resources = context.getResources();
                this.primary = resources;
                // Stores the package that owns a known string resource, so e() looks names up in
                // that package rather than the caller's.
                this.secondary = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
                return;
            default:
                this.primary = context;
                this.secondary = null;
                return;
        }
    }

    public MultiHelper(Object value, int type) {
        this.type = type;
        // Primary stays null; process() reads a null primary as "no span builder yet" and creates
        // one on first use.
        this.secondary = value;
    }

    public MultiHelper(int type, Object primary, Object secondary) {
        this.type = type;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final boolean process(CharSequence charSequence, int start, int end, BufferTable bufferTable) {
        // When bit 4 of the table's flags is set, no span is added, but the method still returns
        // true.
        if ((bufferTable.flags & 4) > 0) {
            return true;
        }
        // The builder is created once and reused, so later calls add spans to the same text even
        // if they pass a different sequence.
        if (((SpanBuilder) this.primary) == null) {
            if (charSequence instanceof Spannable) {
                this.primary = new SpanBuilder((Spannable) charSequence);
            } else {
                // A plain sequence is copied into a SpannableString, because spans can only be set
                // on a Spannable.
                this.primary = new SpanBuilder(new SpannableString(charSequence));
            }
        }
        ((Tier) this.secondary).getClass();
        ((SpanBuilder) this.primary).setSpan(new FontSpan(bufferTable), start, end, 33);
        // Every path returns true.
        return true;
    }

    /**
     * Merges pending overrides into the base map and caches the result: for base {a=1, b=2} and
     * overrides {b=5}, base entries are copied only for missing keys, giving {a=1, b=5}, so
     * overrides always win.
     */
    public final AttrMap b() {
        if (((IdentityHashMap) this.secondary) != null) {
            for (Map.Entry entry : (Set<Map.Entry>) ((AttrMap) this.primary).entries.entrySet()) {
                // IdentityHashMap compares keys by reference, so only the same AttrKey object
                // counts as already present.
                if (!((IdentityHashMap) this.secondary).containsKey(entry.getKey())) {
                    ((IdentityHashMap) this.secondary).put((AttrKey) entry.getKey(), entry.getValue());
                }
            }
            this.primary = new AttrMap((IdentityHashMap) this.secondary);
            // Clearing the overrides makes later calls return the cached map directly; a later i()
            // call then starts a new override map that the next b() merges over this one.
            this.secondary = null;
        }
        return (AttrMap) this.primary;
    }

    /**
     * Builds the record file's path once, from a decoded prefix, the app's storage key and
     * ".json", inside the app's files directory; f() and g() both go through it.
     */
    public final File c() {
        String decrypt = StringDecoder.decrypt("vQFL");
        if (((File) this.primary) == null) {
            synchronized (this) {
                // Checked again inside the lock so only one thread creates the File when several
                // arrive at once.
                if (((File) this.primary) == null) {
                    FirebaseAppOptions firebaseAppOptions = (FirebaseAppOptions) this.secondary;
                    // ensureActive() is called before the options' context and storage key are
                    // read.
                    firebaseAppOptions.ensureActive();
                    this.primary = new File(firebaseAppOptions.context.getFilesDir(), new StringBuilder(decrypt).append(((FirebaseAppOptions) this.secondary).getStorageKey()).append(".json").toString());
                }
            }
        }
        return (File) this.primary;
    }

    @Override
    public final Object collect(StreamCollector streamCollector, Continuation2 continuation) {
        CollectContinuation collectContinuation;
        // Reuse the continuation when this call is being resumed.
        resume: {
            if (continuation instanceof CollectContinuation) {
                collectContinuation = (CollectContinuation) continuation;
                int flags = collectContinuation.label;
                // A set high bit marks a resumed call of this same continuation; clearing it
                // recovers the saved state, so 0x80000001 becomes label 1.
                if ((flags & Integer.MIN_VALUE) != 0) {
                    collectContinuation.label = flags - Integer.MIN_VALUE;
                    break resume;
                }
            }
            collectContinuation = new CollectContinuation(this, continuation);
        }
        Object obj = collectContinuation.result;
        SuspendState suspended = SuspendState.SUSPENDED;
        int label = collectContinuation.label;
        MultiHelper multiHelper;
        if (label != 0) {
            if (label != 1) {
                if (label != 2) {
                    // Any label other than 0, 1 or 2 means the continuation is in a state this
                    // method never writes.
                    throw new IllegalStateException(StringDecoder.decrypt("vQFE"));
                }
                // Resumed after the error handler; a failure it produced is rethrown here, and
                // otherwise collection is finished.
                FirestoreLogger.throwIfFailure(obj);
                return Unit2.INSTANCE;
            }
            // Restores the collector and owner saved before suspending, because the parameters do
            // not carry them on resume.
            streamCollector = collectContinuation.collector;
            multiHelper = collectContinuation.owner;
            FirestoreLogger.throwIfFailure(obj);
        } else {
            FirestoreLogger.throwIfFailure(obj);
            DataStream upstream = (DataStream) this.primary;
            collectContinuation.owner = this;
            collectContinuation.collector = streamCollector;
            // The label is set before the call so that a suspension resumes at the upstream-result
            // step.
            collectContinuation.label = 1;
            obj = StreamOps.collectCatching(upstream, streamCollector, collectContinuation);
            if (obj == suspended) {
                return suspended;
            }
            multiHelper = this;
        }
        // collectCatching's result is the upstream failure, or null when collection completed
        // normally.
        Throwable error = (Throwable) obj;
        if (error != null) {
            AppContext2 appContext2 = (AppContext2) multiHelper.secondary;
            collectContinuation.owner = null;
            // The saved fields are cleared before the handler runs because the label-2 path never
            // reads them.
            collectContinuation.collector = null;
            collectContinuation.label = 2;
            if (appContext2.onError(streamCollector, error, collectContinuation) == suspended) {
                return suspended;
            }
        }
        return Unit2.INSTANCE;
    }

    /**
     * Runs a one-parameter query and returns column 0 of every row, keeping SQL NULLs as null
     * entries; a null argument is bound as NULL instead of as a string.
     */
    public final ArrayList d(String str) {
        WorkDatabase workDatabase = (WorkDatabase_Impl) this.primary;
        QueryStatement statement = QueryStatement.acquire(1, StringDecoder.decrypt("vQFC"));
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        workDatabase.b();
        Cursor cursor = workDatabase.m(statement);
        try {
            // The row count only sizes the list up front.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the statement released even when reading a row throws.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns null when no resource of that name and type exists in the stored package, since
     * getIdentifier() reports a miss as 0.
     */
    public final String e(String str) {
        String str2 = (String) this.secondary;
        Resources resources = (Resources) this.primary;
        int identifier = resources.getIdentifier(str, StringDecoder.decrypt("vQFu"), str2);
        if (identifier == 0) {
            return null;
        }
        return resources.getString(identifier);
    }

    public final void f(InstallationRecord installationRecord) {
        try {
            // The status is stored as its enum index, which g() turns back into a value.
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("Fid", installationRecord.fid);
            jSONObject.put("Status", EnumHelper.indexOf(installationRecord.status));
            jSONObject.put("AuthToken", installationRecord.authToken);
            jSONObject.put("RefreshToken", installationRecord.refreshToken);
            jSONObject.put("TokenCreationEpochInSecs", installationRecord.tokenCreationEpochSecs);
            jSONObject.put("ExpiresInSecs", installationRecord.expiresInSecs);
            jSONObject.put("FisError", installationRecord.fisError);
            FirebaseAppOptions firebaseAppOptions = (FirebaseAppOptions) this.secondary;
            firebaseAppOptions.ensureActive();
            // The JSON is written to a temporary file first and then renamed onto the record path,
            // so the record file is swapped whole instead of being written in place.
            File createTempFile = File.createTempFile("PersistedInstallation", "tmp", firebaseAppOptions.context.getFilesDir());
            FileOutputStream fileOutputStream = new FileOutputStream(createTempFile);
            fileOutputStream.write(jSONObject.toString().getBytes("UTF-8"));
            fileOutputStream.close();
            if (createTempFile.renameTo(c())) {
                return;
            }
            // This exception is caught just below, so a failed rename, like any JSON or I/O error,
            // leaves the method silently with nothing saved.
            throw new IOException("unable to rename the tmpfile to PersistedInstallation");
        } catch (JSONException | IOException ignored) {
        }
    }

    public final InstallationRecord g() {
        JSONObject jSONObject;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Reads the file in 16 KiB chunks until read() returns -1, then parses everything
        // collected.
        byte[] buffer = new byte[16384];
        try {
            try (FileInputStream fileInputStream = new FileInputStream(c())) {
                while (true) {
                    int read = fileInputStream.read(buffer, 0, 16384);
                    if (read < 0) {
                        jSONObject = new JSONObject(byteArrayOutputStream.toString());
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
            }
        } catch (IOException | JSONException ignored) {
            // A missing, unreadable or malformed file becomes an empty object, so each field below
            // takes its default: null strings and zeros.
            jSONObject = new JSONObject();
        }
        String optString = jSONObject.optString(StringDecoder.decrypt("vQFr"), null);
        int optInt = jSONObject.optInt(StringDecoder.decrypt("vQFc"), 0);
        String optString2 = jSONObject.optString(StringDecoder.decrypt("vQFU"), null);
        String optString3 = jSONObject.optString(StringDecoder.decrypt("vQFf"), null);
        long optLong = jSONObject.optLong(StringDecoder.decrypt("vQFY"), 0L);
        long optLong2 = jSONObject.optLong(StringDecoder.decrypt("vQFN"), 0L);
        String optString4 = jSONObject.optString(StringDecoder.decrypt("vQFn"), null);
        // bits 1 and 2 record that both long values were supplied
        byte setFlags = (byte) ((byte) (0 | 2) | 1);
        // The stored index picks a status value; an index outside that table throws
        // ArrayIndexOutOfBoundsException.
        int status = EnumHelper.values(5)[optInt];
        if (status == 0) {
            // A status of 0, which an empty object yields at index 0, is rejected with a
            // NullPointerException.
            throw new NullPointerException(StringDecoder.decrypt("vQFo"));
        }
        byte flags = (byte) ((byte) (setFlags | 2) | 1);
        if (flags == 3 && status != 0) {
            return new InstallationRecord(optString, status, optString2, optString3, optLong2, optLong, optString4);
        }
        StringBuilder sb2 = new StringBuilder();
        if (status == 0) {
            sb2.append(StringDecoder.decrypt("vQF5"));
        }
        if ((flags & 1) == 0) {
            sb2.append(StringDecoder.decrypt("vQFa"));
        }
        if ((flags & 2) == 0) {
            sb2.append(StringDecoder.decrypt("vQFZ"));
        }
        throw new IllegalStateException(Messages.concat(StringDecoder.decrypt("vQFJ"), sb2));
    }

    @Override
    public final Object get() {
        switch (this.type) {
            case 2:
                // Type 2 builds a connection factory from the connection that primary supplies,
                // passing the secondary source along unchanged.
                return new ConnectionFactory(new Tier(3), new Flag(3), ConnectionMode.DEFAULT, (Connection) ((InstanceSource) this.primary).get(), (InstanceSource) this.secondary);
            default:
                // Every other type builds a module factory from the bridge's context and the
                // holder that secondary supplies.
                return new ModuleFactory((Context) ((PlatformBridge) this.primary).delegate, (MultiTypeHolder) ((TypedDelegate) this.secondary).get());
        }
    }

    @Override
    public final Object getResult() {
        // Null if process() never created a builder, for example when every call was skipped by
        // the flag check.
        return (SpanBuilder) this.primary;
    }

    public final void i(AttrKey attrKey, Object obj) {
        if (((IdentityHashMap) this.secondary) == null) {
            // Created lazily with capacity 1; a second put for the same key replaces the earlier
            // value, and b() merges these overrides over the base map.
            this.secondary = new IdentityHashMap(1);
        }
        ((IdentityHashMap) this.secondary).put(attrKey, obj);
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 10:
                // Type 10 prints a decoded prefix, the service key and a closing brace; other
                // types use Object's default.
                return new StringBuilder(StringDecoder.decrypt("vQFI")).append((ServiceKey) this.primary).append('}').toString();
            default:
                return super.toString();
        }
    }
}
