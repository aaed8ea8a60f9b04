/*
 * Bridges app event data and the upload pipeline. It renders batches and their nested records as
 * indented debug text, converts bundles of event parameters into message objects and back, and
 * builds upload URLs from per-app config flags. It also sends serialized batches through a service
 * helper and supplies bit-list, hashing, gzip and parcel helpers. Instance methods read shared
 * state from appContext (config, logger, eventKeys, clock, worker) and from holder (URL resolver,
 * config store). isNetworkAvailable and postPayload call ensureStarted before doing any work, and
 * postPayload also calls checkThread. The static helpers keep no state and can be called on their
 * own.
 */
package app.measurement;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.connect.Preconditions;
import app.coroutine.ErrorCodes;
import app.strings.StringDecoder;
import lifecycle.BaseStoppable;
import parcel.ParcelException;
import text.StringBuilders;

import com.google.android.gms.internal.measurement.h5_2;
import com.google.android.gms.internal.measurement.k9_2;
import com.google.android.gms.internal.measurement.l9_2;
import com.google.android.gms.internal.measurement.m5_2;
import com.google.android.gms.internal.measurement.o5_2;
import com.google.android.gms.internal.measurement.o6_2;
import com.google.android.gms.internal.measurement.u5_2;
import com.google.android.gms.internal.measurement.v5_2;
import com.google.android.gms.internal.measurement.y5;
import com.google.android.gms.internal.measurement.y8;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

/**
 * Keeps one int given at construction on top of the shared context passed to StartableTask.
 */
public final class NetworkStatus extends StartableTask {
    /**
     * Set once by the constructor and final afterwards, so every call on this instance sees the
     * same value.
     */
    public final int origin;

    public NetworkStatus(AppContextHolder holder, int origin) {
        super(holder);
        this.origin = origin;
    }

    @Override
    public final void onStart() {
        int origin = this.origin;
    }

    private final void resetState() {
    }

    private final void releaseResources() {
    }

    private final void flushPending() {
    }

    /**
     * Returns true only when a ConnectivityManager exists, reports an active network, and that
     * network says it is connected. A missing manager, a null network or a SecurityException all
     * give false. ensureStarted runs first, so the check fails fast if the component has not
     * started.
     */
    public boolean isNetworkAvailable() {
        ensureStarted();
        Context context = ((AppContext) this.appContext).context;
        // The service name comes from StringDecoder.decrypt at call time. If getSystemService
        // returns null, networkInfo stays null and the method returns false without querying
        // anything.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decrypt("vKtuP"));
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            try {
                // getActiveNetworkInfo throws SecurityException when the app lacks network-state
                // permission. The catch leaves networkInfo null, so a missing permission reads as
                // "no network" instead of crashing the caller.
                networkInfo = connectivityManager.getActiveNetworkInfo();
            } catch (SecurityException e) {
                // treated as no network
            }
        }
        // Both checks are needed: an active network can exist while still connecting, and then
        // isConnected is false.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Renders one record as text. It writes an opening label, an optional id, the property name
     * formatted by eventKeys, and the flag markers if any are set. The nested event record follows
     * at indent 1, then the closing label. Fields use indent 0, which appendField turns into one
     * indent unit.
     */
    public String formatDebugString(com.google.android.gms.internal.measurement.a2_2 protoEvent) {
        StringBuilder builder = StringBuilders.create(StringDecoder.decrypt("vKtUA"));
        if (protoEvent.p()) {
            Integer id = protoEvent.q();
            appendField(builder, 0, StringDecoder.decrypt("vKtUx"), id);
        }
        String propertyName = ((AppContext) this.appContext).eventKeys.formatUserPropertyName(protoEvent.r());
        appendField(builder, 0, StringDecoder.decrypt("vKtUp"), propertyName);
        // buildFlagString concatenates up to three markers in a fixed order. When all three
        // booleans are false it returns an empty string, and the flags field is then left out
        // entirely.
        String flagString = buildFlagString(protoEvent.t(), protoEvent.u(), protoEvent.w());
        if (!flagString.isEmpty()) {
            appendField(builder, 0, StringDecoder.decrypt("vKtUi"), flagString);
        }
        // appendEventRecord returns at once for a null record, so a record without one still gets
        // its closing label.
        appendEventRecord(builder, 1, protoEvent.s());
        builder.append(StringDecoder.decrypt("vKtUh"));
        return builder.toString();
    }

