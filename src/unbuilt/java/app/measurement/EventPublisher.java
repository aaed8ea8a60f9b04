/*
 * Publishes analytics events, user properties and consent changes for an app-wide measurement
 * context. Public entry points validate input on the calling thread and hand the work to the
 * AppContext worker. Worker-thread methods assert checkOnWorkerThread, serialize each payload into
 * a Parcel, write it to the local EventStore when it fits in 131072 bytes, and enqueue a Session
 * task that is told whether that write succeeded. Consent moves through setConsent or
 * updateTcfConsent into updateConsentSettings, which merges into currentConsent under lock, and
 * into persistConsent, which writes SharedPreferences. Trigger URIs are drained one at a time from
 * a priority queue gated by uploadInProgress.
 */
package app.measurement;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.v4_2;
import com.google.android.gms.internal.measurement.w4_2;
import com.google.android.gms.internal.measurement.y8;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.PriorityQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import app.callbacks.ConnectionState;
import app.checks.EntryChecks;
import app.collect.Constants;
import app.collect.FixedMap;
import app.collect.FixedSet;
import app.collect.KeyListView;
import app.collect.KeySetView;
import app.collect.MapBuilder;
import app.collect.Parser;
import app.common.ClockSource;
import app.common.TextChecks;
import app.compare.ComparatorHolder;
import app.concurrent.ResultTask;
import app.connect.Preconditions;
import app.executors.Callback;
import app.maps.CreatorFactory;
import app.flags2.FlagProvider;
import app.queue.QueueRunnable;
import app.reflect.MethodLookup;
import app.reflect2.ReflectionUtils;
import app.strings.StringDecoder;
import app.thread.TaskRunnable;
import app.triggers.NativeHelper;
import app.util.FirestoreLoggerHolder;

/**
 * Extends ComponentBase, so appContext is the AppContext given to the constructor, and the
 * checkOnWorkerThread and checkInitialized guards used throughout are inherited from the base
 * class.
 */
public final class EventPublisher extends ComponentBase {

    /**
     * Read only by unregisterLifecycleCallbacks, which does nothing while this is null.
     */
    public com.google.firebase.messaging.l_2 activityLifecycleCallbacks;
    /**
     * When set, logEventOnWorker forwards non-internal events built with defaults to its primary
     * object instead of storing them. logEventInternal then stops marking those events for direct
     * sending, and logEventAt stops sanitizing them. A null value keeps every event on the local
     * storage path.
     */
    public FirestoreLoggerHolder remoteService;
    /**
     * Set to true before the reflective lookup, so the static initialize call is attempted at most
     * once per instance, even when the class is missing or the call throws.
     */
    public boolean tagManagerInitialized;
    public DelayedTask uploadTask;
    public DelayedTask flushTask;
    /**
     * Created lazily by getPendingQueue. It holds Pair entries whose url is submitted by
     * processNextQueuedUri, ordered by the PriorityKeys.KEY value under ComparatorHolder.NATURAL,
     * so poll returns the entry that comparator ranks lowest.
     */
    public PriorityQueue eventQueue;
    /**
     * Cleared by processNextQueuedUri on entry; that method never sets it.
     */
    public boolean queueRunning;
    public DelayedTask idleTask;
    public LogHandle pendingHandle;
    public DelayedTask retryTask;
    /**
     * A CopyOnWriteArraySet lets logEventOnWorker iterate over a snapshot while listeners are
     * added or removed from other threads.
     */
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet<>();
    /**
     * Monitor for currentConsent. updateConsentSettings runs the override check, the revocation
     * scan and the merge inside one synchronized block, so two concurrent updates cannot
     * interleave those steps.
     */
    public final Object lock = new Object();
    /**
     * True while a submitted trigger URI's ResultTask is outstanding. processNextQueuedUri polls
     * nothing while it is set, so that method never starts a second submission alongside the
     * first. Within this class it is cleared only when submit returns null.
     */
    public boolean uploadInProgress = false;
    public int sessionCounter = 1;
    /**
     * Starts true. runLaunchTasks clears it after its launch work, and applyMeasurementState calls
     * runLaunchTasks only while it is still true.
     */
    public boolean collectionEnabled = true;
    /**
     * Passed as the error callback to BundleValidator.reportError whenever a user property name, a
     * user property value or an event name fails validation.
     */
    public final ConnectionState resetTask = new ConnectionState(this, 21);
    /**
     * Reset to null by updateConsentSettings when an update turns some consent type to DENIED.
     */
    public final AtomicReference pendingCallback = new AtomicReference<>();
    /**
     * Effective merged consent. It starts as ConsentSettings2.DEFAULT and is replaced only inside
     * synchronized (lock) in updateConsentSettings.
     */
    public ConsentSettings2 currentConsent = ConsentSettings2.DEFAULT;
    /**
     * Timestamp of the last consent written by persistConsent; -1 means none yet. A later call
     * whose timestamp is not newer than this is dropped when the stored consent's source can
     * override the incoming one.
     */
    public long lastConsentTime = -1L;
    /**
     * getAndIncrement gives each applied consent update a distinct, increasing sequence number,
     * which travels with its ConsentTask.
     */
    public final AtomicLong eventIndex = new AtomicLong(0L);
    /**
     * Built from the AppContext, whereas resetTask is built from this instance.
     */
    public final ConnectionState startupTask;

    public EventPublisher(final AppContext appContext) {
        super(appContext);
        this.startupTask = new ConnectionState(appContext, 23);
    }

    /**
     * Validates a user property on the calling thread, then schedules the write on the worker as
     * DeferredTask2 mode 1. With strictName set, the name goes through validateUserPropertyName.
     * Otherwise it must pass isValidName (else code 6), then isAllowedName against
     * reservedPropertyNames (else 15), then checkMaxLength of 24 (else 6). Any nonzero code is
     * reported with the name cut by truncate at 24 plus its length, and nothing is scheduled.
     * Example: a 30-character name that passes the first two checks gets code 6 and is reported
     * with length 30.
     */
    public final void setUserPropertyInternal(String origin, String name, Object value, boolean strictName, long timestamp) {
        AppContext app = (AppContext) this.appContext;
        int noLength = 0;
        int errorCode;
        if (strictName) {
            BundleValidator utils = app.utils;
            AppContext.requireInitialized(utils);
            errorCode = utils.validateUserPropertyName(name);
        } else {
            BundleValidator utils = app.utils;
            AppContext.requireInitialized(utils);
            String kind = StringDecoder.decrypt("vKtvU");
            if (utils.isValidName(kind, name)) {
                if (!utils.isAllowedName(kind, SchemaUtils.reservedPropertyNames, null, name)) {
                    errorCode = 15;
                } else {
                    ((AppContext) utils.appContext).getClass();
                    if (utils.checkMaxLength(24, kind, name)) {
                        errorCode = 0;
                    } else {
                        errorCode = 6;
                    }
                }
            } else {
                errorCode = 6;
            }
        }
        ConnectionState errorCallback = this.resetTask;
        if (errorCode != 0) {
            AppContext.requireInitialized(app.utils);
            String truncated = BundleValidator.truncate(24, name, true);
            // A null name is reported with length 0.
            int length = name != null ? name.length() : noLength;
            AppContext.requireInitialized(app.utils);
            BundleValidator.reportError(errorCallback, null, errorCode, StringDecoder.decrypt("vKtvf"), truncated, length);
            return;
        }
        String resolvedOrigin;
        // A null origin is replaced by a fixed default origin string before scheduling.
        if (origin == null) {
            resolvedOrigin = StringDecoder.decrypt("vKtvY");
        } else {
            resolvedOrigin = origin;
        }
        // A non-null value must pass validateUserPropertyValue. A null value skips every value
        // check and is scheduled as null.
        if (value != null) {
            BundleValidator utils = app.utils;
            AppContext.requireInitialized(utils);
            int valueError = utils.validateUserPropertyValue(value, name);
            if (valueError != 0) {
                AppContext.requireInitialized(utils);
                String truncated = BundleValidator.truncate(24, name, true);
                // Only text values report their length; every other value type reports 0.
                int length = value instanceof String || value instanceof CharSequence ? value.toString().length() : noLength;
                AppContext.requireInitialized(app.utils);
                BundleValidator.reportError(errorCallback, null, valueError, StringDecoder.decrypt("vKtvN"), truncated, length);
                return;
            }
            AppContext.requireInitialized(utils);
            // normalizeUserPropertyValue may return null. In that case nothing is scheduled and no
            // error is reported.
            Object normalized = utils.normalizeUserPropertyValue(value, name);
            if (normalized != null) {
                ServiceHelper worker = app.worker;
                AppContext.requireActive(worker);
                worker.execute(new DeferredTask2(this, resolvedOrigin, name, normalized, timestamp, 1));
            }
            return;
        }
        ServiceHelper worker = app.worker;
        AppContext.requireActive(worker);
        worker.execute(new DeferredTask2(this, resolvedOrigin, name, null, timestamp, 1));
    }

    /**
     * Writes one user property on the worker thread. Origin and name must be non-empty, and the
     * value may be rewritten for one special name. When the app is enabled and ready, the property
     * is parceled, stored locally if small enough, and enqueued on the Session. Nothing is stored
     * while the app is disabled (a trace is logged) or not ready (silently).
     */
    public final void queueUserProperty(long timestamp, Object value, String origin, String name) {
        Object storedValue = value;
        AppContext app = (AppContext) this.appContext;
        Preconditions.checkNotEmpty(origin);
        Preconditions.checkNotEmpty(name);
        this.checkOnWorkerThread();
        this.checkInitialized();
        // One special property name is renamed and its value remapped. A non-empty string becomes
        // 1L when its lower-cased text equals a fixed string, and 0L otherwise; the outcome is
        // remembered in storedPropertyValue. A null value keeps the new name and stores a separate
        // marker. Any other value, including an empty string, keeps the original name and value.
        String specialName = StringDecoder.decrypt("vKtvn");
        String originalName = name;
        String propertyName;
        if (specialName.equals(name)) {
            boolean isString = value instanceof String;
            propertyName = StringDecoder.decrypt("vKtv5");
            String text;
            if (isString && !TextUtils.isEmpty(text = (String) value)) {
                // Locale.ENGLISH makes the lower-casing independent of the device locale, so a
                // locale with special casing rules, such as Turkish, does not change the
                // comparison.
                String lowerCase = text.toLowerCase(Locale.ENGLISH);
                String enabledValue = StringDecoder.decrypt("vKtva");
                long flag;
                if (true != enabledValue.equals(lowerCase)) {
                    flag = 0L;
                } else {
                    flag = 1L;
                }
                storedValue = flag;
                MeasurementPrefs prefs = app.prefs;
                AppContext.requireInitialized(prefs);
                // applyMeasurementState reads this preference back and queues a user property from
                // it.
                prefs.storedPropertyValue.set(flag == 1L ? StringDecoder.decrypt("vKtvZ") : enabledValue);
            } else if (value == null) {
                MeasurementPrefs prefs = app.prefs;
                AppContext.requireInitialized(prefs);
                prefs.storedPropertyValue.set(StringDecoder.decrypt("vKtvJ"));
            } else {
                propertyName = originalName;
            }
            Logger2 logger = app.logger;
            AppContext.requireActive(logger);
            LogChannel traceLog = logger.traceLog;
            String message = StringDecoder.decrypt("vKtvo");
            traceLog.logArgs(StringDecoder.decrypt("vKtvI"), storedValue, message);
        } else {
            propertyName = originalName;
        }
        if (!app.isEnabled()) {
            Logger2 logger = app.logger;
            AppContext.requireActive(logger);
            logger.traceLog.log(StringDecoder.decrypt("vKtvk"));
            return;
        }
        if (!app.isReady()) {
            return;
        }
        EventPayload eventPayload = new EventPayload(timestamp, storedValue, propertyName, origin);
        Session session = app.getServiceSession();
        session.checkOnWorkerThread();
        session.checkInitialized();
        session.prepareService();
        EventStore store = ((AppContext) session.appContext).getLocalStore();
        store.getClass();
        // The payload is marshalled to bytes first. Anything over 131072 bytes (128 KiB) is not
        // written to the local store, but it is still enqueued, with stored set to false.
        Parcel parcel = Parcel.obtain();
        CreatorFactory.writeAttribute(eventPayload, parcel);
        byte[] marshalled = parcel.marshall();
        parcel.recycle();
        boolean stored;
        if (marshalled.length > 131072) {
            Logger2 storeLogger = ((AppContext) store.appContext).logger;
            AppContext.requireActive(storeLogger);
            storeLogger.internalErrorLog.log(StringDecoder.decrypt("vKtv9"));
            stored = false;
        } else {
            // User properties use record type 1. logEventOnWorker writes events as type 0, and
            // runLaunchTasks writes an empty type 3 record.
            stored = store.write(1, marshalled);
        }
        TaskOptions options = session.buildAppInfo(true);
        session.enqueue(new com.facebook.soloader.b0_2(session, options, stored, eventPayload, 3));
    }

