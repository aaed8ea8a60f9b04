/*
 * Runs one of three Bundle jobs, chosen by taskType, against the owner's context: 0 records a
 * conditional user property, 1 removes one, and any other value merges default event parameters
 * into stored preferences. Cases 0 and 1 first call the owner's checkThread and checkState. They
 * then read fields from the bundle, build a UserAttribute and validated NamedBundle events, and
 * hand a RawEvent to the session; both drop the request when the context is not active. The
 * default case reads the stored defaults, applies the new ones key by key under type, prefix and
 * size rules, writes the result back and may forward it to the session.
 */
package app.measurement;

import android.os.Bundle;

import java.util.TreeSet;

import app.connect.Preconditions;
import app.strings.StringDecoder;
import base.BaseStoppable;
import state.ConnectionState;

// Runnable that applies a Bundle for the owner: sets or clears a conditional property, or stores default parameters

public final class EventTask implements Runnable {
    public final EventPublisher owner;
    public final Bundle params;
    public final int taskType;

    public EventTask(EventPublisher owner, Bundle params, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
        this.params = params;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                String sourceKey = StringDecoder.decrypt("vKtiN");
                EventPublisher appPublisher = owner;
                appPublisher.checkThread();
                appPublisher.checkState();
                String nameKey = StringDecoder.decrypt("vKtin");
                Bundle conditionalUserProperty = params;
                String name = conditionalUserProperty.getString(nameKey);
                String origin = conditionalUserProperty.getString(StringDecoder.decrypt("vKti5"));

                // The name and origin must be non-empty and the value must be present before
                // anything is built; the value is fetched again under the same key further down.
                Preconditions.checkNotEmpty(name);
                Preconditions.checkNotEmpty(origin);
                String valueKey = StringDecoder.decrypt("vKtia");
                Preconditions.checkNotNull(conditionalUserProperty.get(valueKey));

                MeasurementContext context = (MeasurementContext) appPublisher.context;
                // When the context is not active, the request is only logged at verbose level and
                // nothing is sent.
                if (!context.isActive()) {
                    Logger2 logger = context.logger;
                    MeasurementContext.ensureLoggerInitialized(logger);
                    logger.verboseLogger.message(StringDecoder.decrypt("vKtiZ"));
                } else {
                    long timestamp = conditionalUserProperty.getLong(StringDecoder.decrypt("vKtiJ"));
                    Object value = conditionalUserProperty.get(valueKey);
                    // The value must be a Long, String, Double or null. Any other type, such as an
                    // Integer, makes the UserAttribute constructor throw IllegalArgumentException,
                    // and because this happens outside the try below, the exception propagates out
                    // of run.
                    UserAttribute userAttribute = new UserAttribute(timestamp, value, name, origin);

                    NamedBundle triggeredEvent;
                    NamedBundle timedOutEvent;
                    NamedBundle expiredEvent;
                    // The three events are validated together: if any buildConditionalProperty
                    // call throws IllegalArgumentException, the catch returns and no RawEvent is
                    // sent, so one bad event name or parameter bundle cancels the whole property.
                    try {
                        BundleValidator validator = context.validator;
                        MeasurementContext.ensureInitialized(validator);
                        conditionalUserProperty.getString(sourceKey);
                        // Each event is built with the property's origin and a timestamp of 0,
                        // whereas case 1 passes the bundle's time.
                        triggeredEvent = validator.buildConditionalProperty(conditionalUserProperty.getString("triggered_event_name"),
                                conditionalUserProperty.getBundle("triggered_event_params"), origin, 0L, true);
                        MeasurementContext.ensureInitialized(validator);
                        conditionalUserProperty.getString(sourceKey);
                        timedOutEvent = validator.buildConditionalProperty(conditionalUserProperty.getString("timed_out_event_name"),
                                conditionalUserProperty.getBundle("timed_out_event_params"), origin, 0L, true);
                        conditionalUserProperty.getString(sourceKey);
                        expiredEvent = validator.buildConditionalProperty(conditionalUserProperty.getString("expired_event_name"),
                                conditionalUserProperty.getBundle("expired_event_params"), origin, 0L, true);
                    } catch (IllegalArgumentException e) {
                        return;
                    }

                    String source = conditionalUserProperty.getString(sourceKey);
                    long createdTime = conditionalUserProperty.getLong(StringDecoder.decrypt("vKtio"));
                    String label = conditionalUserProperty.getString(StringDecoder.decrypt("vKtiI"));
                    long delay = conditionalUserProperty.getLong(StringDecoder.decrypt("vKtik"));
                    long duration = conditionalUserProperty.getLong(StringDecoder.decrypt("vKti9"));

                    // Passes false in the boolean slot that case 1 reads from the bundle, and
                    // supplies all three events.
                    RawEvent raw = new RawEvent(source, origin, userAttribute, createdTime, false, label, timedOutEvent, delay, triggeredEvent, duration, expiredEvent);
                    context.getSession().sendEvent(raw);
                }
                break;
            }
            case 1: {
                String timeKey = StringDecoder.decrypt("vKtiR");
                String sourceKey = StringDecoder.decrypt("vKtiL");
                EventPublisher appPublisher = owner;
                appPublisher.checkThread();
                appPublisher.checkState();
                String nameKey = StringDecoder.decrypt("vKtiE");
                Bundle conditionalUserProperty = params;
                String name = conditionalUserProperty.getString(nameKey);

                // Only the name is checked here; no origin or value is required for a removal.
                Preconditions.checkNotEmpty(name);
                MeasurementContext context = (MeasurementContext) appPublisher.context;
                if (!context.isActive()) {
                    Logger2 logger = context.logger;
                    MeasurementContext.ensureLoggerInitialized(logger);
                    logger.verboseLogger.message(StringDecoder.decrypt("vKtiC"));
                } else {
                    String attributeOrigin = StringDecoder.decrypt("vKtiu");
                    // A zero timestamp and a null value are accepted by this constructor, so
                    // getValue on this attribute returns null.
                    UserAttribute userAttribute = new UserAttribute(0L, null, name, attributeOrigin);

                    NamedBundle expiredEvent;
                    try {
                        BundleValidator validator = context.validator;
                        MeasurementContext.ensureInitialized(validator);
                        conditionalUserProperty.getString(sourceKey);
                        // Builds only the expired event, with an empty origin and the bundle's
                        // time as its timestamp; an IllegalArgumentException from this call drops
                        // the whole removal.
                        expiredEvent = validator.buildConditionalProperty(conditionalUserProperty.getString("expired_event_name"),
                                conditionalUserProperty.getBundle("expired_event_params"), "",
                                conditionalUserProperty.getLong(timeKey), true);
                    } catch (IllegalArgumentException e) {
                        return;
                    }

                    String source = conditionalUserProperty.getString(sourceKey);
                    long createdTime = conditionalUserProperty.getLong(timeKey);
                    boolean enabled = conditionalUserProperty.getBoolean(StringDecoder.decrypt("vKtir"));
                    String label = conditionalUserProperty.getString(StringDecoder.decrypt("vKtic"));
                    long delay = conditionalUserProperty.getLong(StringDecoder.decrypt("vKtiU"));
                    long duration = conditionalUserProperty.getLong(StringDecoder.decrypt("vKtif"));
                    String origin = StringDecoder.decrypt("vKtiY");

                    // The timed-out and triggered event slots are null because a removal builds
                    // neither event.
                    RawEvent raw = new RawEvent(source, origin, userAttribute, createdTime, enabled, label, null, delay, null, duration, expiredEvent);
                    context.getSession().sendEvent(raw);
                }

                break;
            }
            default: {
                final EventPublisher appPublisher = owner;
                ConnectionState connectionState = appPublisher.connectionState;
                MeasurementContext context = (MeasurementContext) appPublisher.context;

                Bundle defaultParams = params;
                Bundle merged;
                // An empty input is not merged: the empty bundle itself is written below and
                // replaces whatever defaults were stored.
                if (defaultParams.isEmpty()) {
                    merged = defaultParams;
                } else {
                    MeasurementPrefs prefs = context.prefs;
                    BundleValidator validator = context.validator;
                    BaseStoppable stoppable = context.config;
                    Logger2 logger = context.logger;

                    MeasurementContext.ensureInitialized(prefs);
                    Bundle stored = prefs.defaultParamsStore.read();
                    // Works on a copy of the stored defaults, so stored keys that are absent from
                    // the input are kept.
                    merged = new Bundle(stored);

                    for (final String keyName : defaultParams.keySet()) {
                        final Object paramObject = defaultParams.get(keyName);
                        // Only String, Long, Double and null values get past this check. Any other
                        // value, for example an Integer or a nested Bundle, is skipped with a
                        // warning, and bundle-like values are also reported through
                        // sendAnalyticsEvent with 27.
                        if (paramObject != null && !(paramObject instanceof String) && !(paramObject instanceof Long) && !(paramObject instanceof Double)) {
                            MeasurementContext.ensureInitialized(validator);
                            if (BundleValidator.isBundleLike(paramObject)) {
                                BundleValidator.sendAnalyticsEvent(connectionState, null, 27, null, null, 0);
                            }
                            MeasurementContext.ensureLoggerInitialized(logger);
                            logger.exceptionWarnLogger.messageWithArgs(keyName, paramObject, StringDecoder.decrypt("vKtii"));
                            continue;
                        }
                        // Keys that startsWithPrefix accepts are rejected with a warning and never
                        // stored.
                        if (BundleValidator.startsWithPrefix(keyName)) {
                            MeasurementContext.ensureLoggerInitialized(logger);
                            logger.exceptionWarnLogger.messageWithArg(keyName, StringDecoder.decrypt("vKtih"));
                            continue;
                        }
                        // A null value deletes the key from the stored defaults instead of storing
                        // null; the type check above lets null through so that it reaches this
                        // point.
                        if (paramObject == null) {
                            merged.remove(keyName);
                            continue;
                        }
                        MeasurementContext.ensureInitialized(validator);
                        // The value is stored only if checkValueLength accepts it with 500;
                        // otherwise the key keeps any value it already had in the stored copy.
                        if (validator.checkValueLength(StringDecoder.decrypt("vKtiT"), keyName, 500, paramObject)) {
                            validator.putObjectValue(keyName, merged, paramObject);
                        }
                    }

                    MeasurementContext.ensureInitialized(validator);
                    // The version check uses the validator reached through the config's context
                    // rather than the one used above.
                    BundleValidator validator1 = ((MeasurementContext) stoppable.context).validator;
                    MeasurementContext.ensureInitialized(validator1);
                    int i2;
                    // The number of keys kept is capped at 100 when this version check passes, and
                    // at 25 otherwise.
                    if (validator1.isVersionAtLeast(201500000)) {
                        i2 = 100;
                    } else {
                        i2 = 25;
                    }
                    // Example: with a cap of 25 and 30 keys after merging, the loop counts keys in
                    // ascending string order and removes the 26th through the 30th, then reports
                    // 26 and logs a warning. Iterating a TreeSet copy lets keys be removed from
                    // merged during the loop.
                    if (merged.size() > i2) {
                        int i = 0;
                        // Keep the first keys in sorted order, drop the rest
                        for (final String keyName : new TreeSet<>(merged.keySet())) {
                            if (++i > i2) {
                                merged.remove(keyName);
                            }
                        }
                        MeasurementContext.ensureInitialized(validator);
                        BundleValidator.sendAnalyticsEvent(connectionState, null, 26, null, null, 0);
                        MeasurementContext.ensureLoggerInitialized(logger);
                        logger.exceptionWarnLogger.message(StringDecoder.decrypt("vKtiq"));
                    }
                }

                MeasurementPrefs prefs = context.prefs;
                MeasurementContext.ensureInitialized(prefs);
                // The merged bundle is always written back, including the empty bundle from an
                // empty input.
                prefs.defaultParamsStore.write(merged);
                // The session receives the merged defaults whenever the input was non-empty; an
                // empty input is forwarded only when the trueFlagEleven setting is on.
                if (!defaultParams.isEmpty() || context.config.getBooleanSetting(null, AppSettings.trueFlagEleven)) {
                    context.getSession().sendBundle(merged);
                }
                break;
            }
        }
    }
}