    /**
     * Renders a whole batch as nested text. Batch-level fields sit at indent 0, and each non-null
     * entry is opened and closed at indent 1. Sub-blocks (consent, details, status, groups,
     * properties, results, events) open at indent 2, and their items at 3. Every block ends with
     * the same closing label. Null entries add nothing, so an empty batch yields only the opening
     * and final labels.
     */
    public String toDebugString(com.google.android.gms.internal.measurement.m3_2 batch) {
        StringBuilder builder = StringBuilders.create(StringDecoder.decrypt("vKtra"));
        if (batch.u()) {
            appendField(builder, 0, StringDecoder.decrypt("vKtrZ"), batch.v());
        }
        if (batch.s()) {
            appendField(builder, 0, StringDecoder.decrypt("vKtrJ"), batch.t());
        }
        // The raw list is cast to o3_2 elements. A null element is skipped instead of failing the
        // whole dump.
        for (com.google.android.gms.internal.measurement.o3_2 entry : (List<com.google.android.gms.internal.measurement.o3_2>) batch.p()) {
            if (entry != null) {
                appendIndent(1, builder);
                builder.append(StringDecoder.decrypt("vKtro"));
                if (entry.P()) {
                    Integer id = entry.P0();
                    appendField(builder, 1, StringDecoder.decrypt("vKtrI"), id);
                }
                l9_2 featureFlags = (l9_2) k9_2.b.a.a;
                AppContext context = (AppContext) this.appContext;
                EventKeys eventKeys = context.eventKeys;
                // This field needs two things: the config flag must be on for the key given by
                // entry.p() (the position where buildUploadBatch passes an app id), and the
                // entry's own guard must return true.
                if (context.config.isEnabled(entry.p(), Flags.OPTIONAL_FIELD_LOGGING) && entry.v0()) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtrk"), entry.w0());
                }
                // appendField drops null values, so unguarded getters like this one only print
                // when they return non-null.
                appendField(builder, 1, StringDecoder.decrypt("vKtr9"), entry.h2());
                if (entry.r()) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtr1"), Long.valueOf(entry.s()));
                }
                if (entry.t()) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtrB"), Long.valueOf(entry.u()));
                }
                if (entry.r0()) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtrg"), Long.valueOf(entry.s0()));
                }
                if (entry.L()) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtr0"), Long.valueOf(entry.M()));
                }
                appendField(builder, 1, StringDecoder.decrypt("vKtrz"), entry.E());
                appendField(builder, 1, StringDecoder.decrypt("vKtrs"), entry.p());
                appendField(builder, 1, StringDecoder.decrypt("vKtrM"), entry.q());
                if (entry.J()) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtrH"), Integer.valueOf(entry.K()));
                }
                appendField(builder, 1, StringDecoder.decrypt("vKtrS"), entry.I());
                if (entry.z()) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtrb"), Long.valueOf(entry.A()));
                }
                appendField(builder, 1, StringDecoder.decrypt("vKtrD"), entry.n2());
                if (entry.X1()) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtr7"), Long.valueOf(entry.Y1()));
                }
                if (entry.Z1()) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtrl"), Long.valueOf(entry.a2()));
                }
                if (entry.b2()) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtr8"), Long.valueOf(entry.c2()));
                }
                if (entry.d2()) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtrG"), Long.valueOf(entry.e2()));
                }
                if (entry.f2()) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtry"), Long.valueOf(entry.g2()));
                }
                appendField(builder, 1, StringDecoder.decrypt("vKtrd"), entry.y());
                appendField(builder, 1, StringDecoder.decrypt("vKtrm"), entry.v());
                appendField(builder, 1, StringDecoder.decrypt("vKtrX"), entry.O());
                if (entry.w()) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtrP"), Boolean.valueOf(entry.x()));
                }
                appendField(builder, 1, StringDecoder.decrypt("vKtre"), entry.i2());
                appendField(builder, 1, StringDecoder.decrypt("vKtrW"), entry.j2());
                appendField(builder, 1, StringDecoder.decrypt("vKtrj"), entry.k2());
                if (entry.l2()) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtc4"), Integer.valueOf(entry.m2()));
                }
                if (entry.B()) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtcQ"), Integer.valueOf(entry.C()));
                }
                if (entry.J0()) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtcv"), Integer.valueOf(entry.K0()));
                }
                if (entry.F()) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtcO"), Boolean.valueOf(entry.G()));
                }
                appendField(builder, 1, StringDecoder.decrypt("vKtc6"), entry.D());
                if (entry.p0()) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtct"), Integer.valueOf(entry.q0()));
                }
                if (entry.t0()) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtcK"), entry.u0());
                }
                if (entry.C0()) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtc2"), Boolean.valueOf(entry.D0()));
                }
                if (entry.E0()) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtcw"), entry.F0());
                }
                if (entry.A0()) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtc3"), entry.B0());
                }
                if (entry.x0()) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtcF"), Long.valueOf(entry.y0()));
                }
                // The block below depends on URL_UPLOAD_ENABLED for the entry's key, the same flag
                // that gates buildUploadBatch. With the flag off, the count field and the consent
                // block are both left out.
                y8.a();
                if (context.config.isEnabled(entry.p(), Flags.URL_UPLOAD_ENABLED)) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtcA"), Integer.valueOf(entry.G0()));
                    if (entry.H0()) {
                        com.google.android.gms.internal.measurement.w2_2 consentFlags = entry.I0();
                        // The consent block is written only when the entry's guard is true and
                        // I0() also returns non-null. Its seven fields print at indent 2, which
                        // appendField shifts to three units.
                        if (consentFlags != null) {
                            appendIndent(2, builder);
                            builder.append(StringDecoder.decrypt("vKtcx"));
                            appendField(builder, 2, StringDecoder.decrypt("vKtcp"), consentFlags.p());
                            appendField(builder, 2, StringDecoder.decrypt("vKtci"), consentFlags.q());
                            appendField(builder, 2, StringDecoder.decrypt("vKtch"), consentFlags.r());
                            appendField(builder, 2, StringDecoder.decrypt("vKtcT"), consentFlags.s());
                            appendField(builder, 2, StringDecoder.decrypt("vKtcq"), consentFlags.t());
                            appendField(builder, 2, StringDecoder.decrypt("vKtcR"), consentFlags.u());
                            appendField(builder, 2, StringDecoder.decrypt("vKtcL"), consentFlags.v());
                            appendIndent(2, builder);
                            builder.append(StringDecoder.decrypt("vKtcV"));
                        }
                    }
                }
                // The details block always writes its opening and closing labels once the guard
                // passes. Each inner field is still printed only when its own guard is true.
                if (entry.L0()) {
                    com.google.android.gms.internal.measurement.t2 details = entry.M0();
                    appendIndent(2, builder);
                    builder.append(StringDecoder.decrypt("vKtcE"));
                    if (details.y()) {
                        appendField(builder, 2, StringDecoder.decrypt("vKtcC"), details.z());
                    }
                    if (details.A()) {
                        appendField(builder, 2, StringDecoder.decrypt("vKtcu"), details.B());
                    }
                    if (details.C()) {
                        appendField(builder, 2, StringDecoder.decrypt("vKtcr"), details.D());
                    }
                    if (details.E()) {
                        appendField(builder, 2, StringDecoder.decrypt("vKtcc"), Long.valueOf(details.F()));
                    }
                    if (details.G()) {
                        appendField(builder, 2, StringDecoder.decrypt("vKtcU"), details.H());
                    }
                    if (details.I()) {
                        appendField(builder, 2, StringDecoder.decrypt("vKtcf"), details.J());
                    }
                    if (details.K()) {
                        appendField(builder, 2, StringDecoder.decrypt("vKtcY"), details.L());
                    }
                    if (details.M()) {
                        appendField(builder, 2, StringDecoder.decrypt("vKtcN"), Long.valueOf(details.N()));
                    }
                    appendIndent(2, builder);
                    builder.append(StringDecoder.decrypt("vKtcV"));
                }
                if (entry.Q()) {
                    appendField(builder, 1, StringDecoder.decrypt("vKtcn"), Long.valueOf(entry.R()));
                }
                if (entry.N0()) {
                    com.google.android.gms.internal.measurement.v3_2 status = entry.O0();
                    appendIndent(2, builder);
                    builder.append(StringDecoder.decrypt("vKtc5"));
                    int type = status.t();
                    // The nested conditional maps codes 1 to 4 to four labels and any other value
                    // to a fallback label. For example, type 3 picks the third label, and 0 or 7
                    // picks the fallback.
                    appendField(builder, 2, StringDecoder.decrypt("vKtck"), type != 1 ? type != 2 ? type != 3 ? type != 4 ? StringDecoder.decrypt("vKtca") : StringDecoder.decrypt("vKtcZ") : StringDecoder.decrypt("vKtcJ") : StringDecoder.decrypt("vKtco") : StringDecoder.decrypt("vKtcI"));
                    // The numeric value is turned into text by ErrorCodes.describe before
                    // printing.
                    appendField(builder, 2, StringDecoder.decrypt("vKtc9"), ErrorCodes.describe(status.p()));
                    int state = status.u();
                    // Same pattern with five codes: state 1 through 5 each get their own label,
                    // and any other value gets the last label.
                    appendField(builder, 2, StringDecoder.decrypt("vKtcM"), state != 1 ? state != 2 ? state != 3 ? state != 4 ? state != 5 ? StringDecoder.decrypt("vKtc1") : StringDecoder.decrypt("vKtcB") : StringDecoder.decrypt("vKtcg") : StringDecoder.decrypt("vKtc0") : StringDecoder.decrypt("vKtcz") : StringDecoder.decrypt("vKtcs"));
                    appendIndent(2, builder);
                    builder.append(StringDecoder.decrypt("vKtcV"));
                }
                if (entry.S()) {
                    com.google.android.gms.internal.measurement.c3_2 group = entry.T();
                    appendIndent(2, builder);
                    builder.append(StringDecoder.decrypt("vKtcH"));
                    // Each item in the group gets its own block at indent 3, nested inside the
                    // group's block at indent 2. Its two codes are mapped to labels the same way
                    // as above.
                    for (com.google.android.gms.internal.measurement.b3_2 item : (List<com.google.android.gms.internal.measurement.b3_2>) group.p()) {
                        appendIndent(3, builder);
                        builder.append(StringDecoder.decrypt("vKtcS"));
                        int kind = item.q();
                        // Kind 1 to 4 map to distinct labels, and anything else falls back. The
                        // mode below has only two known values plus its fallback.
                        appendField(builder, 3, StringDecoder.decrypt("vKtcG"), kind != 1 ? kind != 2 ? kind != 3 ? kind != 4 ? StringDecoder.decrypt("vKtcb") : StringDecoder.decrypt("vKtcD") : StringDecoder.decrypt("vKtc7") : StringDecoder.decrypt("vKtcl") : StringDecoder.decrypt("vKtc8"));
                        int mode = item.r();
                        appendField(builder, 3, StringDecoder.decrypt("vKtcX"), mode != 1 ? mode != 2 ? StringDecoder.decrypt("vKtcy") : StringDecoder.decrypt("vKtcd") : StringDecoder.decrypt("vKtcm"));
                        appendIndent(3, builder);
                        builder.append(StringDecoder.decrypt("vKtcV"));
                    }
                    appendIndent(2, builder);
                    builder.append(StringDecoder.decrypt("vKtcV"));
                }
                // The list may be null and may contain nulls; both are skipped. Each numeric field
                // passes null when its guard is false, so appendField leaves that line out instead
                // of printing a default zero.
                List properties = entry.U1();
                if (properties != null) {
                    for (com.google.android.gms.internal.measurement.x3_2 property : (List<com.google.android.gms.internal.measurement.x3_2>) properties) {
                        if (property != null) {
                            appendIndent(2, builder);
                            builder.append(StringDecoder.decrypt("vKtce"));
                            appendField(builder, 2, StringDecoder.decrypt("vKtcW"), property.p() ? Long.valueOf(property.q()) : null);
                            appendField(builder, 2, StringDecoder.decrypt("vKtcP"), eventKeys.formatUserPropertyName(property.r()));
                            appendField(builder, 2, StringDecoder.decrypt("vKtcj"), property.t());
                            appendField(builder, 2, StringDecoder.decrypt("vKtU4"), property.u() ? Long.valueOf(property.v()) : null);
                            appendField(builder, 2, StringDecoder.decrypt("vKtUQ"), property.y() ? Double.valueOf(property.z()) : null);
                            appendIndent(2, builder);
                            builder.append(StringDecoder.decrypt("vKtcV"));
                        }
                    }
                }
                // Results are walked with an explicit iterator. appendNumberList always writes at
                // indent 3 whatever indent is passed here, which matches the result block opened
                // at indent 2.
                List results = entry.H();
                if (results != null) {
                    Iterator resultIterator = results.iterator();
                    while (resultIterator.hasNext()) {
                        com.google.android.gms.internal.measurement.y2_2 result = (com.google.android.gms.internal.measurement.y2_2) resultIterator.next();
                        if (result != null) {
                            appendIndent(2, builder);
                            builder.append(StringDecoder.decrypt("vKtUv"));
                            if (result.p()) {
                                appendField(builder, 2, StringDecoder.decrypt("vKtUO"), Integer.valueOf(result.q()));
                            }
                            if (result.u()) {
                                appendField(builder, 2, StringDecoder.decrypt("vKtU6"), Boolean.valueOf(result.v()));
                            }
                            // The first number list is always passed. appendNumberList itself
                            // returns early on null, so no separate guard is needed here.
                            appendNumberList(builder, StringDecoder.decrypt("vKtUt"), result.r());
                            if (result.s()) {
                                appendNumberList(builder, StringDecoder.decrypt("vKtUK"), result.t());
                            }
                            appendIndent(2, builder);
                            builder.append(StringDecoder.decrypt("vKtcV"));
                        }
                    }
                }
                // Event names go through eventKeys.formatEventName, while property names use
                // formatUserPropertyName. Parameters are appended only when q() is non-zero, and
                // appendParams nests them one level deeper than the event block.
                List events = entry.P1();
                if (events != null) {
                    Iterator eventIterator = events.iterator();
                    while (eventIterator.hasNext()) {
                        com.google.android.gms.internal.measurement.g3_2 event = (com.google.android.gms.internal.measurement.g3_2) eventIterator.next();
                        if (event != null) {
                            appendIndent(2, builder);
                            builder.append(StringDecoder.decrypt("vKtU2"));
                            appendField(builder, 2, StringDecoder.decrypt("vKtcP"), eventKeys.formatEventName(event.s()));
                            if (event.t()) {
                                appendField(builder, 2, StringDecoder.decrypt("vKtUw"), Long.valueOf(event.u()));
                            }
                            if (event.v()) {
                                appendField(builder, 2, StringDecoder.decrypt("vKtU3"), Long.valueOf(event.w()));
                            }
                            if (event.x()) {
                                appendField(builder, 2, StringDecoder.decrypt("vKtUF"), Integer.valueOf(event.y()));
                            }
                            if (event.q() != 0) {
                                appendParams(builder, 2, (v5_2) event.p());
                            }
                            appendIndent(2, builder);
                            builder.append(StringDecoder.decrypt("vKtcV"));
                        }
                    }
                }
                appendIndent(1, builder);
                builder.append(StringDecoder.decrypt("vKtcV"));
            }
        }
        // The final closing label is written once, after the loop, even when the batch had no
        // entries.
        builder.append(StringDecoder.decrypt("vKtUV"));
        return builder.toString();
    }

    /**
     * Builds an event message from EventData. It sets the timestamp first and then adds one
     * parameter per bundle key, converted by setParamValue. If a non-empty source is present and
     * the bundle has no value under the reserved source key, a string parameter carrying the
     * source is added last. A value already in the bundle under that key wins over the source.
     */
    public com.google.android.gms.internal.measurement.g3_2 toProtoEvent(EventData eventData) {
        com.google.android.gms.internal.measurement.f3_2 eventBuilder = com.google.android.gms.internal.measurement.g3_2.z();
        eventBuilder.b();
        ((com.google.android.gms.internal.measurement.g3_2) eventBuilder.b).H(eventData.timestamp);
        BundleHolder bundleHolder = eventData.params;
        // params must be non-null. A null holder fails here with NullPointerException before any
        // parameter is added.
        Objects.requireNonNull(bundleHolder);
        Bundle bundle = bundleHolder.bundle;
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            com.google.android.gms.internal.measurement.i3_2 param = com.google.android.gms.internal.measurement.j3_2.B();
            param.h(key);
            Object value = bundle.get(key);
            // Bundle entries whose value is null are rejected before conversion, since
            // setParamValue has no branch for null.
            Preconditions.checkNotNull(value);
            setParamValue(param, value);
            eventBuilder.l(param);
        }
        String source = eventData.source;
        if (!TextUtils.isEmpty(source)) {
            String sourceKey = StringDecoder.decrypt("vKtr5");
            // This checks the bundle, not the builder, so it relies on every bundle key having
            // been copied in the loop above.
            if (bundle.get(sourceKey) == null) {
                com.google.android.gms.internal.measurement.i3_2 sourceParam = com.google.android.gms.internal.measurement.j3_2.B();
                sourceParam.h(sourceKey);
                sourceParam.i(source);
                eventBuilder.k((com.google.android.gms.internal.measurement.j3_2) sourceParam.e());
            }
        }
        return (com.google.android.gms.internal.measurement.g3_2) eventBuilder.e();
    }

    /**
     * Builds a GET-style upload URL for one event and returns it in an UploadBatch, or returns
     * null when URL_UPLOAD_ENABLED is off for appId. Query values come from the batch, the event,
     * the config and the current time. Any key listed in EXCLUDED_QUERY_PARAMS is left out, and
     * empty values are always left out by appendQueryParam. The same timestamp goes into the query
     * and into the returned UploadBatch.
     */
    public UploadBatch buildUploadBatch(String appId, com.google.android.gms.internal.measurement.n3_2 batchBuilder, com.google.android.gms.internal.measurement.f3_2 eventBuilder, String extra) {
        y8.a();
        AppContext context = (AppContext) this.appContext;
        Config config = context.config;
        if (!config.isEnabled(appId, Flags.URL_UPLOAD_ENABLED)) {
            return null;
        }
        context.clock.getClass();
        long now = System.currentTimeMillis();
        // The excluded-parameter list is one config string split on a decoded separator.
        // String.split treats that separator as a regular expression.
        String[] excluded = config.getString(appId, Flags.EXCLUDED_QUERY_PARAMS).split(StringDecoder.decrypt("vKtr4"));
        HashSet uniqueExcluded = new HashSet<>(excluded.length);
        for (String name : excluded) {
            Objects.requireNonNull(name);
            // A repeated name makes the whole build throw. For example, if the list holds the name
            // x twice, the second add returns false and an IllegalArgumentException names x.
            if (!uniqueExcluded.add(name)) {
                throw new IllegalArgumentException(new StringBuilder(StringDecoder.decrypt("vKtrQ")).append((Object) name).toString());
            }
        }
        Set excludedParams = Collections.unmodifiableSet(uniqueExcluded);
        AppContextHolder contextHolder = this.holder;
        ConfigUrlResolver urlResolver = contextHolder.urlResolver;
        ConfigStore configStore = contextHolder.configStore;
        ConfigStore resolverStore = urlResolver.holder.configStore;
        // The resolver's config store must be initialized before its host prefix is read.
        AppContextHolder.checkInitialized(resolverStore);
        String hostPrefix = resolverStore.getHostPrefix(appId);
        Uri.Builder builder = new Uri.Builder();
        Config resolverConfig = ((AppContext) urlResolver.appContext).config;
        builder.scheme(resolverConfig.getString(appId, Flags.UPLOAD_SCHEME));
        String separator = StringDecoder.decrypt("vKtrv");
        // With no host prefix the configured authority is used as is. Otherwise the authority
        // becomes prefix, then the decoded separator, then the configured authority. The
        // StringBuilder is sized from both lengths plus one.
        if (TextUtils.isEmpty(hostPrefix)) {
            builder.authority(resolverConfig.getString(appId, Flags.UPLOAD_AUTHORITY));
        } else {
            String authority = resolverConfig.getString(appId, Flags.UPLOAD_AUTHORITY);
            int prefixLength = String.valueOf(hostPrefix).length() + 1;
            int authorityLength = String.valueOf(authority).length();
            builder.authority(new StringBuilder(prefixLength + authorityLength).append(hostPrefix).append(separator).append(authority).toString());
        }
        builder.path(resolverConfig.getString(appId, Flags.UPLOAD_PATH));
        appendQueryParam(builder, StringDecoder.decrypt("vKtrO"), ((com.google.android.gms.internal.measurement.o3_2) batchBuilder.b).E(), excludedParams);
        config.getVersion();
        appendQueryParam(builder, StringDecoder.decrypt("vKtr6"), String.valueOf(133005L), excludedParams);
        // By default the batch's y() value is sent. When PRIVACY_OVERRIDES is on and
        // configStore.shouldMaskValue(appId) is true, a fixed decoded value replaces it.
        String maskedValue = ((com.google.android.gms.internal.measurement.o3_2) batchBuilder.b).y();
        FlagValue privacyFlag = Flags.PRIVACY_OVERRIDES;
        if (config.isEnabled(appId, privacyFlag)) {
            AppContextHolder.checkInitialized(configStore);
            if (configStore.shouldMaskValue(appId)) {
                maskedValue = StringDecoder.decrypt("vKtrt");
            }
        }
        appendQueryParam(builder, StringDecoder.decrypt("vKtrK"), maskedValue, excludedParams);
        appendQueryParam(builder, StringDecoder.decrypt("vKtr2"), ((com.google.android.gms.internal.measurement.o3_2) batchBuilder.b).v(), excludedParams);
        appendQueryParam(builder, StringDecoder.decrypt("vKtrw"), batchBuilder.o(), excludedParams);
        String eventName = eventBuilder.n();
        // The event name is translated through SchemaUtils with the types table as lookup and the
        // names table as result. If the lookup gives null or empty, the original name is kept.
        // buildEventInfo does the reverse lookup.
        String mappedName = SchemaUtils.mapValueByKey(eventName, SchemaUtils.tableColumnTypes, SchemaUtils.tableColumnNames);
        if (true != TextUtils.isEmpty(mappedName)) {
            eventName = mappedName;
        }
        appendQueryParam(builder, StringDecoder.decrypt("vKtr3"), eventName, excludedParams);
        appendQueryParam(builder, StringDecoder.decrypt("vKtrF"), String.valueOf(((com.google.android.gms.internal.measurement.o3_2) batchBuilder.b).K()), excludedParams);
        // Under the same privacy flag, shouldTruncateValue keeps only the text before the first
        // occurrence of the separator used for the host. For example, "a<sep>b<sep>c" becomes "a",
        // and a value without the separator is left as is.
        String truncatedValue = ((com.google.android.gms.internal.measurement.o3_2) batchBuilder.b).i2();
        if (config.isEnabled(appId, privacyFlag)) {
            AppContextHolder.checkInitialized(configStore);
            if (configStore.shouldTruncateValue(appId) && !TextUtils.isEmpty(truncatedValue)) {
                int separatorIndex = truncatedValue.indexOf(separator);
                if (separatorIndex != -1) {
                    truncatedValue = truncatedValue.substring(0, separatorIndex);
                }
            }
        }
        appendQueryParam(builder, StringDecoder.decrypt("vKtrV"), truncatedValue, excludedParams);
        appendQueryParam(builder, StringDecoder.decrypt("vKtrA"), String.valueOf(eventBuilder.o()), excludedParams);
        // flagValue is sent for up to two parameters here and is only reassigned further down. The
        // order matters: both earlier uses always get the first decoded value.
        String flagValue = StringDecoder.decrypt("vKtrx");
        if (((com.google.android.gms.internal.measurement.o3_2) batchBuilder.b).x()) {
            appendQueryParam(builder, StringDecoder.decrypt("vKtrp"), flagValue, excludedParams);
        }
        appendQueryParam(builder, StringDecoder.decrypt("vKtri"), String.valueOf(((com.google.android.gms.internal.measurement.o3_2) batchBuilder.b).G0()), excludedParams);
        appendQueryParam(builder, StringDecoder.decrypt("vKtrh"), flagValue, excludedParams);
        appendQueryParam(builder, StringDecoder.decrypt("vKtrT"), String.valueOf(now), excludedParams);
        appendQueryParam(builder, StringDecoder.decrypt("vKtrq"), extra, excludedParams);
        // Every event parameter is flattened to a string. The first guard that returns true (x,
        // then v, then r, then t) picks the getter. A parameter matching none of them gets no
        // entry, so no mapped query key can pick it up.
        Bundle eventParams = new Bundle();
        for (com.google.android.gms.internal.measurement.j3_2 param : (List<com.google.android.gms.internal.measurement.j3_2>) eventBuilder.h()) {
            String name = param.q();
            if (param.x()) {
                eventParams.putString(name, String.valueOf(param.y()));
            } else if (param.v()) {
                eventParams.putString(name, String.valueOf(param.w()));
            } else if (param.r()) {
                eventParams.putString(name, param.s());
            } else if (param.t()) {
                eventParams.putString(name, String.valueOf(param.u()));
            }
        }
        String mappingSeparator = StringDecoder.decrypt("vKtrR");
        // EVENT_PARAM_MAPPING is split into entries. appendBundleParams then picks each entry's
        // bundle key and query key, so only mapped parameters reach the URL.
        appendBundleParams(builder, config.getString(appId, Flags.EVENT_PARAM_MAPPING).split(mappingSeparator), eventParams, excludedParams);
        Bundle propertyParams = new Bundle();
        // User properties get the same treatment, with guard order y, w, s, u, and are mapped
        // through USER_PROPERTY_MAPPING.
        for (com.google.android.gms.internal.measurement.x3_2 property : (List<com.google.android.gms.internal.measurement.x3_2>) Collections.unmodifiableList(((com.google.android.gms.internal.measurement.o3_2) batchBuilder.b).U1())) {
            String name = property.r();
            if (property.y()) {
                propertyParams.putString(name, String.valueOf(property.z()));
            } else if (property.w()) {
                propertyParams.putString(name, String.valueOf(property.x()));
            } else if (property.s()) {
                propertyParams.putString(name, property.t());
            } else if (property.u()) {
                propertyParams.putString(name, String.valueOf(property.v()));
            }
        }
        appendBundleParams(builder, config.getString(appId, Flags.USER_PROPERTY_MAPPING).split(mappingSeparator), propertyParams, excludedParams);
        // When D0() is false, this last flag parameter gets a second decoded value. Otherwise it
        // reuses the first.
        if (!((com.google.android.gms.internal.measurement.o3_2) batchBuilder.b).D0()) {
            flagValue = StringDecoder.decrypt("vKtrL");
        }
        appendQueryParam(builder, StringDecoder.decrypt("vKtrE"), flagValue, excludedParams);
        if (!((com.google.android.gms.internal.measurement.o3_2) batchBuilder.b).F0().isEmpty()) {
            appendQueryParam(builder, StringDecoder.decrypt("vKtrC"), ((com.google.android.gms.internal.measurement.o3_2) batchBuilder.b).F0(), excludedParams);
        }
        // Each details field is added only when its string is non-empty or its number is positive.
        // A zero or negative count is left out instead of being sent as "0".
        if (((com.google.android.gms.internal.measurement.o3_2) batchBuilder.b).L0()) {
            com.google.android.gms.internal.measurement.t2 details = ((com.google.android.gms.internal.measurement.o3_2) batchBuilder.b).M0();
            if (!details.z().isEmpty()) {
                appendQueryParam(builder, StringDecoder.decrypt("vKtru"), details.z(), excludedParams);
            }
            if (!details.B().isEmpty()) {
                appendQueryParam(builder, StringDecoder.decrypt("vKtrr"), details.B(), excludedParams);
            }
            if (!details.D().isEmpty()) {
                appendQueryParam(builder, StringDecoder.decrypt("vKtrc"), details.D(), excludedParams);
            }
            if (details.F() > 0) {
                appendQueryParam(builder, StringDecoder.decrypt("vKtrU"), String.valueOf(details.F()), excludedParams);
            }
            if (!details.H().isEmpty()) {
                appendQueryParam(builder, StringDecoder.decrypt("vKtrf"), details.H(), excludedParams);
            }
            if (!details.J().isEmpty()) {
                appendQueryParam(builder, StringDecoder.decrypt("vKtrY"), details.J(), excludedParams);
            }
            if (!details.L().isEmpty()) {
                appendQueryParam(builder, StringDecoder.decrypt("vKtrN"), details.L(), excludedParams);
            }
            if (details.N() > 0) {
                appendQueryParam(builder, StringDecoder.decrypt("vKtrn"), String.valueOf(details.N()), excludedParams);
            }
        }
        // The final URL is encoded by Uri.Builder. The UploadBatch carries it with the same now
        // value used for the query timestamp.
        return new UploadBatch(builder.build().toString(), now, 1);
    }

    /**
     * Sets one parameter's value based on the runtime type: String, Long or Double go directly,
     * and Bundle[] becomes a list of nested parameter groups. Any other type, including Integer or
     * Float, is logged through errorLogger and gets no value. For example, Integer.valueOf(5) is
     * not a Long, so it falls through to the log branch. The four calls on the wrapped message run
     * before any type check, whatever the type turns out to be.
     */
    public void setParamValue(com.google.android.gms.internal.measurement.i3_2 param, Object value) {
        param.b();
        ((com.google.android.gms.internal.measurement.j3_2) param.b).E();
        param.b();
        ((com.google.android.gms.internal.measurement.j3_2) param.b).G();
        param.b();
        ((com.google.android.gms.internal.measurement.j3_2) param.b).I();
        param.b();
        ((com.google.android.gms.internal.measurement.j3_2) param.b).L();
        if (value instanceof String) {
            param.i((String) value);
            return;
        }
        if (value instanceof Long) {
            param.j((Long) value);
            return;
        }
        if (value instanceof Double) {
            param.b();
            ((com.google.android.gms.internal.measurement.j3_2) param.b).H(((Double) value).doubleValue());
            return;
        }
        if (!(value instanceof Bundle[])) {
            DiagnosticLogger logger = ((AppContext) this.appContext).logger;
            AppContext.checkInitialized(logger);
            logger.errorLogger.logValue(value, StringDecoder.decrypt("vKtuj"));
            return;
        }
        // Each non-null Bundle becomes one group. Inside it, only Long, String and Double values
        // become child parameters, and other values are skipped by the continue.
        Bundle[] bundles = (Bundle[]) value;
        ArrayList nestedParams = new ArrayList();
        for (Bundle bundle : bundles) {
            if (bundle != null) {
                o5_2 group = com.google.android.gms.internal.measurement.j3_2.B();
                for (String key : bundle.keySet()) {
                    com.google.android.gms.internal.measurement.i3_2 child = com.google.android.gms.internal.measurement.j3_2.B();
                    child.h(key);
                    Object childValue = bundle.get(key);
                    if (childValue instanceof Long) {
                        child.j((Long) childValue);
                    } else if (childValue instanceof String) {
                        child.i((String) childValue);
                    } else if (childValue instanceof Double) {
                        child.b();
                        ((com.google.android.gms.internal.measurement.j3_2) child.b).H(((Double) childValue).doubleValue());
                    } else {
                        // values of other types are skipped
                        continue;
                    }
                    group.b();
                    ((com.google.android.gms.internal.measurement.j3_2) group.b).J((com.google.android.gms.internal.measurement.j3_2) child.e());
                }
                // A group is kept only when A() on its message is positive. That is the same test
                // extractValue uses to decide whether a parameter carries nested values.
                if (((com.google.android.gms.internal.measurement.j3_2) group.b).A() > 0) {
                    nestedParams.add((com.google.android.gms.internal.measurement.j3_2) group.e());
                }
            }
        }
        // The nested list is set even when it ends up empty, for example when every bundle was
        // null.
        param.b();
        ((com.google.android.gms.internal.measurement.j3_2) param.b).K(nestedParams);
    }

    /**
     * Queues an upload of a serialized batch to the address in serviceRequest.name. Both checks
     * run first, so a wrong thread or an unstarted component fails before any parsing. If the
     * address does not parse as a URI and URL, the app id and address are logged, nothing is
     * queued, and uploadCallback is never called.
     */
    public void postPayload(String appId, ServiceRequest serviceRequest, com.google.android.gms.internal.measurement.m3_2 batch, UploadCallback uploadCallback) {
        String address = serviceRequest.name;
        AppContext context = (AppContext) this.appContext;
        checkThread();
        ensureStarted();
        try {
            // Going through URI first makes malformed addresses fail with URISyntaxException.
            // toURL then rejects URIs that are not absolute (IllegalArgumentException) or have no
            // URL handler (MalformedURLException).
            URL url = new URI(address).toURL();
            // beforeUpload runs only after the URL parsed, and before the batch is serialized and
            // handed to the task.
            holder.beforeUpload();
            byte[] payload = batch.a();
            ServiceHelper serviceHelper = context.serviceHelper;
            AppContext.checkInitialized(serviceHelper);
            Map map = serviceRequest.params;
            // Missing request headers or params become an immutable empty map, so UploadTask never
            // receives null.
            if (map == null) {
                map = Collections.EMPTY_MAP;
            }
            serviceHelper.execute(new UploadTask(this, appId, url, payload, map, uploadCallback));
        } catch (IllegalArgumentException | MalformedURLException | URISyntaxException e) {
            DiagnosticLogger logger = context.logger;
            AppContext.checkInitialized(logger);
            logger.errorLogger.logValues(DiagnosticLogger.toLogString(appId), address, StringDecoder.decrypt("vKtuW"));
        }
    }

    /**
     * Stores a property value by type. String is checked first and returns at once; Long and
     * Double follow. Any other type is logged, and the value is not stored. Unlike setParamValue
     * there is no Bundle[] branch, and null fails at the check before the three calls on the
     * wrapped message.
     */
    public void setFieldValue(com.google.android.gms.internal.measurement.w3 field, Object value) {
        Preconditions.checkNotNull(value);
        field.b();
        ((com.google.android.gms.internal.measurement.x3_2) field.b).E();
        field.b();
        ((com.google.android.gms.internal.measurement.x3_2) field.b).G();
        field.b();
        ((com.google.android.gms.internal.measurement.x3_2) field.b).I();
        if (value instanceof String) {
            String text = (String) value;
            field.b();
            ((com.google.android.gms.internal.measurement.x3_2) field.b).D(text);
            return;
        }
        if (value instanceof Long) {
            long longValue = ((Long) value).longValue();
            field.b();
            ((com.google.android.gms.internal.measurement.x3_2) field.b).F(longValue);
        } else if (value instanceof Double) {
            double doubleValue = ((Double) value).doubleValue();
            field.b();
            ((com.google.android.gms.internal.measurement.x3_2) field.b).H(doubleValue);
        } else {
            DiagnosticLogger logger = ((AppContext) this.appContext).logger;
            AppContext.checkInitialized(logger);
            logger.errorLogger.logValue(value, StringDecoder.decrypt("vKtue"));
        }
    }

    /**
     * Compresses data with GZIP and returns the compressed bytes. An IOException is logged and
     * then rethrown, so callers still see the failure.
     */
    public byte[] gzip(byte[] data) throws IOException {
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipStream = new GZIPOutputStream(byteStream);
            gzipStream.write(data);
            // Closing the GZIP stream writes the remaining deflated data and the trailer. Reading
            // byteStream before this would give truncated, unreadable output.
            gzipStream.close();
            byteStream.close();
            return byteStream.toByteArray();
        } catch (IOException e) {
            DiagnosticLogger logger = ((AppContext) this.appContext).logger;
            AppContext.checkInitialized(logger);
            logger.errorLogger.logValue(e, StringDecoder.decrypt("vKtUL"));
            throw e;
        }
    }

    /**
     * Hashes data with MD5 and folds the digest into a long via BundleValidator.bytesToLong. It
     * asserts the worker is active first, so it must run where that worker allows. If no MD5
     * digest is available, it logs and returns 0, which a caller cannot tell apart from a real
     * zero hash.
     */
    public long computeLongHash(byte[] data) {
        Preconditions.checkNotNull(data);
        AppContext context = (AppContext) this.appContext;
        BaseStoppable worker = context.worker;
        AppContext.checkCreated(worker);
        worker.assertActive();
        MessageDigest digest = BundleValidator.createMd5Digest();
        if (digest == null) {
            DiagnosticLogger logger = context.logger;
            AppContext.checkInitialized(logger);
            logger.errorLogger.log(StringDecoder.decrypt("vKtUR"));
            return 0L;
        }
        return BundleValidator.bytesToLong(digest.digest(data));
    }

    /**
     * Returns true when the timestamp is 0, when the interval is not positive, or when more than
     * interval milliseconds separate now and the timestamp in either direction. For example, with
     * the timestamp 5000 ms ago and an interval of 10000, 5000 <= 10000 gives false. With the
     * timestamp 15000 ms ago it gives true.
     */
    public boolean hasIntervalPassed(long timestamp, long interval) {
        if (timestamp != 0 && interval > 0) {
            ((AppContext) this.appContext).clock.getClass();
            // Math.abs makes a timestamp in the future count the same as one in the past, so clock
            // skew cannot hold the interval open forever.
            if (Math.abs(System.currentTimeMillis() - timestamp) <= interval) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clears the listed bit positions in a copy of a list of 64-bit words, then drops trailing
     * all-zero words. Bit n lives in word n / 64 at position n % 64, the same layout as toLongList
     * and getBit. Negative or out-of-range indices are logged as warnings and skipped. The input
     * list is not changed, and the result is a subList view of the copy.
     */
    public List trimBitSet(u5_2 bits, List indices) {
        int size;
        AppContext context = (AppContext) this.appContext;
        ArrayList words = new ArrayList(bits);
        for (Integer index : (List<Integer>) indices) {
            if (index.intValue() < 0) {
                DiagnosticLogger logger = context.logger;
                AppContext.checkInitialized(logger);
                logger.warnLogger.logValue(index, StringDecoder.decrypt("vKtUT"));
            } else {
                int wordIndex = index.intValue() / 64;
                if (wordIndex >= words.size()) {
                    DiagnosticLogger logger = context.logger;
                    AppContext.checkInitialized(logger);
                    logger.warnLogger.logValues(index, words.size(), StringDecoder.decrypt("vKtUq"));
                } else {
                    // Example: words [1, 4] and index 66 give word 1, bit 2, so 4 & ~4 = 0 and the
                    // list becomes [1, 0]. The trimming loop then returns [1].
                    words.set(wordIndex, Long.valueOf(((Long) words.get(wordIndex)).longValue() & (~(1L << (index.intValue() % 64)))));
                }
            }
        }
        // drop trailing zero words
        int end = words.size();
        // The loop walks back from the end while the last word is zero. If every word is zero,
        // size reaches -1 and subList(0, 0) returns an empty list.
        while (true) {
            size = end - 1;
            if (size < 0 || ((Long) words.get(size)).longValue() != 0) {
                break;
            }
            end = size;
        }
        return words.subList(0, size + 1);
    }

    /**
     * Rebuilds a Parcelable from bytes with the given creator. Null input gives null. A
     * ParcelException is logged and gives null. The Parcel is recycled in finally on every path,
     * so the returned object must not keep a reference to it.
     */
    public Parcelable parseParcelable(byte[] data, Parcelable.Creator creator) {
        if (data == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            // unmarshall leaves the read position at the end of the data. Resetting it to 0 is
            // required, or the creator would read nothing.
            parcel.setDataPosition(0);
            Parcelable parcelable = (Parcelable) creator.createFromParcel(parcel);
            return parcelable;
        } catch (ParcelException e) {
            DiagnosticLogger logger = ((AppContext) this.appContext).logger;
            AppContext.checkInitialized(logger);
            logger.errorLogger.log("Failed to load parcelable from buffer");
            return null;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Packs a BitSet into 64-bit words, with bit n in word n / 64 at position n % 64. The word
     * count is ceil(length / 64). For example, with bits 0 and 65 set, the length is 66, so there
     * are 2 words: [1, 2]. An empty BitSet gives an empty list.
     */
    public static ArrayList toLongList(BitSet bitSet) {
        int wordCount = (bitSet.length() + 63) / 64;
        ArrayList words = new ArrayList(wordCount);
        for (int i = 0; i < wordCount; i++) {
            long word = 0;
            for (int bit = 0; bit < 64; bit++) {
                int bitIndex = (i * 64) + bit;
                // length() is one past the highest set bit, so the inner loop stops early in the
                // last word and never reads beyond it.
                if (bitIndex >= bitSet.length()) {
                    break;
                }
                if (bitSet.get(bitIndex)) {
                    word |= 1L << bit;
                }
            }
            words.add(Long.valueOf(word));
        }
        return words;
    }

    /**
     * Reads one bit from the word layout produced by toLongList. An index at or beyond size * 64
     * returns false instead of throwing.
     */
    public static boolean getBit(u5_2 bits, int index) {
        if (index < bits.size() * 64) {
            long word = (Long) bits.get(index / 64);
            if (((1L << (index % 64)) & word) != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Merges data into the given builder by calling g with a shared static h5_2.a, which is
     * created on first use. The check-lock-recheck pattern lets only one thread assign h5_2.a. The
     * re-read inside the synchronized block keeps a second thread from replacing a value that was
     * set while it waited. builder.getClass() makes a null builder fail with NullPointerException
     * before parsing.
     */
    public static o5_2 parseFrom(o5_2 builder, byte[] data) throws y5 {
        h5_2 registry = h5_2.a;
        h5_2 resolved = registry;
        if (registry == null) {
            // lazily creates the shared registry
            synchronized (h5_2.class) {
                resolved = h5_2.a;
                if (resolved == null) {
                    o6_2 schema = o6_2.c;
                    resolved = m5_2.s();
                    h5_2.a = resolved;
                }
            }
        }
        if (resolved != null) {
            builder.getClass();
            builder.g(data, data.length, resolved);
            return builder;
        }
        builder.getClass();
        int length = data.length;
        h5_2 currentRegistry = h5_2.a;
        o6_2 fallbackSchema = o6_2.c;
        builder.g(data, length, h5_2.b);
        return builder;
    }

    /**
     * Linear search over the batch's properties. Returns the index of the first one whose name
     * equals name, or -1. A null name throws NullPointerException unless there are no properties.
     */
    public static int indexOfProperty(com.google.android.gms.internal.measurement.n3_2 batchBuilder, String name) {
        for (int i = 0; i < ((com.google.android.gms.internal.measurement.o3_2) batchBuilder.b).V1(); i++) {
            if (name.equals(((com.google.android.gms.internal.measurement.o3_2) batchBuilder.b).W1(i).r())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A key is valid only when it is non-null, fully matches the decoded regular expression, and
     * is at most 310 characters. String.matches requires the whole string to match, not just a
     * prefix.
     */
    public static boolean isValidKey(String key) {
        return key != null && key.matches(StringDecoder.decrypt("vKtu5")) && key.length() <= 310;
    }

    /**
     * Returns the first value the guards find, checked in a fixed order: string, then long, then
     * double, then nested groups as a Bundle[]. If none apply it returns null. There is no branch
     * for the v() slot that toBundle reads.
     */
    public static final Serializable extractValue(com.google.android.gms.internal.measurement.j3_2 param) {
        if (param.r()) {
            return param.s();
        }
        if (param.t()) {
            return Long.valueOf(param.u());
        }
        if (param.x()) {
            return Double.valueOf(param.y());
        }
        if (param.A() > 0) {
            return toBundleArray((v5_2) param.z());
        }
        return null;
    }

    /**
     * Returns the first parameter whose name equals name, or null. Because equals is called on the
     * parameter's name, a null name simply matches nothing.
     */
    public static final com.google.android.gms.internal.measurement.j3_2 findParam(com.google.android.gms.internal.measurement.g3_2 event, String name) {
        for (com.google.android.gms.internal.measurement.j3_2 param : (List<com.google.android.gms.internal.measurement.j3_2>) event.p()) {
            if (param.q().equals(name)) {
                return param;
            }
        }
        return null;
    }

    /**
     * Combines findParam and extractValue. A missing parameter and a parameter with no readable
     * value both give null.
     */
    public static final Serializable getSerializableParam(com.google.android.gms.internal.measurement.g3_2 event, String name) {
        com.google.android.gms.internal.measurement.j3_2 param = findParam(event, name);
        if (param == null) {
            return null;
        }
        return extractValue(param);
    }

    /**
     * Replaces the first parameter with this name in place, keeping its position, or appends one
     * if there is none. Only the first match is replaced, so a later duplicate with the same name
     * stays.
     */
    public static final void putLongParam(com.google.android.gms.internal.measurement.f3_2 eventBuilder, String name, Long value) {
        List params = eventBuilder.h();
        int i = 0;
        while (true) {
            if (i >= params.size()) {
                i = -1;
                break;
            } else if (!name.equals(((com.google.android.gms.internal.measurement.j3_2) params.get(i)).q())) {
                i++;
            } else {
                break;
            }
        }
        com.google.android.gms.internal.measurement.i3_2 param = com.google.android.gms.internal.measurement.j3_2.B();
        param.h(name);
        param.j(value);
        if (i >= 0) {
            eventBuilder.b();
            ((com.google.android.gms.internal.measurement.g3_2) eventBuilder.b).A(i, (com.google.android.gms.internal.measurement.j3_2) param.e());
        } else {
            eventBuilder.l(param);
        }
    }

    /**
     * Writes each non-null parameter as a block one level deeper than indent. Name, string, long
     * and double are each printed only when their guard passes. Nested groups recurse with the
     * deeper indent, so every nesting level adds one indent unit.
     */
    public void appendParams(StringBuilder builder, int indent, v5_2 params) {
        if (params != null) {
            int nestedIndent = indent + 1;
            for (com.google.android.gms.internal.measurement.j3_2 param : (Iterable<com.google.android.gms.internal.measurement.j3_2>) params) {
                if (param != null) {
                    appendIndent(nestedIndent, builder);
                    builder.append(StringDecoder.decrypt("vKtuJ"));
                    String name = param.p() ? ((AppContext) this.appContext).eventKeys.formatParamName(param.q()) : null;
                    appendField(builder, nestedIndent, StringDecoder.decrypt("vKtuo"), name);
                    appendField(builder, nestedIndent, StringDecoder.decrypt("vKtuI"), param.r() ? param.s() : null);
                    appendField(builder, nestedIndent, StringDecoder.decrypt("vKtuk"), param.t() ? Long.valueOf(param.u()) : null);
                    appendField(builder, nestedIndent, StringDecoder.decrypt("vKtu9"), param.x() ? Double.valueOf(param.y()) : null);
                    if (param.A() > 0) {
                        appendParams(builder, nestedIndent, (v5_2) param.z());
                    }
                    appendIndent(nestedIndent, builder);
                    builder.append(StringDecoder.decrypt("vKtu1"));
                }
            }
        }
    }

    /**
     * Writes an event record block at indent. It may include a condition sub-block one level
     * deeper, whose kind code maps 1 through 6 to labels with a fallback for anything else. It may
     * also include a value list and a consent field. A null record writes nothing.
     */
    public void appendEventRecord(StringBuilder builder, int indent, com.google.android.gms.internal.measurement.v1_2 record) {
        if (record == null) {
            return;
        }
        appendIndent(indent, builder);
        builder.append(StringDecoder.decrypt("vKtuB"));
        if (record.t()) {
            appendField(builder, indent, StringDecoder.decrypt("vKtug"), record.u());
        }
        if (record.v()) {
            appendField(builder, indent, StringDecoder.decrypt("vKtu0"), ((AppContext) this.appContext).eventKeys.formatParamName(record.w()));
        }
        if (record.p()) {
            int nestedIndent = indent + 1;
            com.google.android.gms.internal.measurement.b2_2 condition = record.q();
            if (condition != null) {
                appendIndent(nestedIndent, builder);
                builder.append(StringDecoder.decrypt("vKtus"));
                if (condition.p()) {
                    int kind = condition.x();
                    String kindName = kind != 1 ? kind != 2 ? kind != 3 ? kind != 4 ? kind != 5 ? kind != 6 ? StringDecoder.decrypt("vKtuM") : StringDecoder.decrypt("vKtuH") : StringDecoder.decrypt("vKtuS") : StringDecoder.decrypt("vKtub") : StringDecoder.decrypt("vKtuD") : StringDecoder.decrypt("vKtu7") : StringDecoder.decrypt("vKtul");
                    appendField(builder, nestedIndent, StringDecoder.decrypt("vKtu8"), kindName);
                }
                if (condition.q()) {
                    appendField(builder, nestedIndent, StringDecoder.decrypt("vKtuG"), condition.r());
                }
                if (condition.s()) {
                    appendField(builder, nestedIndent, StringDecoder.decrypt("vKtuy"), condition.t());
                }
                // The value list opens at indent + 2 and puts each value on its own line at indent
                // + 3, followed by the decoded line ending. It has its own closing text, separate
                // from the condition's.
                if (condition.v() > 0) {
                    appendIndent(indent + 2, builder);
                    builder.append(StringDecoder.decrypt("vKtud"));
                    for (String value : (Iterable<String>) condition.u()) {
                        appendIndent(indent + 3, builder);
                        builder.append(value);
                        builder.append(StringDecoder.decrypt("vKtum"));
                    }
                    builder.append(StringDecoder.decrypt("vKtuz"));
                }
                appendIndent(nestedIndent, builder);
                builder.append(StringDecoder.decrypt("vKtuz"));
            }
        }
        if (record.r()) {
            appendConsentField(builder, indent + 1, StringDecoder.decrypt("vKtuX"), record.s());
        }
        appendIndent(indent, builder);
        builder.append(StringDecoder.decrypt("vKtuz"));
    }

    /**
     * Builds a ConditionalEvent from a source object. Its map becomes a Bundle with one level of
     * nesting, and the label is read from a reserved key, with a default when that key is missing
     * or null. The name is looked up in the reverse direction from buildUploadBatch, and a null
     * result keeps source.a.
     */
    public static ConditionalEvent buildEventInfo(com.google.android.gms.internal.measurement.b_2 source) {
        Bundle bundle = mapToBundle(source.c, true);
        String key = StringDecoder.decrypt("vKtua");
        Object value;
        String label;
        if (bundle.containsKey(key) && (value = bundle.get(key)) != null) {
            label = value.toString();
        } else {
            label = StringDecoder.decrypt("vKtuZ");
        }
        String mappedName = SchemaUtils.mapValueByKey(source.a, SchemaUtils.tableColumnNames, SchemaUtils.tableColumnTypes);
        if (mappedName == null) {
            mappedName = source.a;
        }
        return new ConditionalEvent(mappedName, new BundleHolder(bundle), label, source.b);
    }

    /**
     * Turns each non-null group parameter into one Bundle of its string, long and double children.
     * Children with none of these are left out, and groups that end up empty are dropped, so the
     * array can be shorter than params.
     */
    public static Bundle[] toBundleArray(v5_2 params) {
        ArrayList bundles = new ArrayList();
        for (com.google.android.gms.internal.measurement.j3_2 param : (Iterable<com.google.android.gms.internal.measurement.j3_2>) params) {
            if (param != null) {
                Bundle bundle = new Bundle();
                for (com.google.android.gms.internal.measurement.j3_2 child : (List<com.google.android.gms.internal.measurement.j3_2>) param.z()) {
                    if (child.r()) {
                        bundle.putString(child.q(), child.s());
                    } else if (child.t()) {
                        bundle.putLong(child.q(), child.u());
                    } else if (child.x()) {
                        bundle.putDouble(child.q(), child.y());
                    }
                }
                if (!bundle.isEmpty()) {
                    bundles.add(bundle);
                }
            }
        }
        return (Bundle[]) bundles.toArray(new Bundle[bundles.size()]);
    }

    /**
     * Puts each parameter into a Bundle under its name, checking double, then float, then string,
     * then long. A later parameter with the same name overwrites an earlier one, and a parameter
     * matching none is skipped.
     */
    public static final Bundle toBundle(List list) {
        Bundle bundle = new Bundle();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            com.google.android.gms.internal.measurement.j3_2 param = (com.google.android.gms.internal.measurement.j3_2) iterator.next();
            String name = param.q();
            if (param.x()) {
                bundle.putDouble(name, param.y());
            } else if (param.v()) {
                bundle.putFloat(name, param.w());
            } else if (param.r()) {
                bundle.putString(name, param.s());
            } else if (param.t()) {
                bundle.putLong(name, param.u());
            }
        }
        return bundle;
    }

    /**
     * Converts a Bundle to a map and drops null values. Values that are Bundle, Parcelable[] or
     * ArrayList become a list of maps when includeNested is true, even a single Bundle. They are
     * omitted when it is false. Nested conversions pass false, so only one level of nesting
     * survives, and non-Bundle elements inside arrays or lists are skipped.
     */
    public static HashMap bundleToMap(boolean includeNested, Bundle bundle) {
        HashMap map = new HashMap();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if ((value instanceof Parcelable[]) || (value instanceof ArrayList) || (value instanceof Bundle)) {
                if (includeNested) {
                    ArrayList nested = new ArrayList();
                    if (value instanceof Parcelable[]) {
                        for (Parcelable parcelable : (Parcelable[]) value) {
                            if (parcelable instanceof Bundle) {
                                nested.add(bundleToMap(false, (Bundle) parcelable));
                            }
                        }
                    } else if (value instanceof ArrayList) {
                        List items = (ArrayList) value;
                        int size = items.size();
                        for (int i = 0; i < size; i++) {
                            Object item = items.get(i);
                            if (item instanceof Bundle) {
                                nested.add(bundleToMap(false, (Bundle) item));
                            }
                        }
                    } else {
                        nested.add(bundleToMap(false, (Bundle) value));
                    }
                    map.put(key, nested);
                }
            } else if (value != null) {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Rebuilds a Bundle from a map. A null value is kept as a null string so the key still exists.
     * Long and Double keep their types, and any other scalar becomes its toString: Integer 7
     * becomes "7". An ArrayList must hold maps (anything else throws ClassCastException). When
     * includeNested is true it becomes a Parcelable[] of Bundles; otherwise the key is dropped.
     */
    public static Bundle mapToBundle(Map map, boolean includeNested) {
        Bundle bundle = new Bundle();
        for (String key : (Set<String>) map.keySet()) {
            Object value = map.get(key);
            if (value == null) {
                bundle.putString(key, null);
            } else if (value instanceof Long) {
                bundle.putLong(key, ((Long) value).longValue());
            } else if (value instanceof Double) {
                bundle.putDouble(key, ((Double) value).doubleValue());
            } else if (value instanceof ArrayList) {
                if (includeNested) {
                    List items = (ArrayList) value;
                    ArrayList bundles = new ArrayList();
                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        bundles.add(mapToBundle((Map) items.get(i), false));
                    }
                    bundle.putParcelableArray(key, (Parcelable[]) bundles.toArray(new Parcelable[0]));
                }
            } else {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }

    /**
     * Joins up to three decoded markers in a fixed order: first, second, third. All false gives an
     * empty string, which formatDebugString treats as "no flags".
     */
    public static final String buildFlagString(boolean first, boolean second, boolean third) {
        StringBuilder builder = new StringBuilder();
        if (first) {
            builder.append(StringDecoder.decrypt("vKtu6"));
        }
        if (second) {
            builder.append(StringDecoder.decrypt("vKtut"));
        }
        if (third) {
            builder.append(StringDecoder.decrypt("vKtuK"));
        }
        return builder.toString();
    }

    /**
     * Each mapping entry is split on a decoded separator. The first part is the bundle key and the
     * last part is the query key, so an entry with no separator uses the same name for both. Keys
     * missing from the bundle, or not holding a String, give null from getString and are skipped.
     */
    public static final void appendBundleParams(Uri.Builder builder, String[] mappings, Bundle bundle, Set set) {
        for (int i = 0; i < mappings.length; i++) {
            String[] parts = mappings[i].split(StringDecoder.decrypt("vKtu2"));
            String bundleKey = parts[0];
            String queryKey = parts[parts.length - 1];
            String string = bundle.getString(bundleKey);
            if (string != null) {
                appendQueryParam(builder, queryKey, string, set);
            }
        }
    }

    /**
     * Writes up to four sections at indent 4 inside a block at indent 3. Each section is printed
     * only when its count is non-zero. The separator goes before every item except the first, so
     * [3, 5, 8] prints as 3, separator, 5, separator, 8. In pairs and groups a missing half prints
     * as "null".
     */
    public static final void appendNumberList(StringBuilder builder, String label, com.google.android.gms.internal.measurement.r3_2 numbers) {
        if (numbers == null) {
            return;
        }
        appendIndent(3, builder);
        builder.append(label);
        builder.append(StringDecoder.decrypt("vKtuw"));
        String separator = StringDecoder.decrypt("vKtu3");
        if (numbers.s() != 0) {
            appendIndent(4, builder);
            builder.append(StringDecoder.decrypt("vKtuF"));
            int count = 0;
            for (Long value : (List<Long>) numbers.r()) {
                int next = count + 1;
                if (count != 0) {
                    builder.append(separator);
                }
                builder.append(value);
                count = next;
            }
            builder.append('\n');
        }
        if (numbers.q() != 0) {
            appendIndent(4, builder);
            builder.append(StringDecoder.decrypt("vKtuV"));
            int count = 0;
            for (Long value : (List<Long>) numbers.p()) {
                int next = count + 1;
                if (count != 0) {
                    builder.append(separator);
                }
                builder.append(value);
                count = next;
            }
            builder.append('\n');
        }
        // The first two sections end with a newline. The pair and group sections, and the block
        // itself, end with this shared closing text.
        String closing = StringDecoder.decrypt("vKtuA");
        if (numbers.u() != 0) {
            appendIndent(4, builder);
            builder.append(StringDecoder.decrypt("vKtux"));
            Iterator iterator = numbers.t().iterator();
            int count = 0;
            while (iterator.hasNext()) {
                com.google.android.gms.internal.measurement.e3_2 pair = (com.google.android.gms.internal.measurement.e3_2) iterator.next();
                int next = count + 1;
                if (count != 0) {
                    builder.append(separator);
                }
                builder.append(pair.p() ? Integer.valueOf(pair.q()) : null);
                builder.append(StringDecoder.decrypt("vKtup"));
                builder.append(pair.r() ? Long.valueOf(pair.s()) : null);
                count = next;
            }
            builder.append(closing);
        }
        if (numbers.w() != 0) {
            appendIndent(4, builder);
            builder.append(StringDecoder.decrypt("vKtui"));
            int count = 0;
            for (com.google.android.gms.internal.measurement.t3 group : (List<com.google.android.gms.internal.measurement.t3>) numbers.v()) {
                int next = count + 1;
                if (count != 0) {
                    builder.append(separator);
                }
                builder.append(group.p() ? Integer.valueOf(group.q()) : null);
                builder.append(StringDecoder.decrypt("vKtuh"));
                int valueCount = 0;
                // Each group's values are unboxed one by one. A null element in the list would
                // throw NullPointerException here.
                for (Long value : (List<Long>) group.r()) {
                    long longValue = value;
                    int nextValue = valueCount + 1;
                    if (valueCount != 0) {
                        builder.append(separator);
                    }
                    builder.append(longValue);
                    valueCount = nextValue;
                }
                builder.append(StringDecoder.decrypt("vKtuT"));
                count = next;
            }
            builder.append(closing);
        }
        appendIndent(3, builder);
        builder.append(closing);
    }

    /**
     * Writes a labeled consent block, skipping a null value. Kind codes 1 through 4 map to labels,
     * and any other code uses the fallback. The other four fields are printed only when their
     * guards return true.
     */
    public static final void appendConsentField(StringBuilder builder, int indent, String label, com.google.android.gms.internal.measurement.y1_2 consent) {
        if (consent == null) {
            return;
        }
        appendIndent(indent, builder);
        builder.append(label);
        builder.append(StringDecoder.decrypt("vKtuR"));
        if (consent.p()) {
            int kind = consent.z();
            String kindName = kind != 1 ? kind != 2 ? kind != 3 ? kind != 4 ? StringDecoder.decrypt("vKtuL") : StringDecoder.decrypt("vKtuE") : StringDecoder.decrypt("vKtuC") : StringDecoder.decrypt("vKtuu") : StringDecoder.decrypt("vKtur");
            appendField(builder, indent, StringDecoder.decrypt("vKtuc"), kindName);
        }
        if (consent.q()) {
            appendField(builder, indent, StringDecoder.decrypt("vKtuU"), consent.r());
        }
        if (consent.s()) {
            appendField(builder, indent, StringDecoder.decrypt("vKtuf"), consent.t());
        }
        if (consent.u()) {
            appendField(builder, indent, StringDecoder.decrypt("vKtuY"), consent.v());
        }
        if (consent.w()) {
            appendField(builder, indent, StringDecoder.decrypt("vKtuN"), consent.x());
        }
        appendIndent(indent, builder);
        builder.append(StringDecoder.decrypt("vKtun"));
    }

    /**
     * Appends the decoded indent unit depth times. A depth of zero or less appends nothing.
     */
    public static final void appendIndent(int depth, StringBuilder builder) {
        for (int i = 0; i < depth; i++) {
            builder.append(StringDecoder.decrypt("vKtuO"));
        }
    }

    /**
     * Skips the parameter when its key is excluded or its value is null or empty
     * (TextUtils.isEmpty covers both). Uri.Builder encodes the key and value when the URL is
     * built.
     */
    public static final void appendQueryParam(Uri.Builder builder, String key, String value, Set set) {
        if (set.contains(key) || TextUtils.isEmpty(value)) {
            return;
        }
        builder.appendQueryParameter(key, value);
    }

    /**
     * Null values write nothing. Otherwise a line is written at indent + 1 units, which is why
     * callers pass the indent of the block that contains the field: label, decoded separator,
     * value, newline.
     */
    public static final void appendField(StringBuilder builder, int indent, String label, Object value) {
        if (value == null) {
            return;
        }
        appendIndent(indent + 1, builder);
        builder.append(label);
        builder.append(StringDecoder.decrypt("vKtuq"));
        builder.append(value);
        builder.append('\n');
    }
}