    /**
     * Runs launch work on the worker thread, only when the app is ready. When a config boolean is
     * true it posts DeferredRunnable mode 2; a null value counts as false. It then writes an empty
     * type 3 record, enqueues RemoteCallTask mode 1 on the Session, clears collectionEnabled, and
     * compares the stored OS release with Build.VERSION.RELEASE.
     */
    public final void runLaunchTasks() {
        this.checkOnWorkerThread();
        this.checkInitialized();
        AppContext app = (AppContext) this.appContext;
        if (app.isReady()) {
            Config config = app.config;
            ((AppContext) config.appContext).getClass();
            Boolean deferred = config.getBoolean(StringDecoder.decrypt("vKtv1"));
            if (deferred != null && deferred) {
                Logger2 logger = app.logger;
                AppContext.requireActive(logger);
                logger.verboseLog.log(StringDecoder.decrypt("vKtvB"));
                ServiceHelper worker = app.worker;
                AppContext.requireActive(worker);
                worker.execute(new DeferredRunnable(this, 2));
            }
            Session session = app.getServiceSession();
            session.checkOnWorkerThread();
            session.checkInitialized();
            TaskOptions options = session.buildAppInfo(true);
            session.prepareService();
            AppContext sessionContext = (AppContext) session.appContext;
            sessionContext.config.isEnabled(null, AppSettings.RESET_DATA);
            sessionContext.getLocalStore().write(3, new byte[0]);
            session.enqueue(new RemoteCallTask(session, options, 1));
            this.collectionEnabled = false;
            MeasurementPrefs prefs = app.prefs;
            AppContext.requireInitialized(prefs);
            prefs.checkOnWorkerThread();
            SharedPreferences preferences = prefs.getPrefs();
            String versionKey = StringDecoder.decrypt("vKtvg");
            // The stored release is updated whenever the current one is non-empty and different.
            // An event carrying the previous release is logged only when a non-empty previous
            // value existed. Example: stored 13 and running 14 stores 14 and logs one event with
            // 13, while a first run with nothing stored just stores 14.
            String previousVersion = preferences.getString(versionKey, null);
            ((AppContext) prefs.appContext).getSystemInfo().ensureLoaded();
            String release = Build.VERSION.RELEASE;
            if (!TextUtils.isEmpty(release) && !release.equals(previousVersion)) {
                SharedPreferences.Editor editor = prefs.getPrefs().edit();
                editor.putString(versionKey, release);
                editor.apply();
            }
            if (!TextUtils.isEmpty(previousVersion)) {
                app.getSystemInfo().ensureLoaded();
                if (!previousVersion.equals(release)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decrypt("vKtv0"), previousVersion);
                    this.logEvent(StringDecoder.decrypt("vKtvz"), StringDecoder.decrypt("vKtvs"), bundle);
                }
            }
        }
    }

    /**
     * Validates a conditional user property bundle on the calling thread. When every check passes,
     * it runs EventRunnable mode 0 on the worker with a copy, so later changes to the caller's
     * top-level entries do not reach the queued task. Each failure is logged to errorLog and drops
     * the request.
     */
    public final void setConditionalUserProperty(Bundle properties, long creationTimestamp) {
        AppContext app = (AppContext) this.appContext;
        Preconditions.checkNotNull(properties);
        Bundle copy = new Bundle(properties);
        // A non-empty value under this key is logged as a warning and then removed in every case.
        // putDefault then runs on each known key with its expected type and default: null, except
        // for the two Long keys, which default to 0L.
        String removedKey = StringDecoder.decrypt("vKtvM");
        if (!TextUtils.isEmpty(copy.getString(removedKey))) {
            Logger2 logger = app.logger;
            AppContext.requireActive(logger);
            logger.serviceWarningLog.log(StringDecoder.decrypt("vKtvH"));
        }
        copy.remove(removedKey);
        SchemaUtils.putDefault(copy, removedKey, String.class, null);
        String originKey = StringDecoder.decrypt("vKtvS");
        SchemaUtils.putDefault(copy, originKey, String.class, null);
        String nameKey = StringDecoder.decrypt("vKtvb");
        SchemaUtils.putDefault(copy, nameKey, String.class, null);
        String valueKey = StringDecoder.decrypt("vKtvD");
        SchemaUtils.putDefault(copy, valueKey, Object.class, null);
        String triggerKey = StringDecoder.decrypt("vKtv7");
        SchemaUtils.putDefault(copy, triggerKey, String.class, null);
        Long zero = 0L;
        String timeoutKey = StringDecoder.decrypt("vKtvl");
        SchemaUtils.putDefault(copy, timeoutKey, Long.class, zero);
        SchemaUtils.putDefault(copy, StringDecoder.decrypt("vKtv8"), String.class, null);
        SchemaUtils.putDefault(copy, StringDecoder.decrypt("vKtvG"), Bundle.class, null);
        SchemaUtils.putDefault(copy, StringDecoder.decrypt("vKtvy"), String.class, null);
        SchemaUtils.putDefault(copy, StringDecoder.decrypt("vKtvd"), Bundle.class, null);
        String ttlKey = StringDecoder.decrypt("vKtvm");
        SchemaUtils.putDefault(copy, ttlKey, Long.class, zero);
        SchemaUtils.putDefault(copy, StringDecoder.decrypt("vKtvX"), String.class, null);
        SchemaUtils.putDefault(copy, StringDecoder.decrypt("vKtvP"), Bundle.class, null);
        // Name and origin must be non-empty and the value non-null. These Preconditions checks run
        // before any logging path is reached.
        Preconditions.checkNotEmpty(copy.getString(nameKey));
        Preconditions.checkNotEmpty(copy.getString(originKey));
        Preconditions.checkNotNull(copy.get(valueKey));
        // The creation timestamp is stored in the copy itself, so the worker task sees it.
        copy.putLong(StringDecoder.decrypt("vKtve"), creationTimestamp);
        String propertyName = copy.getString(nameKey);
        Object value = copy.get(valueKey);
        BundleValidator utils = app.utils;
        EventKeys eventNames = app.eventNames;
        Logger2 logger = app.logger;
        AppContext.requireInitialized(utils);
        if (utils.validateUserPropertyName(propertyName) == 0) {
            AppContext.requireInitialized(utils);
            if (utils.validateUserPropertyValue(value, propertyName) == 0) {
                Object normalized = utils.normalizeUserPropertyValue(value, propertyName);
                if (normalized == null) {
                    AppContext.requireActive(logger);
                    logger.errorLog.logArgs(eventNames.formatUserProperty(propertyName), value, StringDecoder.decrypt("vKtvW"));
                    return;
                }
                SchemaUtils.putValue(copy, normalized);
                long timeout = copy.getLong(timeoutKey);
                // The timeout is checked only when the trigger key holds a non-empty string. The
                // bound 15552000000 ms is 180 days. Example: a trigger with timeout 0 fails,
                // because 0 is below 1.
                if (!TextUtils.isEmpty(copy.getString(triggerKey)) && (timeout > 15552000000L || timeout < 1L)) {
                    AppContext.requireActive(logger);
                    logger.errorLog.logArgs(eventNames.formatUserProperty(propertyName), timeout, StringDecoder.decrypt("vKtvj"));
                    return;
                }
                long ttl = copy.getLong(ttlKey);
                // The ttl is checked whether or not a trigger is set, so the 0L default from
                // putDefault is rejected. A value of 86400000 (one day) lies inside 1..15552000000
                // and passes.
                if (ttl <= 15552000000L && ttl >= 1L) {
                    ServiceHelper worker = app.worker;
                    AppContext.requireActive(worker);
                    worker.execute(new EventRunnable(this, copy, 0));
                    return;
                }
                AppContext.requireActive(logger);
                logger.errorLog.logArgs(eventNames.formatUserProperty(propertyName), ttl, StringDecoder.decrypt("vKtO4"));
                return;
            }
            AppContext.requireActive(logger);
            logger.errorLog.logArgs(eventNames.formatUserProperty(propertyName), value, StringDecoder.decrypt("vKtOQ"));
            return;
        }
        AppContext.requireActive(logger);
        logger.errorLog.logArg(eventNames.formatUserProperty(propertyName), StringDecoder.decrypt("vKtOv"));
    }

    /**
     * Builds a removal request holding the property name and the current wall-clock time. The
     * event name and its parameters are added only when an event name is given. The request runs
     * on the worker as EventRunnable mode 1. The name must be non-empty; eventParams may be null
     * and is stored as given.
     */
    public final void clearConditionalUserProperty(String propertyName, String eventName, Bundle eventParams) {
        AppContext app = (AppContext) this.appContext;
        app.clock.getClass();
        long currentTimeMillis = System.currentTimeMillis();
        Preconditions.checkNotEmpty(propertyName);
        Bundle request = new Bundle();
        request.putString(StringDecoder.decrypt("vKtOO"), propertyName);
        request.putLong(StringDecoder.decrypt("vKtO6"), currentTimeMillis);
        if (eventName != null) {
            request.putString(StringDecoder.decrypt("vKtOt"), eventName);
            request.putBundle(StringDecoder.decrypt("vKtOK"), eventParams);
        }
        ServiceHelper worker = app.worker;
        AppContext.requireActive(worker);
        worker.execute(new EventRunnable(this, request, 1));
    }

    /**
     * Resolves the app id from the Android context and appIdOverride. An IllegalStateException
     * from the resolver is logged and turned into null, so callers must handle a null id.
     */
    public final String getAppId() {
        AppContext app = (AppContext) this.appContext;
        try {
            return SchemaUtils.resolveAppId(app.context, app.appIdOverride);
        } catch (IllegalStateException failure) {
            Logger2 logger = app.logger;
            AppContext.requireActive(logger);
            logger.errorLog.logArg(failure, StringDecoder.decrypt("vKtO2"));
            return null;
        }
    }

    /**
     * Persists a consent setting on the worker thread. The call is dropped as stale when its
     * timestamp is not after lastConsentTime and the stored consent's source can override the
     * incoming source. Otherwise it is written only if the incoming source can override the source
     * saved in preferences (100 when none is saved). After writing, lastConsentTime advances and
     * the Session is notified: through SessionTask mode 2 when it supports consent updates, or
     * else through RemoteCallTask when it has a service.
     */
    public final void persistConsent(ConsentSettings2 consent, long timestamp, boolean refresh) {
        int source = consent.source;
        this.checkOnWorkerThread();
        this.checkInitialized();
        AppContext app = (AppContext) this.appContext;
        MeasurementPrefs prefs = app.prefs;
        Logger2 logger = app.logger;
        AppContext.requireInitialized(prefs);
        ConsentSettings2 storedConsent = prefs.getConsent();
        if (timestamp <= this.lastConsentTime && ConsentSettings2.canOverride(storedConsent.source, source)) {
            AppContext.requireActive(logger);
            logger.debugLog.logArg(consent, StringDecoder.decrypt("vKtOw"));
            return;
        }
        MeasurementPrefs consentPrefs = app.prefs;
        AppContext.requireInitialized(consentPrefs);
        consentPrefs.checkOnWorkerThread();
        SharedPreferences preferences = consentPrefs.getPrefs();
        String sourceKey = StringDecoder.decrypt("vKtO3");
        if (ConsentSettings2.canOverride(source, preferences.getInt(sourceKey, 100))) {
            SharedPreferences.Editor editor = consentPrefs.getPrefs().edit();
            String serialized = consent.serialize();
            editor.putString(StringDecoder.decrypt("vKtOF"), serialized);
            editor.putInt(sourceKey, source);
            editor.apply();
            AppContext.requireActive(logger);
            logger.traceLog.logArg(consent, StringDecoder.decrypt("vKtOV"));
            this.lastConsentTime = timestamp;
            if (app.getServiceSession().supportsConsentUpdate()) {
                Session session = app.getServiceSession();
                session.checkOnWorkerThread();
                session.checkInitialized();
                session.enqueue(new SessionTask(session, 2));
            } else {
                Session session = app.getServiceSession();
                session.checkOnWorkerThread();
                session.checkInitialized();
                if (session.hasService()) {
                    TaskOptions options = session.buildAppInfo(false);
                    session.enqueue(new RemoteCallTask(session, options));
                }
            }
            // refresh also asks the Session for data, passing a fresh AtomicReference whose
            // contents are not read here.
            if (refresh) {
                app.getServiceSession().requestData(new AtomicReference<>());
            }
            return;
        }
        // A source that cannot override the saved one is only logged at debug level. Nothing is
        // written, and lastConsentTime is left unchanged.
        AppContext.requireActive(logger);
        logger.debugLog.logArg(source, StringDecoder.decrypt("vKtOA"));
    }

    /**
     * Updates the measurement switch on the worker thread. It writes enabled under one key, or
     * removes the key when enabled is null, and with persistDefault does the same under a second
     * key. It then calls applyMeasurementState unless measurement is not allowed and enabled is
     * null or true.
     */
    public final void setMeasurementEnabled(Boolean enabled, boolean persistDefault) {
        this.checkOnWorkerThread();
        this.checkInitialized();
        AppContext app = (AppContext) this.appContext;
        Logger2 logger = app.logger;
        AppContext.requireActive(logger);
        logger.verboseLog.logArg(enabled, StringDecoder.decrypt("vKtOx"));
        MeasurementPrefs prefs = app.prefs;
        AppContext.requireInitialized(prefs);
        prefs.checkOnWorkerThread();
        SharedPreferences.Editor editor = prefs.getPrefs().edit();
        String enabledKey = StringDecoder.decrypt("vKtOp");
        if (enabled != null) {
            editor.putBoolean(enabledKey, enabled);
        } else {
            editor.remove(enabledKey);
        }
        editor.apply();
        if (persistDefault) {
            prefs.checkOnWorkerThread();
            SharedPreferences.Editor defaultEditor = prefs.getPrefs().edit();
            String defaultKey = StringDecoder.decrypt("vKtOi");
            if (enabled != null) {
                defaultEditor.putBoolean(defaultKey, enabled);
            } else {
                defaultEditor.remove(defaultKey);
            }
            defaultEditor.apply();
        }
        ServiceHelper worker = app.worker;
        AppContext.requireActive(worker);
        worker.checkOnWorkerThread();
        // When measurementAllowed is true, the state is always applied. When it is false, only an
        // explicit false is applied, so disabling still takes effect while enabling waits until
        // measurement is allowed.
        if (!app.measurementAllowed && (enabled == null || enabled)) {
            return;
        }
        this.applyMeasurementState();
    }

    /**
     * Runs on the worker thread. It first replays any remembered special user property from
     * storedPropertyValue. It then either runs the launch path or tells the Session to stop,
     * depending on isEnabled and collectionEnabled.
     */
    public final void applyMeasurementState() {
        this.checkOnWorkerThread();
        AppContext app = (AppContext) this.appContext;
        MeasurementPrefs prefs = app.prefs;
        Logger2 logger = app.logger;
        ClockSource clock = app.clock;
        AppContext.requireInitialized(prefs);
        String storedValue = prefs.storedPropertyValue.get();
        if (storedValue != null) {
            // One stored marker replays the property with a null value. Any other stored text is
            // queued as 1L when it equals one fixed string, and 0L otherwise.
            if (StringDecoder.decrypt("vKtOh").equals(storedValue)) {
                clock.getClass();
                long currentTimeMillis = System.currentTimeMillis();
                String propertyName = StringDecoder.decrypt("vKtOT");
                this.queueUserProperty(currentTimeMillis, null, StringDecoder.decrypt("vKtOq"), propertyName);
            } else {
                Long flag = true != StringDecoder.decrypt("vKtOR").equals(storedValue) ? 0L : 1L;
                clock.getClass();
                this.queueUserProperty(System.currentTimeMillis(), flag, StringDecoder.decrypt("vKtOL"), StringDecoder.decrypt("vKtOE"));
            }
        }
        // With the app enabled and collectionEnabled still true, this runs runLaunchTasks, resets
        // the upload schedule and posts DeferredRunnable mode 1. Otherwise it logs and enqueues
        // RemoteCallTask mode 3.
        if (app.isEnabled() && this.collectionEnabled) {
            AppContext.requireActive(logger);
            logger.verboseLog.log(StringDecoder.decrypt("vKtOC"));
            this.runLaunchTasks();
            HandlerScheduler scheduler = app.scheduler;
            AppContext.requireStarted(scheduler);
            scheduler.uploadController.resetSchedule();
            ServiceHelper worker = app.worker;
            AppContext.requireActive(worker);
            worker.execute(new DeferredRunnable(this, 1));
            return;
        }
        AppContext.requireActive(logger);
        logger.verboseLog.log(StringDecoder.decrypt("vKtOu"));
        Session session = app.getServiceSession();
        session.checkOnWorkerThread();
        session.checkInitialized();
        TaskOptions options = session.buildAppInfo(true);
        session.enqueue(new RemoteCallTask(session, options, 3));
    }

    /**
     * Unregisters only when the application context is an Application and a callbacks object
     * exists.
     */
    public final void unregisterLifecycleCallbacks() {
        AppContext app = (AppContext) this.appContext;
        if (app.context.getApplicationContext() instanceof Application && this.activityLifecycleCallbacks != null) {
            ((Application) app.context.getApplicationContext()).unregisterActivityLifecycleCallbacks(this.activityLifecycleCallbacks);
        }
    }

    /**
     * Applies a consent bundle from the given source. Each storage consent key that is present
     * must hold one of two accepted strings. The first key with any other non-null string is
     * logged with a hint, but the bundle is still processed. Non-UNSET states are forwarded to
     * updateConsentSettings and applyDmaSettings, and one extra key can set a user property.
     */
    public final void setConsent(Bundle bundle, int source, long timestamp) {
        AppContext app = (AppContext) this.appContext;
        this.checkInitialized();
        ConsentSettings2 defaults = ConsentSettings2.DEFAULT;
        ConsentType[] types = ConsentTypeRegistry.STORAGE.types;
        int length = types.length;
        int index = 0;
        Boolean choice;
        String invalidValue;
        // The scan stops at the first invalid value, so only one bad key is reported even if
        // several are wrong. A key present with a non-string value reads as null through getString
        // and passes.
        while (true) {
            choice = null;
            if (index >= length) {
                invalidValue = null;
                break;
            }
            String key = types[index].key;
            if (bundle.containsKey(key)) {
                invalidValue = bundle.getString(key);
                if (invalidValue != null && (invalidValue.equals(StringDecoder.decrypt("vKtOr")) ? Boolean.TRUE
                        : invalidValue.equals(StringDecoder.decrypt("vKtOc")) ? Boolean.FALSE : null) == null) {
                    break;
                }
            }
            index++;
        }
        if (invalidValue != null) {
            Logger2 logger = app.logger;
            AppContext.requireActive(logger);
            logger.infoLog.logArg(invalidValue, StringDecoder.decrypt("vKtOU"));
            Logger2 hintLogger = app.logger;
            AppContext.requireActive(hintLogger);
            hintLogger.infoLog.log(StringDecoder.decrypt("vKtOf"));
        }
        ServiceHelper worker = app.worker;
        AppContext.requireActive(worker);
        // The result of isServiceAvailable decides whether the follow-up tasks run inline on this
        // thread or are posted to the worker.
        boolean onWorker = worker.isServiceAvailable();
        ConsentSettings2 consent = ConsentSettings2.fromBundle(source, bundle);
        // updateConsentSettings runs only if at least one parsed state differs from UNSET, so a
        // bundle without consent keys leaves currentConsent untouched.
        Iterator iterator = consent.states.values().iterator();
        ConsentState unset;
        while (true) {
            boolean hasNext = iterator.hasNext();
            unset = ConsentState.UNSET;
            if (!hasNext) {
                break;
            }
            if ((ConsentState) iterator.next() != unset) {
                this.updateConsentSettings(consent, onWorker);
                break;
            }
        }
        // The second settings type, parsed from the same bundle, is applied by the same rule.
        ConsentSettings dmaSettings = ConsentSettings.fromBundle(source, bundle);
        for (ConsentState state : (Collection<ConsentState>) dmaSettings.states.values()) {
            if (state != unset) {
                this.applyDmaSettings(dmaSettings, onWorker);
                break;
            }
        }
        if (bundle != null) {
            // Ordinal 2 of the parsed value maps to FALSE and ordinal 3 to TRUE. Any other ordinal
            // leaves choice null, and no property is set.
            int ordinal = ConsentSettings2.parseValue(bundle.getString(StringDecoder.decrypt("vKtOY"))).ordinal();
            if (ordinal != 2) {
                if (ordinal == 3) {
                    choice = Boolean.TRUE;
                }
            } else {
                choice = Boolean.FALSE;
            }
        }
        if (choice != null) {
            String origin;
            // Source -30 is the value updateTcfConsent passes, so those calls get their own
            // origin.
            if (source == -30) {
                origin = StringDecoder.decrypt("vKtON");
            } else {
                origin = StringDecoder.decrypt("vKtOn");
            }
            // Inline calls go straight to queueUserProperty. Posted calls go through
            // setUserPropertyInternal with strictName false, which validates the name before
            // posting the write.
            if (onWorker) {
                this.queueUserProperty(timestamp, choice.toString(), origin, StringDecoder.decrypt("vKtO5"));
                return;
            }
            String choiceText = choice.toString();
            this.setUserPropertyInternal(origin, StringDecoder.decrypt("vKtOa"), choiceText, false, timestamp);
        }
    }

    /**
     * Wraps the settings in a task and either runs it now, after asserting the worker thread, or
     * posts it with execute.
     */
    public final void applyDmaSettings(ConsentSettings settings, boolean onWorker) {
        androidx.core.app.c_2 task = new androidx.core.app.c_2(21, this, settings, false);
        if (onWorker) {
            this.checkOnWorkerThread();
            task.run();
            return;
        }
        ServiceHelper worker = ((AppContext) this.appContext).worker;
        AppContext.requireActive(worker);
        worker.execute(task);
    }

    /**
     * Merges a consent update into currentConsent and schedules a ConsentTask. Unless the source
     * is -10, an update that leaves both PRIMARY and SECONDARY UNSET is logged and ignored; a
     * missing entry counts as UNSET. An update whose source cannot override the current source is
     * logged at debug level and changes nothing.
     */
    public final void updateConsentSettings(ConsentSettings2 consent, boolean onWorker) {
        this.checkInitialized();
        int source = consent.source;
        if (source != -10) {
            ConsentState primary = (ConsentState) consent.states.get(ConsentType.PRIMARY);
            ConsentState primaryOrUnset = primary == null ? ConsentState.UNSET : primary;
            ConsentState unset = ConsentState.UNSET;
            if (primaryOrUnset == unset) {
                ConsentState secondary = (ConsentState) consent.states.get(ConsentType.SECONDARY);
                if ((secondary == null ? unset : secondary) == unset) {
                    Logger2 logger = ((AppContext) this.appContext).logger;
                    AppContext.requireActive(logger);
                    logger.infoLog.log(StringDecoder.decrypt("vKtOZ"));
                    return;
                }
            }
        }
        boolean applied;
        int revoked;
        boolean newlyGranted;
        ConsentSettings2 merged;
        synchronized (this.lock) {
            boolean canOverride = ConsentSettings2.canOverride(source, this.currentConsent.source);
            applied = false;
            if (canOverride) {
                ConsentSettings2 previous = this.currentConsent;
                EnumMap states = consent.states;
                // An update counts as a revocation when some type it carries becomes DENIED after
                // not being DENIED before. A type absent from the previous map counts as not
                // DENIED. Example: previous PRIMARY GRANTED and new PRIMARY DENIED gives revoked 1
                // and ends the scan.
                ConsentType[] keys = (ConsentType[]) states.keySet().toArray(new ConsentType[0]);
                int count = keys.length;
                int index = 0;
                while (true) {
                    if (index >= count) {
                        revoked = 0;
                        break;
                    }
                    ConsentType type = keys[index];
                    ConsentState newState = (ConsentState) states.get(type);
                    ConsentState oldState = (ConsentState) previous.states.get(type);
                    ConsentState denied = ConsentState.DENIED;
                    if (newState == denied && oldState != denied) {
                        revoked = 1;
                        break;
                    }
                    index++;
                }
                ConsentType secondary = ConsentType.SECONDARY;
                // newlyGranted is true only when SECONDARY moves from not granted to granted.
                // applied serves as a scratch flag for that test before being set true.
                if (consent.isGranted(secondary) && !this.currentConsent.isGranted(secondary)) {
                    applied = true;
                }
                // mergeWith combines the update with the current settings, and the result becomes
                // currentConsent. merged is read outside the lock, which is why it is captured
                // here.
                consent = consent.mergeWith(this.currentConsent);
                this.currentConsent = consent;
                newlyGranted = applied;
                applied = true;
            } else {
                revoked = 0;
                newlyGranted = false;
            }
            merged = consent;
        }
        if (!applied) {
            Logger2 logger = ((AppContext) this.appContext).logger;
            AppContext.requireActive(logger);
            logger.debugLog.logArg(merged, StringDecoder.decrypt("vKtOJ"));
            return;
        }
        // The sequence number is taken outside the lock, after the merge, and only for applied
        // updates.
        long sequence = this.eventIndex.getAndIncrement();
        // A revocation clears pendingCallback and runs ConsentTask mode 0 without waiting: inline
        // when requested, otherwise through executeNow rather than execute.
        if (revoked != 0) {
            this.pendingCallback.set(null);
            ConsentTask consentTask = new ConsentTask(this, merged, sequence, newlyGranted, 0);
            if (onWorker) {
                this.checkOnWorkerThread();
                consentTask.run();
                return;
            }
            ServiceHelper worker = ((AppContext) this.appContext).worker;
            AppContext.requireActive(worker);
            worker.executeNow(consentTask);
            return;
        }
        // A non-revoking update uses ConsentTask mode 1. When posted, sources 30 and -10 use
        // executeNow, and every other source uses the ordinary execute queue.
        ConsentTask consentTask = new ConsentTask(this, merged, sequence, newlyGranted, 1);
        if (onWorker) {
            this.checkOnWorkerThread();
            consentTask.run();
            return;
        }
        if (source != 30 && source != -10) {
            ServiceHelper worker = ((AppContext) this.appContext).worker;
            AppContext.requireActive(worker);
            worker.execute(consentTask);
            return;
        }
        ServiceHelper worker = ((AppContext) this.appContext).worker;
        AppContext.requireActive(worker);
        worker.executeNow(consentTask);
    }

    /**
     * When the TRIGGER_URIS setting is enabled, this fetches the trigger URI list and posts
     * ListRunnable with it. The fetch is refused with an error log when isServiceAvailable is true
     * or when called on the main thread. Otherwise waitFor runs ServiceRunnable mode 5 with a
     * 10000 ms limit, and the list is read from the AtomicReference afterwards.
     */
    public final void refreshTriggerUris() {
        y8.a();
        AppContext app = (AppContext) this.appContext;
        Config config = app.config;
        ServiceHelper worker = app.worker;
        Logger2 logger = app.logger;
        if (config.isEnabled(null, AppSettings.TRIGGER_URIS)) {
            AppContext.requireActive(worker);
            if (!worker.isServiceAvailable()) {
                if (!FlagProvider.isMainThread()) {
                    this.checkInitialized();
                    AppContext.requireActive(logger);
                    logger.traceLog.log(StringDecoder.decrypt("vKtOo"));
                    AtomicReference result = new AtomicReference<>();
                    AppContext.requireActive(worker);
                    ServiceRunnable fetchTask = new ServiceRunnable(this, result, 5, false);
                    worker.waitFor(result, 10000L, StringDecoder.decrypt("vKtOI"), fetchTask);
                    List uris = (List) result.get();
                    // A null list after the wait is logged as a warning, and nothing is posted.
                    if (uris == null) {
                        AppContext.requireActive(logger);
                        logger.warningLog.log(StringDecoder.decrypt("vKtOk"));
                        return;
                    }
                    AppContext.requireActive(worker);
                    worker.execute(new ListRunnable(this, uris));
                    return;
                }
                AppContext.requireActive(logger);
                logger.errorLog.log(StringDecoder.decrypt("vKtO9"));
                return;
            }
            AppContext.requireActive(logger);
            logger.errorLog.log(StringDecoder.decrypt("vKtO1"));
        }
    }

    /**
     * Lazy creation is not synchronized; processNextQueuedUri asserts the worker thread before
     * calling it.
     */
    public final PriorityQueue getPendingQueue() {
        if (this.eventQueue == null) {
            this.eventQueue = new PriorityQueue<>(Comparator.comparing(PriorityKeys.KEY, ComparatorHolder.NATURAL));
        }
        return this.eventQueue;
    }

    /**
     * Submits at most one queued trigger URI, on the worker thread. It does nothing while the
     * queue is empty or uploadInProgress is set. Otherwise it polls the first entry in order,
     * submits its url through the measurement manager, and registers QueueRunnable mode 10 for
     * that entry through a TaskRunnable listener with Callback mode 2.
     */
    public final void processNextQueuedUri() {
        this.checkOnWorkerThread();
        this.queueRunning = false;
        if (!this.getPendingQueue().isEmpty() && !this.uploadInProgress) {
            Pair pair = (Pair) this.getPendingQueue().poll();
            if (pair != null) {
                AppContext app = (AppContext) this.appContext;
                BundleValidator utils = app.utils;
                AppContext.requireInitialized(utils);
                // When no measurement manager is available, the polled entry is not put back and
                // uploadInProgress stays false.
                NativeHelper helper = utils.getMeasurementManager();
                if (helper != null) {
                    this.uploadInProgress = true;
                    Logger2 logger = app.logger;
                    AppContext.requireActive(logger);
                    LogChannel traceLog = logger.traceLog;
                    String url = pair.url;
                    traceLog.logArg(url, StringDecoder.decrypt("vKtOB"));
                    ResultTask resultTask = helper.submit(Uri.parse(url));
                    // A null ResultTask means the submission did not start. The entry is re-queued
                    // and the flag cleared, so a later call can retry it.
                    if (resultTask == null) {
                        this.uploadInProgress = false;
                        this.getPendingQueue().add(pair);
                        return;
                    }
                    Callback callback = new Callback(this, 2);
                    QueueRunnable queueRunnable = new QueueRunnable(10, this, pair);
                    // uploadInProgress is still true when this method returns, so further calls do
                    // nothing until it is cleared.
                    resultTask.addListener(new TaskRunnable(13, resultTask, queueRunnable), callback);
                }
            }
        }
    }

    @Override
    public final boolean onInitialize() {
        return false;
    }

    /**
     * Recomputes on the worker thread whether measurement is allowed. It is allowed when both
     * SECONDARY and PRIMARY are granted, or when the Session has a service. Only a change from
     * app.measurementAllowed has any effect.
     */
    public final void updateConsentState(ConsentSettings2 consent) {
        this.checkOnWorkerThread();
        boolean allowed;
        if (consent.isGranted(ConsentType.SECONDARY) && consent.isGranted(ConsentType.PRIMARY) || ((AppContext) this.appContext).getServiceSession().hasService()) {
            allowed = true;
        } else {
            allowed = false;
        }
        AppContext app = (AppContext) this.appContext;
        ServiceHelper worker = app.worker;
        AppContext.requireActive(worker);
        worker.checkOnWorkerThread();
        if (allowed != app.measurementAllowed) {
            ServiceHelper updateWorker = app.worker;
            AppContext.requireActive(updateWorker);
            updateWorker.checkOnWorkerThread();
            app.measurementAllowed = allowed;
            MeasurementPrefs prefs = ((AppContext) this.appContext).prefs;
            AppContext.requireInitialized(prefs);
            prefs.checkOnWorkerThread();
            SharedPreferences preferences = prefs.getPrefs();
            String enabledKey = StringDecoder.decrypt("vKtOg");
            Boolean storedEnabled;
            if (preferences.contains(enabledKey)) {
                storedEnabled = prefs.getPrefs().getBoolean(enabledKey, true);
            } else {
                storedEnabled = null;
            }
            // The new value is pushed through setMeasurementEnabled without touching the default
            // key, except that a change to allowed does not override a stored explicit false.
            // Example: if allowed becomes true while the stored flag is false, nothing is called;
            // if allowed becomes false, false is written.
            if (!allowed || storedEnabled == null || storedEnabled) {
                this.setMeasurementEnabled(allowed, false);
            }
        }
    }

    /**
     * Entry point for logging an event from any thread; a null bundle is treated as empty. A
     * screen-view event is handled entirely through ScreenTracker and posted as a DeferredTask2.
     * Every other event is copied and posted as LogEventTask. Its sendDirectly flag is true when
     * the event is not interceptable, when no remoteService is set, or when the name is internal.
     */
    public final void logEventInternal(String origin, String name, Bundle bundle, boolean fromApp, boolean interceptable, long timestamp) {
        Bundle params;
        if (bundle == null) {
            params = new Bundle();
        } else {
            params = bundle;
        }
        if (Objects.equals(name, StringDecoder.decrypt("vKtO0"))) {
            ScreenTracker tracker = ((AppContext) this.appContext).screenTracker;
            AppContext.requireStarted(tracker);
            String screenName;
            String screenClass;
            // The foreground check, the length checks and the duplicate check run under the
            // tracker's lock, so they all see the same current screen. Any failure logs and drops
            // the event.
            synchronized (tracker.lock) {
                if (!tracker.foreground) {
                    Logger2 logger = ((AppContext) tracker.appContext).logger;
                    AppContext.requireActive(logger);
                    logger.infoLog.log("Cannot log screen view event when the app is in the background.");
                    return;
                }
                screenName = params.getString("screen_name");
                if (screenName != null) {
                    Logger2 logger;
                    // A screen name or class, when given, must be 1 to 500 characters; a missing
                    // one is allowed. Example: a 501-character screen name is logged with length
                    // 501, and the event is dropped.
                    if (screenName.length() <= 0) {
                        logger = ((AppContext) tracker.appContext).logger;
                        AppContext.requireActive(logger);
                        logger.infoLog.logArg(screenName.length(), "Invalid screen name length for screen view. Length");
                        return;
                    }
                    int length = screenName.length();
                    ((AppContext) tracker.appContext).config.getClass();
                    if (length > 500) {
                        logger = ((AppContext) tracker.appContext).logger;
                        AppContext.requireActive(logger);
                        logger.infoLog.logArg(screenName.length(), "Invalid screen name length for screen view. Length");
                        return;
                    }
                }
                screenClass = params.getString("screen_class");
                if (screenClass != null) {
                    Logger2 logger;
                    if (screenClass.length() <= 0) {
                        logger = ((AppContext) tracker.appContext).logger;
                        AppContext.requireActive(logger);
                        logger.infoLog.logArg(screenClass.length(), "Invalid screen class length for screen view. Length");
                        return;
                    }
                    int length = screenClass.length();
                    ((AppContext) tracker.appContext).config.getClass();
                    if (length > 500) {
                        logger = ((AppContext) tracker.appContext).logger;
                        AppContext.requireActive(logger);
                        logger.infoLog.logArg(screenClass.length(), "Invalid screen class length for screen view. Length");
                        return;
                    }
                }
                // A missing class falls back to the simple class name of the tracked activity, or
                // to the literal Activity when no activity is tracked.
                if (screenClass == null) {
                    com.google.android.gms.internal.measurement.x0_2 activity = tracker.activity;
                    if (activity != null) {
                        screenClass = tracker.simpleClassName(activity.b);
                    } else {
                        screenClass = "Activity";
                    }
                }
                EventSession current = tracker.current;
                // The duplicate check applies only once: checkDuplicates is cleared on first use
                // whether or not the event is a duplicate. A duplicate means both class and name
                // equal those of the current screen.
                if (tracker.checkDuplicates && current != null) {
                    tracker.checkDuplicates = false;
                    boolean sameClass = Objects.equals(current.screenClass, screenClass);
                    boolean sameName = Objects.equals(current.screenName, screenName);
                    if (sameClass && sameName) {
                        Logger2 logger = ((AppContext) tracker.appContext).logger;
                        AppContext.requireActive(logger);
                        logger.infoLog.log("Ignoring call to log screen view event with duplicate parameters.");
                        return;
                    }
                }
            }
            AppContext trackerContext = (AppContext) tracker.appContext;
            Logger2 logger = trackerContext.logger;
            AppContext.requireActive(logger);
            logger.traceLog.logArgs(screenName == null ? StringDecoder.decrypt("vKtOz") : screenName, screenClass == null ? StringDecoder.decrypt("vKtOs") : screenClass,
                    StringDecoder.decrypt("vKtOM"));
            // The screen that was current becomes previous. If there was no current screen, the
            // older previous one is kept, so through this path a non-null previous is never
            // replaced by null.
            EventSession previous;
            if (tracker.current == null) {
                previous = tracker.previous;
            } else {
                previous = tracker.current;
            }
            BundleValidator utils = trackerContext.utils;
            AppContext.requireInitialized(utils);
            // Each logged screen gets a fresh id from nextRandomId. elapsedRealtime is captured
            // now, so the posted task sees the time of this call.
            long screenId = utils.nextRandomId();
            EventSession screen = new EventSession(screenName, screenClass, screenId, true, timestamp);
            tracker.current = screen;
            tracker.previous = previous;
            tracker.lastLogged = screen;
            trackerContext.clock.getClass();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            ServiceHelper worker = trackerContext.worker;
            AppContext.requireActive(worker);
            worker.execute(new DeferredTask2(tracker, params, screen, previous, elapsedRealtime));
            return;
        }
        boolean sendDirectly = !interceptable || this.remoteService == null || BundleValidator.isInternalEvent(name);
        String resolvedOrigin = origin == null ? StringDecoder.decrypt("vKtOH") : origin;
        // Copy nested bundles so later changes by the caller do not leak into the queued event.
        Bundle copy = new Bundle(params);
        for (String key : copy.keySet()) {
            Object entry = copy.get(key);
            if (entry instanceof Bundle) {
                Bundle nested = (Bundle) entry;
                copy.putBundle(key, new Bundle(nested));
                continue;
            }
            if (entry instanceof Parcelable[]) {
                Parcelable[] parcelables = (Parcelable[]) entry;
                // Bundles inside arrays and lists are replaced in place by copies, so the copied
                // top-level bundle holds fresh nested bundles.
                for (int index = 0; index < parcelables.length; index++) {
                    Parcelable parcelable = parcelables[index];
                    if (parcelable instanceof Bundle) {
                        Bundle nested = (Bundle) parcelable;
                        parcelables[index] = new Bundle(nested);
                    }
                }
                continue;
            }
            if (entry instanceof List) {
                List items = (List) entry;
                for (int index = 0; index < items.size(); index++) {
                    Object item = items.get(index);
                    if (item instanceof Bundle) {
                        Bundle nested = (Bundle) item;
                        items.set(index, new Bundle(nested));
                    }
                }
            }
        }
        ServiceHelper worker = ((AppContext) this.appContext).worker;
        AppContext.requireActive(worker);
        worker.execute(new LogEventTask(this, resolvedOrigin, name, timestamp, copy, interceptable, sendDirectly, fromApp));
    }

    /**
     * Refreshes consent settings on the worker thread from the default SharedPreferences. It
     * builds a ConsentParams either through the purpose-parsing path, when TCF_PARSER is on, or
     * from a handful of raw values otherwise. It stores the result with storeConsentParams. Only
     * when that returns true does it apply the result through setConsent with source -30 and log a
     * consent event describing it.
     */
    public final void updateTcfConsent() {
        this.checkOnWorkerThread();
        AppContext app = (AppContext) this.appContext;
        Logger2 logger = app.logger;
        ClockSource clock = app.clock;
        AppContext.requireActive(logger);
        logger.verboseLog.log(StringDecoder.decrypt("vKtOS"));
        MeasurementPrefs prefs = app.prefs;
        AppContext.requireInitialized(prefs);
        SharedPreferences preferences = prefs.getDefaultPrefs();
        HashMap legacyValues = new HashMap<>();
        FlagValue parserFlag = AppSettings.TCF_PARSER;
        boolean useParser = (Boolean) parserFlag.get(null);
        String revisionParamKey = StringDecoder.decrypt("vKtOb");
        String numberParamKey = StringDecoder.decrypt("vKtOD");
        String optInParamKey = StringDecoder.decrypt("vKtO7");
        String switchParamKey = StringDecoder.decrypt("vKtOl");
        String versionParamKey = StringDecoder.decrypt("vKtO8");
        String offValue = StringDecoder.decrypt("vKtOG");
        String onValue = StringDecoder.decrypt("vKtOy");
        String flagsPrefKey = StringDecoder.decrypt("vKtOd");
        String listPrefKey = StringDecoder.decrypt("vKtOm");
        String optInPrefKey = StringDecoder.decrypt("vKtOX");
        String switchPrefKey = StringDecoder.decrypt("vKtOP");
        String numberPrefKey = StringDecoder.decrypt("vKtOe");
        String revisionPrefKey = StringDecoder.decrypt("vKtOW");
        String emptyValue = StringDecoder.decrypt("vKtOj");
        ConsentParams consentParams;
        // Each of the seven purposes is marked STRICT or LENIENT. These modes, together with the
        // per-purpose restrictions, feed isPurposeAllowed.
        if (useParser) {
            FixedSet allowedKeys = ConsentKeys.ALLOWED_KEYS;
            v4_2 storagePurpose = v4_2.IAB_TCF_PURPOSE_STORE_AND_ACCESS_INFORMATION_ON_A_DEVICE;
            ConsentSetting strict = ConsentSetting.STRICT;
            AbstractMap.SimpleImmutableEntry storageEntry = new AbstractMap.SimpleImmutableEntry<>(storagePurpose, strict);
            v4_2 basicAdsPurpose = v4_2.IAB_TCF_PURPOSE_SELECT_BASIC_ADS;
            ConsentSetting lenient = ConsentSetting.LENIENT;
            AbstractMap.SimpleImmutableEntry basicAdsEntry = new AbstractMap.SimpleImmutableEntry<>(basicAdsPurpose, lenient);
            v4_2 profilePurpose = v4_2.IAB_TCF_PURPOSE_CREATE_A_PERSONALISED_ADS_PROFILE;
            AbstractMap.SimpleImmutableEntry profileEntry = new AbstractMap.SimpleImmutableEntry<>(profilePurpose, strict);
            v4_2 personalizedPurpose = v4_2.IAB_TCF_PURPOSE_SELECT_PERSONALISED_ADS;
            AbstractMap.SimpleImmutableEntry personalizedEntry = new AbstractMap.SimpleImmutableEntry<>(personalizedPurpose, strict);
            v4_2 measurementPurpose = v4_2.IAB_TCF_PURPOSE_MEASURE_AD_PERFORMANCE;
            AbstractMap.SimpleImmutableEntry measurementEntry = new AbstractMap.SimpleImmutableEntry<>(measurementPurpose, lenient);
            v4_2 researchPurpose = v4_2.IAB_TCF_PURPOSE_APPLY_MARKET_RESEARCH_TO_GENERATE_AUDIENCE_INSIGHTS;
            AbstractMap.SimpleImmutableEntry researchEntry = new AbstractMap.SimpleImmutableEntry<>(researchPurpose, lenient);
            v4_2 developmentPurpose = v4_2.IAB_TCF_PURPOSE_DEVELOP_AND_IMPROVE_PRODUCTS;
            Collection purposeEntries = (Collection) Arrays.asList(new Map.Entry[]{storageEntry, basicAdsEntry, profileEntry, personalizedEntry, measurementEntry,
                    researchEntry, new AbstractMap.SimpleImmutableEntry<>(developmentPurpose, lenient)});
            int expectedSize = purposeEntries instanceof Collection ? ((Collection) purposeEntries).size() : 4;
            MapBuilder purposeBuilder = new MapBuilder(expectedSize);
            purposeBuilder.putAll(purposeEntries);
            FixedMap purposeModes = purposeBuilder.build();
            int limit = Constants.LIMIT;
            String pattern = StringDecoder.decrypt("vKt64");
            Parser parser = new Parser(pattern);
            char[] flags = new char[5];
            boolean hasConsentData = preferences.contains(StringDecoder.decrypt("vKt6Q"));
            // Integer preferences default to -1 when missing. A value stored under another type
            // throws ClassCastException, which is swallowed, so it also reads as -1.
            int revision = -1;
            try {
                revision = preferences.getInt(revisionPrefKey, -1);
            } catch (ClassCastException ignored) {}
            int number = -1;
            try {
                number = preferences.getInt(numberPrefKey, -1);
            } catch (ClassCastException ignored) {}
            int switchValue = -1;
            try {
                switchValue = preferences.getInt(switchPrefKey, -1);
            } catch (ClassCastException ignored) {}
            String enablePrefKey = StringDecoder.decrypt("vKt6v");
            int enableValue = -1;
            try {
                enableValue = preferences.getInt(enablePrefKey, -1);
            } catch (ClassCastException ignored) {}
            int optInValue = -1;
            try {
                optInValue = preferences.getInt(optInPrefKey, -1);
            } catch (ClassCastException ignored) {}
            String extraValue = ConsentKeys.readString(preferences, StringDecoder.decrypt("vKt6O"));
            MapBuilder restrictionBuilder = new MapBuilder(4);
            // The key set view is built on first use and cached on the map.
            KeySetView keys = purposeModes.keySetCache;
            if (keys == null) {
                KeyListView keyList = new KeyListView(purposeModes.table, 0, purposeModes.count);
                keys = purposeModes.keySetCache = new KeySetView(purposeModes, keyList);
            }
            Iterator iterator = keys.iterator();
            w4_2 restriction;
            while (true) {
                boolean hasNext = iterator.hasNext();
                restriction = w4_2.PURPOSE_RESTRICTION_UNDEFINED;
                if (!hasNext) {
                    break;
                }
                // A purpose's restriction comes from the digit at index 754 of a string whose key
                // ends in the purpose id. A missing or shorter string leaves
                // PURPOSE_RESTRICTION_UNDEFINED. Digit 0, a non-digit (Character.digit returns -1)
                // or a digit above the enum size gives NOT_ALLOWED. Digit 1 gives REQUIRE_CONSENT,
                // 2 gives REQUIRE_LEGITIMATE_INTEREST, and other in-range digits stay UNDEFINED.
                // Example: '1' at index 754 gives REQUIRE_CONSENT.
                v4_2 purpose = (v4_2) iterator.next();
                int purposeId = purpose.zza();
                int idLength = String.valueOf(purposeId).length();
                String restrictionString = ConsentKeys.readString(preferences,
                        new StringBuilder(idLength + 28).append(StringDecoder.decrypt("vKt66")).append(purposeId).toString());
                if (!TextUtils.isEmpty(restrictionString) && restrictionString.length() >= 755) {
                    int digit = Character.digit(restrictionString.charAt(754), 10);
                    w4_2 notAllowed = w4_2.PURPOSE_RESTRICTION_NOT_ALLOWED;
                    if (digit >= 0 && digit <= w4_2.values().length && digit != 0) {
                        if (digit != 1) {
                            if (digit == 2) {
                                restriction = w4_2.PURPOSE_RESTRICTION_REQUIRE_LEGITIMATE_INTEREST;
                            }
                        } else {
                            restriction = w4_2.PURPOSE_RESTRICTION_REQUIRE_CONSENT;
                        }
                    } else {
                        restriction = notAllowed;
                    }
                }
                restrictionBuilder.put(purpose, restriction);
            }
            // After the loop, restriction holds PURPOSE_RESTRICTION_UNDEFINED, because it is reset
            // at the top of every pass, including the final one. The later lookups use it as the
            // fallback for purposes without an entry.
            FixedMap restrictions = restrictionBuilder.build();
            String listValue = ConsentKeys.readString(preferences, listPrefKey);
            String flagsValue = ConsentKeys.readString(preferences, flagsPrefKey);
            boolean flagsSet;
            // A flag counts as set only when the string has at least 755 characters and the one at
            // index 754 is '1'.
            if (!TextUtils.isEmpty(flagsValue) && flagsValue.length() >= 755 && flagsValue.charAt(754) == '1') {
                flagsSet = true;
            } else {
                flagsSet = false;
            }
            String otherListValue = ConsentKeys.readString(preferences, StringDecoder.decrypt("vKt6t"));
            String otherFlagsValue = ConsentKeys.readString(preferences, StringDecoder.decrypt("vKt6K"));
            boolean otherFlagsSet;
            if (!TextUtils.isEmpty(otherFlagsValue) && otherFlagsValue.length() >= 755 && otherFlagsValue.charAt(754) == '1') {
                otherFlagsSet = true;
            } else {
                otherFlagsSet = false;
            }
            // Slot 0 of flags starts as '2'. The array is passed to every isPurposeAllowed call
            // and afterwards turned into a string parameter.
            flags[0] = '2';
            FixedMap params;
            // Without the presence key, params is FixedMap.EMPTY and no purpose values are
            // computed.
            if (!hasConsentData) {
                params = FixedMap.EMPTY;
            } else {
                w4_2 storageRestriction = (w4_2) restrictions.get(storagePurpose);
                w4_2 profileRestriction = (w4_2) restrictions.get(profilePurpose);
                w4_2 personalizedRestriction = (w4_2) restrictions.get(personalizedPurpose);
                w4_2 measurementRestriction = (w4_2) restrictions.get(measurementPurpose);
                MapBuilder paramBuilder = new MapBuilder(4);
                paramBuilder.put(versionParamKey, StringDecoder.decrypt("vKt62"));
                String flagsParam = true != flagsSet ? offValue : onValue;
                paramBuilder.put(StringDecoder.decrypt("vKt6w"), flagsParam);
                String otherFlagsParam = true != otherFlagsSet ? offValue : onValue;
                paramBuilder.put(StringDecoder.decrypt("vKt63"), otherFlagsParam);
                // An integer setting becomes the on string only when it equals 1; -1 for missing
                // and any other number give the off string. Number and revision are kept as
                // decimal text, so a missing revision is sent as -1.
                paramBuilder.put(switchParamKey, switchValue != 1 ? offValue : onValue);
                paramBuilder.put(optInParamKey, optInValue != 1 ? offValue : onValue);
                paramBuilder.put(numberParamKey, String.valueOf(number));
                paramBuilder.put(revisionParamKey, String.valueOf(revision));
                String enableParam = enableValue != 1 ? offValue : onValue;
                paramBuilder.put(StringDecoder.decrypt("vKt6F"), enableParam);
                paramBuilder.put(StringDecoder.decrypt("vKt6V"), extraValue);
                // Each restriction code comes from zza() on the purpose's entry, falling back to
                // the UNDEFINED code.
                int storageCode = storageRestriction != null ? storageRestriction.zza() : restriction.zza();
                paramBuilder.put(StringDecoder.decrypt("vKt6A"), String.valueOf(storageCode));
                int profileCode = profileRestriction != null ? profileRestriction.zza() : restriction.zza();
                paramBuilder.put(StringDecoder.decrypt("vKt6x"), String.valueOf(profileCode));
                int personalizedCode = personalizedRestriction != null ? personalizedRestriction.zza() : restriction.zza();
                paramBuilder.put(StringDecoder.decrypt("vKt6p"), String.valueOf(personalizedCode));
                int measurementCode = measurementRestriction != null ? measurementRestriction.zza() : restriction.zza();
                paramBuilder.put(StringDecoder.decrypt("vKt6i"), String.valueOf(measurementCode));
                // FixedMap.create receives alternating keys and values. Its first argument matches
                // the pair count: 4 pairs in eight slots here, and 5 pairs in ten slots below.
                Object[] purposeParams = new Object[8];
                String storageFlags = ConsentKeys.purposeFlags(storagePurpose, listValue, otherListValue);
                String profileFlags = ConsentKeys.purposeFlags(profilePurpose, listValue, otherListValue);
                String personalizedFlags = ConsentKeys.purposeFlags(personalizedPurpose, listValue, otherListValue);
                String measurementFlags = ConsentKeys.purposeFlags(measurementPurpose, listValue, otherListValue);
                String storageKey = StringDecoder.decrypt("vKt6h");
                // EntryChecks checks each key together with its flag string before the pair is
                // placed.
                EntryChecks.checkEntryNotNull(storageKey, storageFlags);
                purposeParams[0] = storageKey;
                String profileKey = StringDecoder.decrypt("vKt6T");
                EntryChecks.checkEntryNotNull(profileKey, profileFlags);
                String personalizedKey = StringDecoder.decrypt("vKt6q");
                EntryChecks.checkEntryNotNull(personalizedKey, personalizedFlags);
                String measurementKey = StringDecoder.decrypt("vKt6R");
                EntryChecks.checkEntryNotNull(measurementKey, measurementFlags);
                purposeParams[1] = storageFlags;
                purposeParams[2] = profileKey;
                purposeParams[3] = profileFlags;
                purposeParams[4] = personalizedKey;
                purposeParams[5] = personalizedFlags;
                purposeParams[6] = measurementKey;
                purposeParams[7] = measurementFlags;
                paramBuilder.putAll(FixedMap.create(4, purposeParams, null).entrySet());
                String storageAllowed = true != ConsentKeys.isPurposeAllowed(storagePurpose, purposeModes, restrictions, parser, flags, optInValue, switchValue, enableValue, extraValue, listValue, otherListValue, flagsSet, otherFlagsSet) ? offValue : onValue;
                String profileAllowed = true != ConsentKeys.isPurposeAllowed(profilePurpose, purposeModes, restrictions, parser, flags, optInValue, switchValue, enableValue, extraValue, listValue, otherListValue, flagsSet, otherFlagsSet) ? offValue : onValue;
                String personalizedAllowed = true != ConsentKeys.isPurposeAllowed(personalizedPurpose, purposeModes, restrictions, parser, flags, optInValue, switchValue, enableValue, extraValue, listValue, otherListValue, flagsSet, otherFlagsSet) ? offValue : onValue;
                String measurementAllowed = true != ConsentKeys.isPurposeAllowed(measurementPurpose, purposeModes, restrictions, parser, flags, optInValue, switchValue, enableValue, extraValue, listValue, otherListValue, flagsSet, otherFlagsSet) ? offValue : onValue;
                Object[] allowanceParams = new Object[10];
                String flagString = new String(flags);
                String profileAllowedKey = StringDecoder.decrypt("vKt6L");
                allowanceParams[0] = StringDecoder.decrypt("vKt6E");
                allowanceParams[1] = storageAllowed;
                allowanceParams[2] = profileAllowedKey;
                allowanceParams[3] = profileAllowed;
                allowanceParams[4] = StringDecoder.decrypt("vKt6C");
                allowanceParams[5] = personalizedAllowed;
                allowanceParams[6] = StringDecoder.decrypt("vKt6u");
                allowanceParams[7] = measurementAllowed;
                allowanceParams[8] = StringDecoder.decrypt("vKt6r");
                allowanceParams[9] = flagString;
                paramBuilder.putAll(FixedMap.create(5, allowanceParams, null).entrySet());
                params = paramBuilder.build();
            }
            consentParams = new ConsentParams(params);
        } else {
            String flagsString = ConsentKeys.readString(preferences, flagsPrefKey);
            if (!emptyValue.equals(flagsString) && flagsString.length() > 754) {
                String flagChar = String.valueOf(flagsString.charAt(754));
                legacyValues.put(StringDecoder.decrypt("vKt6c"), flagChar);
            }
            int switchValue = -1;
            try {
                switchValue = preferences.getInt(switchPrefKey, -1);
            } catch (ClassCastException ignored) {}
            if (switchValue != -1) {
                legacyValues.put(switchParamKey, String.valueOf(switchValue));
            }
            int optInValue = -1;
            try {
                optInValue = preferences.getInt(optInPrefKey, -1);
            } catch (ClassCastException ignored) {}
            if (optInValue != -1) {
                legacyValues.put(optInParamKey, String.valueOf(optInValue));
            }
            int number = -1;
            try {
                number = preferences.getInt(numberPrefKey, -1);
            } catch (ClassCastException ignored) {}
            if (number != -1) {
                legacyValues.put(numberParamKey, String.valueOf(number));
            }
            String listValue = ConsentKeys.readString(preferences, listPrefKey);
            if (!emptyValue.equals(listValue)) {
                legacyValues.put(StringDecoder.decrypt("vKt6U"), listValue);
            }
            int revision = -1;
            try {
                revision = preferences.getInt(revisionPrefKey, -1);
            } catch (ClassCastException ignored) {}
            if (revision != -1) {
                legacyValues.put(revisionParamKey, String.valueOf(revision));
            }
            consentParams = new ConsentParams(legacyValues);
        }
        AppContext.requireActive(logger);
        LogChannel traceLog = logger.traceLog;
        traceLog.logArg(consentParams, StringDecoder.decrypt("vKt6f"));
        boolean parserEnabled = app.config.isEnabled(null, parserFlag);
        String consentEventName = StringDecoder.decrypt("vKt6Y");
        String consentOrigin = StringDecoder.decrypt("vKt6N");
        String encodedParamKey = StringDecoder.decrypt("vKt6n");
        String consentLogMessage = StringDecoder.decrypt("vKt65");
        // With the parser setting on, the previously stored params are rebuilt from their saved
        // string, so the new event can report what changed. Only pairs with at least two parts
        // whose key is in ALLOWED_KEYS are kept.
        if (parserEnabled) {
            prefs.checkOnWorkerThread();
            String storedParams = prefs.getPrefs().getString(StringDecoder.decrypt("vKt6a"), emptyValue);
            HashMap previousValues = new HashMap<>();
            ConsentParams previousParams;
            if (TextUtils.isEmpty(storedParams)) {
                previousParams = new ConsentParams(previousValues);
            } else {
                String[] pairs = storedParams.split(StringDecoder.decrypt("vKt6Z"));
                for (String pair : pairs) {
                    String[] parts = pair.split(StringDecoder.decrypt("vKt6J"));
                    if (parts.length >= 2 && ConsentKeys.ALLOWED_KEYS.contains(parts[0])) {
                        previousValues.put(parts[0], parts[1]);
                    }
                }
                previousParams = new ConsentParams(previousValues);
            }
            // When storeConsentParams returns false, both the consent update and the event are
            // skipped.
            if (prefs.storeConsentParams(consentParams)) {
                Bundle consentBundle = consentParams.toBundle();
                AppContext.requireActive(logger);
                traceLog.logArg(consentBundle, consentLogMessage);
                // When toBundle returns Bundle.EMPTY itself, nothing is forwarded to setConsent,
                // but the event is still logged.
                if (consentBundle != Bundle.EMPTY) {
                    clock.getClass();
                    this.setConsent(consentBundle, -30, System.currentTimeMillis());
                }
                Bundle eventParams = new Bundle();
                HashMap previousMap = previousParams.values;
                // The change code has two parts. The first is the on string when the previous
                // params were non-empty but lacked the version key, and off otherwise. The second
                // is on, unless both bundles have the same size and agree on three compared keys,
                // in which case onValue is overwritten with offValue. Example: empty previous
                // params against five current entries gives off followed by on.
                String prefix = !previousMap.isEmpty() && (String) previousMap.get(versionParamKey) == null ? onValue : offValue;
                BaseBundle currentBundle = consentParams.toBundle();
                BaseBundle previousBundle = previousParams.toBundle();
                if (currentBundle.size() == previousBundle.size()) {
                    String compareKey = StringDecoder.decrypt("vKt6o");
                    if (Objects.equals(currentBundle.getString(compareKey), previousBundle.getString(compareKey))) {
                        String nextCompareKey = StringDecoder.decrypt("vKt6I");
                        if (Objects.equals(currentBundle.getString(nextCompareKey), previousBundle.getString(nextCompareKey))) {
                            String lastCompareKey = StringDecoder.decrypt("vKt6k");
                            if (Objects.equals(currentBundle.getString(lastCompareKey), previousBundle.getString(lastCompareKey))) {
                                onValue = offValue;
                            }
                        }
                    }
                }
                String changeFlags = prefix.concat(onValue);
                eventParams.putString(StringDecoder.decrypt("vKt69"), changeFlags);
                String status = (String) consentParams.values.get(StringDecoder.decrypt("vKt61"));
                // A missing or empty status is replaced by a fixed default before it is sent.
                String statusValue = TextUtils.isEmpty(status) ? StringDecoder.decrypt("vKt6B") : status;
                eventParams.putString(StringDecoder.decrypt("vKt6g"), statusValue);
                eventParams.putString(encodedParamKey, consentParams.encode());
                this.logEvent(consentOrigin, consentEventName, eventParams);
                return;
            }
        } else if (prefs.storeConsentParams(consentParams)) {
            Bundle consentBundle = consentParams.toBundle();
            AppContext.requireActive(logger);
            traceLog.logArg(consentBundle, consentLogMessage);
            if (consentBundle != Bundle.EMPTY) {
                clock.getClass();
                this.setConsent(consentBundle, -30, System.currentTimeMillis());
            }
            Bundle eventParams = new Bundle();
            eventParams.putString(encodedParamKey, consentParams.encode());
            this.logEvent(consentOrigin, consentEventName, eventParams);
        }
    }

    /**
     * Logs an event stamped with the current wall-clock time; it must run on the worker thread.
     */
    public final void logEvent(String origin, String name, Bundle params) {
        this.checkOnWorkerThread();
        ((AppContext) this.appContext).clock.getClass();
        this.logEventAt(System.currentTimeMillis(), params, origin, name);
    }

    /**
     * Logs on the worker thread with defaults merged and name validation skipped. Params are
     * sanitized only when no remoteService is set or the name is internal.
     */
    public final void logEventAt(long timestamp, Bundle params, String origin, String name) {
        this.checkOnWorkerThread();
        this.logEventOnWorker(origin, name, timestamp, params, true, this.remoteService == null || BundleValidator.isInternalEvent(name), true);
    }

    /**
     * Core event pipeline, run on the worker thread; a disabled app only logs. Otherwise it
     * filters by the allowed-event list, merges default params, validates the name and attaches
     * screen params. It then either forwards the event to remoteService or, when the app is ready,
     * builds validated params, handles session and engagement bookkeeping, stores and enqueues the
     * event, and notifies listeners.
     */
    public final void logEventOnWorker(String origin, String name, long timestamp, Bundle params, boolean addDefaults, boolean sanitize, boolean skipValidation) {
        String eventName = name;
        Preconditions.checkNotEmpty(origin);
        Preconditions.checkNotNull(params);
        this.checkOnWorkerThread();
        this.checkInitialized();
        AppContext app = (AppContext) this.appContext;
        boolean enabled = app.isEnabled();
        HandlerScheduler scheduler = app.scheduler;
        Config config = app.config;
        Context appCtx = app.context;
        BundleValidator utils = app.utils;
        Logger2 logger = app.logger;
        if (enabled) {
            List allowedEvents = app.getAppInfo().allowedEventNames;
            // A null allowed list lets every name through; a non-null list drops any name not in
            // it.
            if (allowedEvents != null && !allowedEvents.contains(name)) {
                AppContext.requireActive(logger);
                logger.verboseLog.logArgs(name, origin, StringDecoder.decrypt("vKt60"));
                return;
            }
            // Initialize Tag Manager once, if it is on the class path.
            if (!this.tagManagerInitialized) {
                this.tagManagerInitialized = true;
                try {
                    boolean standalone = app.standalone;
                    String className = StringDecoder.decrypt("vKt6z");
                    Class tagManagerClass = !standalone
                            ? ReflectionUtils.classForName(className, true, appCtx.getClassLoader())
                            : ReflectionUtils.classForNameDefault(className);
                    try {
                        MethodLookup.getDeclaredMethodCompat(tagManagerClass, "initialize", Context.class).invoke(null, appCtx);
                    } catch (Exception failure) {
                        AppContext.requireActive(logger);
                        logger.serviceWarningLog.logArg(failure, "Failed to invoke Tag Manager's initialize() method");
                    }
                } catch (ClassNotFoundException notFound) {
                    AppContext.requireActive(logger);
                    logger.debugLog.log(StringDecoder.decrypt("vKt6s"));
                }
            }
            EventKeys eventNames = app.eventNames;
            MeasurementPrefs prefs = app.prefs;
            ClockSource clock = app.clock;
            // Unless SKIP_USER_ID is on, one event name also sets a user property from its id
            // parameter, when that parameter is present, before the event itself is processed.
            if (!config.isEnabled(null, AppSettings.SKIP_USER_ID) && StringDecoder.decrypt("vKt6M").equals(name)) {
                String idKey = StringDecoder.decrypt("vKt6H");
                if (params.containsKey(idKey)) {
                    String id = params.getString(idKey);
                    clock.getClass();
                    this.queueUserProperty(System.currentTimeMillis(), id, StringDecoder.decrypt("vKt6S"), StringDecoder.decrypt("vKt6b"));
                }
            }
            // Defaults are merged for every name except the first exempt one.
            if (addDefaults && !BundleValidator.exemptEventNames[0].equals(name)) {
                AppContext.requireInitialized(utils);
                AppContext.requireInitialized(prefs);
                utils.mergeDefaults(params, prefs.defaultEventParams.get());
            }
            ConnectionState errorCallback = this.resetTask;
            // Name checks give code 2 for an invalid name and 13 for a reserved name the alias
            // list does not allow. A name over 40 characters keeps code 2. Example: a valid
            // 41-character name fails checkMaxLength and is reported with code 2 and length 41.
            if (!skipValidation && !StringDecoder.decrypt("vKt6D").equals(name)) {
                AppContext.requireInitialized(utils);
                String kind = StringDecoder.decrypt("vKt67");
                boolean validName = utils.isValidName(kind, name);
                int nameError = 2;
                if (validName) {
                    if (!utils.isAllowedName(kind, SchemaUtils.reservedEventNames, SchemaUtils.eventNameAliases, name)) {
                        nameError = 13;
                    } else {
                        ((AppContext) utils.appContext).getClass();
                        if (utils.checkMaxLength(40, kind, name)) {
                            nameError = 0;
                        }
                    }
                }
                if (nameError != 0) {
                    AppContext.requireActive(logger);
                    logger.warningLog.logArg(eventNames.formatEvent(name), StringDecoder.decrypt("vKt6l"));
                    AppContext.requireInitialized(utils);
                    String truncated = BundleValidator.truncate(40, name, true);
                    int length = name != null ? name.length() : 0;
                    BundleValidator.reportError(errorCallback, null, nameError, StringDecoder.decrypt("vKt68"), truncated, length);
                    return;
                }
            }
            ScreenTracker screenTracker = app.screenTracker;
            AppContext.requireStarted(screenTracker);
            EventSession currentScreen = screenTracker.getCurrentScreen(false);
            String screenKey = StringDecoder.decrypt("vKt6G");
            // The current screen is flagged reported unless the caller supplied its own screen
            // parameter.
            if (currentScreen != null && !params.containsKey(screenKey)) {
                currentScreen.reported = true;
            }
            BundleValidator.addScreenParams(currentScreen, params, addDefaults && !skipValidation);
            // Events from one special origin never reach listeners. With an interceptor present
            // and a non-internal event built with defaults, other origins are forwarded and the
            // method returns. That special origin instead falls through to local storage, with
            // listeners still skipped.
            boolean skipListeners = StringDecoder.decrypt("vKt6y").equals(origin);
            boolean internalEvent = BundleValidator.isInternalEvent(name);
            if (addDefaults && (this.remoteService != null && !internalEvent)) {
                if (!skipListeners) {
                    AppContext.requireActive(logger);
                    logger.verboseLog.logArgs(eventNames.formatEvent(name), eventNames.formatParams(params), StringDecoder.decrypt("vKt6d"));
                    Preconditions.checkNotNull(this.remoteService);
                    FirestoreLoggerHolder interceptor = this.remoteService;
                    interceptor.getClass();
                    // A RemoteException from the interceptor is logged through the secondary
                    // object's context when it has one. The event is not stored either way.
                    try {
                        ((com.google.android.gms.internal.measurement.s0_2) interceptor.primary).j(timestamp, params, origin, name);
                        return;
                    } catch (RemoteException failure) {
                        AppContext serviceContext = ((AppMeasurementDynamiteService) interceptor.secondary).a;
                        if (serviceContext != null) {
                            Logger2 serviceLogger = serviceContext.logger;
                            AppContext.requireActive(serviceLogger);
                            serviceLogger.serviceWarningLog.logArg(failure, StringDecoder.decrypt("vKt6m"));
                        }
                        return;
                    }
                }
                skipListeners = true;
            }
            if (app.isReady()) {
                AppContext.requireInitialized(utils);
                AppContext utilsContext = (AppContext) utils.appContext;
                // validateEventName runs even when skipValidation is set. A failure reports its
                // code to resetTask and drops the event.
                int eventError = utils.validateEventName(name);
                if (eventError != 0) {
                    AppContext.requireActive(logger);
                    logger.warningLog.logArg(eventNames.formatEvent(name), StringDecoder.decrypt("vKt6X"));
                    String truncated = BundleValidator.truncate(40, name, true);
                    int length = name != null ? name.length() : 0;
                    AppContext.requireInitialized(utils);
                    BundleValidator.reportError(errorCallback, null, eventError, StringDecoder.decrypt("vKt6P"), truncated, length);
                    return;
                }
                // Four reserved parameter names are passed to buildEventParams as an unmodifiable
                // list. The first is also the key under which the origin is written later.
                String[] reservedParams = new String[4];
                String extraParamKey = StringDecoder.decrypt("vKt6e");
                String otherParamKey = StringDecoder.decrypt("vKt6W");
                String originParamKey = reservedParams[0] = StringDecoder.decrypt("vKt6j");
                reservedParams[1] = extraParamKey;
                reservedParams[2] = screenKey;
                reservedParams[3] = otherParamKey;
                Bundle eventParams = utils.buildEventParams(name, params, Collections.unmodifiableList(Arrays.asList(reservedParams)), skipValidation);
                Preconditions.checkNotNull(eventParams);
                AppContext.requireStarted(screenTracker);
                EventSession screen = screenTracker.getCurrentScreen(false);
                String engagementEvent = StringDecoder.decrypt("vKtt4");
                // For the engagement event with a current screen, the time since the tracker's
                // last mark is added, and the mark moves to now. A zero or negative gap adds
                // nothing. Example: last mark 10000 ms and now 13500 ms adds 3500 ms.
                if (screen != null && engagementEvent.equals(name)) {
                    AppContext.requireStarted(scheduler);
                    EngagementTracker engagementTracker = scheduler.engagementTracker;
                    ((AppContext) engagementTracker.scheduler.appContext).clock.getClass();
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    long elapsed = elapsedRealtime - engagementTracker.lastTime;
                    engagementTracker.lastTime = elapsedRealtime;
                    if (elapsed > 0L) {
                        utils.addEngagementTime(eventParams, elapsed);
                    }
                }
                boolean autoOrigin = StringDecoder.decrypt("vKttQ").equals(origin);
                String valueKey = StringDecoder.decrypt("vKttv");
                // For one event name from any origin other than the automatic one, the value is
                // trimmed, and a blank value becomes null. If it equals the remembered
                // lastParamValue, the event is dropped as a repeat; otherwise it is remembered.
                // The engagement event instead copies a non-empty remembered value into its
                // params.
                if (!autoOrigin && StringDecoder.decrypt("vKttO").equals(name)) {
                    String value = eventParams.getString(valueKey);
                    int textFlags = TextChecks.FLAGS;
                    if (value != null && !value.trim().isEmpty()) {
                        if (value != null) {
                            value = value.trim();
                        }
                    } else {
                        value = null;
                    }
                    MeasurementPrefs storedPrefs = utilsContext.prefs;
                    AppContext.requireInitialized(storedPrefs);
                    if (Objects.equals(value, storedPrefs.lastParamValue.get())) {
                        Logger2 contextLogger = utilsContext.logger;
                        AppContext.requireActive(contextLogger);
                        contextLogger.verboseLog.log(StringDecoder.decrypt("vKtt6"));
                        return;
                    }
                    MeasurementPrefs updatePrefs = utilsContext.prefs;
                    AppContext.requireInitialized(updatePrefs);
                    updatePrefs.lastParamValue.set(value);
                } else if (engagementEvent.equals(name)) {
                    MeasurementPrefs storedPrefs = utilsContext.prefs;
                    AppContext.requireInitialized(storedPrefs);
                    String lastValue = storedPrefs.lastParamValue.get();
                    if (!TextUtils.isEmpty(lastValue)) {
                        eventParams.putString(valueKey, lastValue);
                    }
                }
                ArrayList events = new ArrayList<>();
                events.add(eventParams);
                boolean inForeground;
                // Foreground state comes from the scheduler when FOREGROUND_SESSIONS is on, and
                // from a stored preference otherwise.
                if (config.isEnabled(null, AppSettings.FOREGROUND_SESSIONS)) {
                    AppContext.requireStarted(scheduler);
                    scheduler.checkOnWorkerThread();
                    inForeground = scheduler.inForeground;
                } else {
                    AppContext.requireInitialized(prefs);
                    inForeground = prefs.foregroundPref.get();
                }
                AppContext.requireInitialized(prefs);
                // When a session time exists, has expired for this timestamp, and the app is in
                // the foreground, three user properties are queued with null values and
                // engagementPref is reset to 0.
                if (prefs.sessionTimePref.get() > 0L && prefs.isSessionExpired(timestamp) && inForeground) {
                    AppContext.requireActive(logger);
                    logger.traceLog.log(StringDecoder.decrypt("vKttt"));
                    clock.getClass();
                    long resetTime = System.currentTimeMillis();
                    String expiredName = StringDecoder.decrypt("vKttK");
                    this.queueUserProperty(resetTime, null, StringDecoder.decrypt("vKtt2"), expiredName);
                    clock.getClass();
                    long clearTime = System.currentTimeMillis();
                    String staleName = StringDecoder.decrypt("vKttw");
                    this.queueUserProperty(clearTime, null, StringDecoder.decrypt("vKtt3"), staleName);
                    clock.getClass();
                    long restartTime = System.currentTimeMillis();
                    String clearedName = StringDecoder.decrypt("vKttF");
                    this.queueUserProperty(restartTime, null, StringDecoder.decrypt("vKttV"), clearedName);
                    prefs.engagementPref.set(0L);
                }
                // A parameter equal to 1 makes the upload controller reschedule from this event's
                // timestamp.
                if (eventParams.getLong(StringDecoder.decrypt("vKttA"), 0L) == 1L) {
                    AppContext.requireActive(logger);
                    logger.traceLog.log(StringDecoder.decrypt("vKttx"));
                    AppContext.requireStarted(scheduler);
                    scheduler.uploadController.scheduleFrom(timestamp);
                }
                // Keys are sorted so conversion runs in a fixed order. Every nested Bundle,
                // Parcelable array or ArrayList value is rewritten as a Bundle array under the
                // same key.
                ArrayList keys = new ArrayList<>(eventParams.keySet());
                Collections.sort(keys);
                int size = keys.size();
                for (int index = 0; index < size; index++) {
                    String key = (String) keys.get(index);
                    if (key != null) {
                        AppContext.requireInitialized(utils);
                        Object entry = eventParams.get(key);
                        Bundle[] bundles;
                        if (entry instanceof Bundle) {
                            bundles = new Bundle[]{(Bundle) entry};
                        } else if (entry instanceof Parcelable[]) {
                            Parcelable[] parcelables = (Parcelable[]) entry;
                            bundles = Arrays.copyOf(parcelables, parcelables.length, Bundle[].class);
                        } else if (entry instanceof ArrayList) {
                            ArrayList items = (ArrayList) entry;
                            bundles = (Bundle[]) items.toArray(new Bundle[items.size()]);
                        } else {
                            bundles = null;
                        }
                        if (bundles != null) {
                            eventParams.putParcelableArray(key, bundles);
                        }
                    }
                }
                // events holds only eventParams here, so only index 0 runs, and it uses the
                // caller's name; later entries would use a fixed name.
                for (int index = 0; index < events.size(); index++) {
                    Bundle eventBundle = (Bundle) events.get(index);
                    String loggedName = index != 0 ? StringDecoder.decrypt("vKttp") : eventName;
                    eventBundle.putString(originParamKey, origin);
                    if (sanitize) {
                        // The result of filterParams replaces the bundle used for storage and for
                        // listeners.
                        eventBundle = utils.filterParams(eventBundle);
                    }
                    ConditionalEvent event = new ConditionalEvent(loggedName, new BundleHolder(eventBundle), origin, timestamp);
                    Session session = app.getServiceSession();
                    session.getClass();
                    session.checkOnWorkerThread();
                    session.checkInitialized();
                    session.prepareService();
                    EventStore store = ((AppContext) session.appContext).getLocalStore();
                    store.getClass();
                    // The same 131072-byte limit applies as for user properties. Events use record
                    // type 0, and the enqueued task (code 4) is told whether the local write
                    // succeeded.
                    Parcel parcel = Parcel.obtain();
                    CreatorFactory.writeEvent(event, parcel, 0);
                    byte[] marshalled = parcel.marshall();
                    parcel.recycle();
                    boolean stored;
                    if (marshalled.length > 131072) {
                        Logger2 storeLogger = ((AppContext) store.appContext).logger;
                        AppContext.requireActive(storeLogger);
                        storeLogger.internalErrorLog.log(StringDecoder.decrypt("vKtti"));
                        stored = false;
                    } else {
                        stored = store.write(0, marshalled);
                    }
                    TaskOptions options = session.buildAppInfo(true);
                    session.enqueue(new com.facebook.soloader.b0_2(session, options, stored, event, 4));
                    if (!skipListeners) {
                        for (EventListener listener : (CopyOnWriteArraySet<EventListener>) this.listeners) {
                            // Each listener gets its own copy, so changes one listener makes to
                            // top-level entries are not seen by the next.
                            listener.onEvent(timestamp, new Bundle(eventBundle), origin, name);
                        }
                    }
                }
                AppContext.requireStarted(screenTracker);
                // After an engagement event with a current screen, the engagement tracker records
                // a new mark at the current elapsed time.
                if (screenTracker.getCurrentScreen(false) != null && engagementEvent.equals(name)) {
                    AppContext.requireStarted(scheduler);
                    clock.getClass();
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    scheduler.engagementTracker.record(true, true, elapsedRealtime);
                }
            }
            return;
        }
        // A disabled app drops the event after a verbose log.
        AppContext.requireActive(logger);
        logger.verboseLog.log(StringDecoder.decrypt("vKtth"));
    }
}
