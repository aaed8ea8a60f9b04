/*
 * A runnable whose mode, fixed at construction, picks one of four actions on an EventPublisher:
 * mode 0 starts a DeferredTask on a new thread, modes 1 and 2 call runDeferred and runQueued, and
 * any other mode runs a deferred deeplink fetch inline. That fetch checks a config switch,
 * resolves an advertising id cached in MeasurementPrefs and checks connectivity. It can also
 * gather consent parameters from the session's service, then builds a request URL and queues an
 * UploadTask whose InstallReferrerCallback handles the reply. When the service returns no consent
 * bundle, the fetch stops and, for the first ten misses, reschedules itself 2000 ms later.
 */
package app.measurement;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

import app.ads.AdIdClient;
import app.ads.AdIdInfo;
import app.connect.Preconditions;
import app.strings.StringDecoder;
import app.text.StringFormatter;

public final class DeferredDeeplinkTask extends DelayedTask2 {

    public final EventPublisher publisher;
    public final int mode;

    public DeferredDeeplinkTask(EventPublisher eventPublisher, AppContext appContext, int i) {
        super(appContext);
        this.mode = i;
        // Modes 1 and 2, and any mode other than 3, require a non-null publisher. Mode 3 stores
        // whatever is passed, null included.
        if (i != 1) {
            if (i == 2) {
                Objects.requireNonNull(eventPublisher);
                this.publisher = eventPublisher;
            } else if (i != 3) {
                Objects.requireNonNull(eventPublisher);
                this.publisher = eventPublisher;
            } else {
                this.publisher = eventPublisher;
            }
        } else {
            Objects.requireNonNull(eventPublisher);
            this.publisher = eventPublisher;
        }
    }

    @Override
    public final void runTask() {
        switch (this.mode) {
            case 0: {
                // Mode 0 works on the publisher held by this publisher's context, which need not
                // be this.publisher itself, and MeasurementContext.checkStarted is applied to it
                // before the thread is created.
                EventPublisher eventPublisher = ((MeasurementContext) this.publisher.context).publisher;
                MeasurementContext.checkStarted(eventPublisher);
                // The DeferredTask runs on its own new thread, so runTask returns without waiting
                // for it.
                new Thread(new DeferredTask(eventPublisher, 0)).start();
                break;
            }
            case 1:
                this.publisher.runDeferred();
                break;
            case 2:
                this.publisher.runQueued();
                break;
            default: {
                EventPublisher publisher = this.publisher;
                MeasurementContext measurementContext = (MeasurementContext) publisher.context;
                MeasurementPrefs prefs = measurementContext.prefs;
                Logger2 logger = measurementContext.logger;
                TaskQueue taskQueue = measurementContext.taskQueue;
                MeasurementContext.checkInitialized(taskQueue);
                // taskQueue.checkThread() runs before any prefs, tracker or session state is read
                // by the fetch below.
                taskQueue.checkThread();
                NoopTracker tracker = measurementContext.tracker;
                MeasurementContext.checkInitialized(tracker);
                MeasurementContext measurementContext2 = (MeasurementContext) tracker.context;
                MeasurementContext.checkInitialized(tracker);
                String bundleId = measurementContext.appInfo().getBundleId();
                // A null value means the switch is unset and counts as enabled. Only an explicit
                // false skips the fetch.
                Boolean enabled = measurementContext.config.getBoolean(StringDecoder.decrypt("vKtUd"));
                // retry is set in only one place: when the consent bundle is missing and fewer
                // than ten earlier attempts were made. It is read after the labeled block, so
                // every early exit still reaches the reschedule check.
                boolean retry = false;
                // Breaking out of fetch ends the request work but still falls through to the retry
                // check at the end.
                fetch: {
                    if (enabled != null && !enabled.booleanValue()) {
                        MeasurementContext.checkInitialized(logger);
                        logger.verbose.log(StringDecoder.decrypt("vKtUm"));
                    } else {
                        MeasurementContext.checkPresent(prefs);
                        MeasurementContext measurementContext3 = (MeasurementContext) prefs.context;
                        prefs.checkThread();
                        boolean adStorageGranted = prefs.getConsent().isGranted(ConsentType.AD_STORAGE);
                        String defaultId = StringDecoder.decrypt("vKtUX");
                        Pair adIdPair;
                        // Without ad-storage consent, the cached id is neither read nor refreshed.
                        // The default id is paired with a false limit-tracking flag instead.
                        if (adStorageGranted) {
                            measurementContext3.clock.getClass();
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            String adId = prefs.packageSource;
                            // The cached id in prefs.packageSource is reused until elapsedRealtime
                            // reaches prefs.lastSessionTime, and a null cache forces a refresh.
                            // For example, with a cache time of 900000 ms set at elapsed 1000, the
                            // next refetch happens on the first call at or after 901000.
                            if (adId == null || elapsedRealtime >= prefs.lastSessionTime) {
                                // The expiry is moved forward before AdIdClient is called, so a
                                // failed lookup is not retried until the cache time passes again.
                                prefs.lastSessionTime = measurementContext3.config.getLong(bundleId, AppSettings.AD_ID_CACHE_TIME) + elapsedRealtime;
                                try {
                                    AdIdInfo info = AdIdClient.getInfo(measurementContext3.appContext);
                                    // The default is stored first, so a null id from AdIdClient
                                    // leaves the default in place rather than the previously
                                    // cached id.
                                    prefs.packageSource = defaultId;
                                    String id = info.id;
                                    if (id != null) {
                                        prefs.packageSource = id;
                                    }
                                    prefs.sessionStarted = info.limitTracking;
                                } catch (Exception e) {
                                    Logger2 prefsLogger = measurementContext3.logger;
                                    MeasurementContext.checkInitialized(prefsLogger);
                                    prefsLogger.debug.logValue(e, StringDecoder.decrypt("vKtUP"));
                                    // On failure, only the id falls back to the default.
                                    // sessionStarted keeps its earlier value, which is then used
                                    // as the limit-tracking flag.
                                    prefs.packageSource = defaultId;
                                }
                                adId = prefs.packageSource;
                                adIdPair = new Pair(adId, prefs.sessionStarted);
                            } else {
                                adIdPair = new Pair(adId, prefs.sessionStarted);
                            }
                        } else {
                            adIdPair = new Pair(defaultId, Boolean.FALSE);
                        }
                        // The request goes ahead only when the limit-tracking flag in
                        // adIdPair.second is false and the id in adIdPair.first is non-empty.
                        // Otherwise a verbose message is logged and nothing is retried.
                        if (!((Boolean) adIdPair.second).booleanValue() && !TextUtils.isEmpty((CharSequence) adIdPair.first)) {
                            MeasurementContext.checkInitialized(tracker);
                            tracker.verifyReady();
                            ConnectivityManager connectivityManager = (ConnectivityManager) measurementContext2.appContext.getSystemService(StringDecoder.decrypt("vKtUe"));
                            NetworkInfo networkInfo = null;
                            // A missing ConnectivityManager or a SecurityException leaves
                            // networkInfo null. That is treated as offline and only logs a
                            // warning, with no retry.
                            if (connectivityManager != null) {
                                try {
                                    networkInfo = connectivityManager.getActiveNetworkInfo();
                                } catch (SecurityException unused) {
                                }
                            }
                            if (networkInfo != null && networkInfo.isConnected()) {
                                // sb collects the consent query parameters. It stays empty when
                                // the consent block is skipped, and the URL then carries no
                                // consent parameters.
                                StringBuilder sb = new StringBuilder();
                                Session session = measurementContext.getSession();
                                session.checkThread();
                                session.ensureStarted();
                                consent: {
                                    // Older remote services cannot report consent, so the consent parameters are skipped
                                    if (session.isRemote()) {
                                        BundleValidator sessionValidator = ((MeasurementContext) session.context).validator;
                                        MeasurementContext.checkPresent(sessionValidator);
                                        if (sessionValidator.getServiceVersion() < 234200) {
                                            break consent;
                                        }
                                    }
                                    EventPublisher eventPublisher = measurementContext.publisher;
                                    MeasurementContext.checkStarted(eventPublisher);
                                    MeasurementContext measurementContext4 = (MeasurementContext) eventPublisher.context;
                                    eventPublisher.checkThread();
                                    Session publisherSession = measurementContext4.getSession();
                                    MeasurementContext measurementContext5 = (MeasurementContext) publisherSession.context;
                                    publisherSession.checkThread();
                                    publisherSession.ensureStarted();
                                    IAnalyticsService service = publisherSession.service;
                                    ConfigResponse response;
                                    // With no bound service, ensureConnected is called and the
                                    // response is treated as missing, which counts as a failed
                                    // attempt below.
                                    if (service == null) {
                                        publisherSession.ensureConnected();
                                        Logger2 sessionLogger = measurementContext5.logger;
                                        MeasurementContext.checkInitialized(sessionLogger);
                                        sessionLogger.debug.log(StringDecoder.decrypt("vKtUW"));
                                        response = null;
                                    } else {
                                        TaskOptions options = publisherSession.buildOptions(false);
                                        try {
                                            response = service.getConfig(options);
                                            // The session is marked active only after getConfig
                                            // returns without a RemoteException.
                                            publisherSession.markActive();
                                        } catch (RemoteException e2) {
                                            Logger2 sessionLogger = measurementContext5.logger;
                                            MeasurementContext.checkInitialized(sessionLogger);
                                            sessionLogger.error.logValue(e2, StringDecoder.decrypt("vKtUj"));
                                            response = null;
                                        }
                                    }
                                    // A null response and a response with a null bundle are
                                    // handled the same way.
                                    Bundle bundle = response != null ? response.bundle : null;
                                    if (bundle == null) {
                                        // attempts is the count before this one, so misses with
                                        // counts 0 through 9 set retry (ten retries), and the
                                        // eleventh and later misses only log. The counter lives on
                                        // the shared context and keeps growing across runs of this
                                        // task.
                                        int attempts = measurementContext.deeplinkAttempts;
                                        measurementContext.deeplinkAttempts = attempts + 1;
                                        retry = attempts < 10;
                                        MeasurementContext.checkInitialized(logger);
                                        String status = (attempts < 10) ? StringDecoder.decrypt("vKtf4") : StringDecoder.decrypt("vKtfQ");
                                        String message = StringFormatter.concat(new StringBuilder(status.length() + 60),
                                                StringDecoder.decrypt("vKtfv"), status, StringDecoder.decrypt("vKtfO"));
                                        logger.debug.logValue(measurementContext.deeplinkAttempts, message);
                                        // Unlike skipping the consent block for an old service, a
                                        // missing bundle skips building and uploading the URL
                                        // entirely.
                                        break fetch;
                                    }
                                    // Both consent views are parsed from the same bundle, each
                                    // with 100 as the first argument.
                                    ConsentSettings2 consentState = ConsentSettings2.fromBundle(100, bundle);
                                    sb.append(StringDecoder.decrypt("vKtf6"));
                                    sb.append(consentState.encode());
                                    ConsentSettings consentSettings = ConsentSettings.fromBundle(100, bundle);
                                    String detail = consentSettings.detail;
                                    sb.append(StringDecoder.decrypt("vKtft"));
                                    // Appends 0 only when enabled is exactly FALSE. Both null and
                                    // TRUE give 1.
                                    sb.append(true != Objects.equals(consentSettings.enabled, Boolean.FALSE) ? 1 : 0);
                                    if (!TextUtils.isEmpty(detail)) {
                                        sb.append(StringDecoder.decrypt("vKtfK"));
                                        sb.append(detail);
                                    }
                                    int ordinal = ConsentSettings2.parseState(bundle.getString(StringDecoder.decrypt("vKtf2"))).ordinal();
                                    Boolean granted = null;
                                    // Ordinal 2 maps to false and ordinal 3 to true, and any other
                                    // ordinal leaves granted null. The next append writes 0 only
                                    // for TRUE, so ordinal 3 gives 0 and every other ordinal gives
                                    // 1.
                                    if (ordinal != 2) {
                                        if (ordinal == 3) {
                                            granted = Boolean.TRUE;
                                        }
                                    } else {
                                        granted = Boolean.FALSE;
                                    }
                                    sb.append(StringDecoder.decrypt("vKtfw"));
                                    sb.append(true == Objects.equals(granted, Boolean.TRUE) ? 0 : 1);
                                    MeasurementContext.checkInitialized(logger);
                                    logger.verbose.logValue(sb, StringDecoder.decrypt("vKtf3"));
                                }
                                BundleValidator validator = measurementContext.validator;
                                MeasurementContext.checkPresent(validator);
                                ((MeasurementContext) measurementContext.appInfo().context).config.refresh();
                                String deviceId = (String) adIdPair.first;
                                // The URL sends retryCount minus one, so a stored count of 1
                                // yields retry=0 and a count of 0 yields retry=-1.
                                long retryValue = prefs.retryCount.get();
                                String consentParams = sb.toString();
                                MeasurementContext measurementContext6 = (MeasurementContext) validator.context;
                                URL builtUrl = null;
                                String baseUrl = StringDecoder.decrypt("vKtfF");
                                String versionPrefix = StringDecoder.decrypt("vKtfV");
                                // An IllegalArgumentException or MalformedURLException thrown
                                // while the URL is built is logged and leaves builtUrl null, so no
                                // upload is queued.
                                try {
                                    Preconditions.checkNotEmpty(deviceId);
                                    Preconditions.checkNotEmpty(bundleId);
                                    int version = validator.getServiceVersion();
                                    StringBuilder sb3 = new StringBuilder(versionPrefix.length() + 11);
                                    sb3.append(versionPrefix);
                                    sb3.append(version);
                                    String versionParam = sb3.toString();
                                    // The capacity is only a sizing hint, and StringBuilder grows
                                    // past it when the parts are longer.
                                    StringBuilder sb4 = new StringBuilder(baseUrl.length() + 176 + versionParam.length() + deviceId.length() + bundleId.length() + 20);
                                    sb4.append(baseUrl);
                                    sb4.append(versionParam);
                                    sb4.append("&rdid=");
                                    sb4.append(deviceId);
                                    sb4.append("&bundleid=");
                                    sb4.append(bundleId);
                                    sb4.append("&retry=");
                                    sb4.append(retryValue - 1);
                                    String urlString = sb4.toString();
                                    // When the debug.deferred.deeplink property equals this app's
                                    // bundle id, the ddl_test flag is added.
                                    if (bundleId.equals(measurementContext6.config.getProperty("debug.deferred.deeplink"))) {
                                        urlString = urlString.concat("&ddl_test=1");
                                    }
                                    // The consent string is joined with an ampersand unless it
                                    // already starts with one. For example, "a=1" turns
                                    // "...&retry=0" into "...&retry=0&a=1".
                                    if (!consentParams.isEmpty()) {
                                        if (consentParams.charAt(0) != '&') {
                                            urlString = urlString.concat("&");
                                        }
                                        urlString = urlString.concat(consentParams);
                                    }
                                    builtUrl = new URL(urlString);
                                } catch (MalformedURLException | IllegalArgumentException e3) {
                                    Logger2 urlLogger = measurementContext6.logger;
                                    MeasurementContext.checkInitialized(urlLogger);
                                    urlLogger.error.logValue(e3.getMessage(), StringDecoder.decrypt("vKtfA"));
                                }
                                URL url = builtUrl;
                                if (url != null) {
                                    MeasurementContext.checkInitialized(tracker);
                                    // The callback passes the upload's status, error and body to
                                    // MeasurementContext.handleDeeplinkResponse.
                                    InstallReferrerCallback callback = new InstallReferrerCallback(measurementContext);
                                    tracker.verifyReady();
                                    TaskQueue trackerQueue = measurementContext2.taskQueue;
                                    MeasurementContext.checkInitialized(trackerQueue);
                                    // The upload is enqueued on the tracker's context queue rather
                                    // than run here, so runTask finishes before any response
                                    // arrives.
                                    trackerQueue.enqueue(new UploadTask(tracker, bundleId, url, null, null, callback));
                                }
                            } else {
                                MeasurementContext.checkInitialized(logger);
                                logger.warning.log(StringDecoder.decrypt("vKtfx"));
                            }
                        } else {
                            MeasurementContext.checkInitialized(logger);
                            logger.verbose.log(StringDecoder.decrypt("vKtfp"));
                        }
                    }
                }
                if (retry) {
                    // Passes 2000 to the publisher's scheduler. The publisher is the same one this
                    // task was built with.
                    publisher.scheduler.schedule(2000L);
                }
                break;
            }
        }
    }
}
