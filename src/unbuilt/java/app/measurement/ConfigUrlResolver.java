/*
 * Chooses the URL, headers, source and request config used to fetch an app's config. resolveResult
 * loads the app's stored ConfigEntry and, when it is valid, runs it through a percentage sampling
 * gate and the remote app config. It then picks either an override URL, tagged CACHED or REMOTE,
 * or the default URL from buildUrl. buildUrl starts from the namePair base URL and, when the
 * config store holds a prefix for the app, puts that prefix in front of the authority.
 * isInBlocklist checks an app ID against the labelPair list, and inside resolveResult a match
 * records code 11 on the builder.
 */
package app.measurement;

import android.net.Uri;
import android.text.TextUtils;
import app.coroutine.ErrorCodes;
import app.strings.StringDecoder;
import com.google.android.gms.internal.measurement.k2_2;
import com.google.android.gms.internal.measurement.u3;
import com.google.android.gms.internal.measurement.v3_2;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ConfigUrlResolver extends BaseTask {

    public ConfigUrlResolver(AppMeasurementHost host) {
        super(host);
    }

    /**
     * An empty or unset list blocks nothing. Each token is trimmed and compared ignoring case, so
     * a token " App1 " matches "app1". appId must be non-null whenever the list is non-empty,
     * since equalsIgnoreCase is called on it.
     */
    public static final boolean isInBlocklist(String appId) {
        String list = (String) AppSettings.labelPair.resolve(null);
        if (TextUtils.isEmpty(list)) {
            return false;
        }
        for (String token : list.split(StringDecoder.decode("vKtK4"))) {
            if (appId.equalsIgnoreCase(token.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every return except the CACHED and REMOTE override branches uses buildUrl's URL, empty
     * headers and the DEFAULT source, because source is never reassigned. Without a valid entry no
     * builder is made and the config slot is null; otherwise codes are added to the builder along
     * the chosen path and it is built into the request.
     */
    public final ServiceRequest resolveResult(String appId) {
        AppContext context = (AppContext) this.context;
        AppMeasurementHost host = this.host;
        DatabaseHelper db = host.database;
        ConfigStore configStore = host.configStore;
        AppMeasurementHost.ensureInitialized(db);
        ConfigEntry configValues = db.getConfigEntry(appId);
        ConfigSource source = ConfigSource.DEFAULT;
        ServiceRequest validable = null;

        if (configValues != null && configValues.isValid()) {
            u3 paramsBuilder = v3_2.q();
            paramsBuilder.b();
            ((v3_2) paramsBuilder.b).v(2);
            // A raw status that maps to 0 aborts resolution with a NullPointerException instead of
            // falling back to the default URL.
            int internalStatusCode = ErrorCodes.fromCode(configValues.getRawStatus());
            if (internalStatusCode == 0) {
                throw new NullPointerException(StringDecoder.decode("vKtKK"));
            }
            paramsBuilder.h(internalStatusCode);
            String ownerAppId = configValues.getRolloutKey();
            AppMeasurementHost.ensureInitialized(configStore);
            k2_2 configuration = configStore.getAppConfig(appId);
            // Any failed check in this block leaves it for the shared fallback after it, which
            // calls w(3) and returns the default URL. The failed checks are a missing app config,
            // a missing entry on the second read and a failed sampling gate.
            rollout: {
                if (configuration != null) {
                    DatabaseHelper configHelper = host.database;
                    AppMeasurementHost.ensureInitialized(configHelper);
                    // A second read of the same entry from the same database; only its config
                    // version is used, by the eligibility check.
                    ConfigEntry entryForTrial = configHelper.getConfigEntry(appId);
                    if (entryForTrial != null) {
                        // Outside a full rollout, only eligible or sampled apps go on.
                        if (!configuration.D() || configuration.E().p() != 100) {
                            BundleValidator bundleValidator = context.validator;
                            AppContext.checkPresent(bundleValidator);
                            // An ineligible app passes only with a non-empty rollout key whose
                            // bucket is below E().p(). The bucket is the absolute value of
                            // hashCode % 100, so it lies in 0..99; a bucket of 42 passes a
                            // threshold of 50 but fails 40. String.hashCode is fixed, so a given
                            // key always lands in the same bucket.
                            if (!bundleValidator.isEligible(appId, entryForTrial.getConfigVersion())
                                    && (TextUtils.isEmpty(ownerAppId) || Math.abs(ownerAppId.hashCode() % 100) >= configuration.E().p())) {
                                break rollout;
                            }
                        }
                        String entryOwnerAppId = configValues.getAppId();
                        paramsBuilder.b();
                        ((v3_2) paramsBuilder.b).v(2);
                        AppMeasurementHost.ensureInitialized(configStore);
                        // Keyed by the entry's getAppId() rather than by the appId parameter used
                        // in the lookup above.
                        k2_2 remoteFlagConfig = configStore.getAppConfig(configValues.getAppId());
                        remote: {
                            if (remoteFlagConfig != null && remoteFlagConfig.D()) {
                                // Headers go only into the override requests; every default-URL
                                // return uses an empty map.
                                HashMap requestHeaders = new HashMap<>();
                                if (!TextUtils.isEmpty(configValues.getConfigVersion())) {
                                    String configVersion = configValues.getConfigVersion();
                                    requestHeaders.put(StringDecoder.decode("vKtKQ"), configVersion);
                                }
                                String override = remoteFlagConfig.E().q();
                                int statusCode = ErrorCodes.fromCode(configValues.getRawStatus());
                                // Status codes other than 0 and 2 are recorded, and a blocklisted
                                // entry records 11. Otherwise a non-empty override returns at once
                                // with the CACHED source, which is the only case that skips the
                                // REMOTE attempt below; an empty override records 12 instead.
                                if (statusCode != 0 && statusCode != 2) {
                                    paramsBuilder.h(statusCode);
                                } else if (isInBlocklist(configValues.getAppId())) {
                                    paramsBuilder.h(11);
                                } else {
                                    if (!TextUtils.isEmpty(override)) {
                                        DiagnosticLogger logger = context.logger;
                                        AppContext.checkInitialized(logger);
                                        logger.debug.log(entryOwnerAppId, StringDecoder.decode("vKtK6"));
                                        paramsBuilder.b();
                                        ((v3_2) paramsBuilder.b).v(3);
                                        paramsBuilder.h(2);
                                        v3_2 requestConfig = (v3_2) paramsBuilder.e();
                                        ConfigSource cachedSource = ConfigSource.CACHED;
                                        validable = new ServiceRequest(override, requestHeaders, cachedSource, requestConfig);
                                        break remote;
                                    }
                                    paramsBuilder.h(12);
                                }
                                DiagnosticLogger logger = context.logger;
                                // The first two outcomes above still use the override when one
                                // exists, now as a REMOTE request with w(2) added.
                                if (!TextUtils.isEmpty(override)) {
                                    AppContext.checkInitialized(logger);
                                    logger.debug.log(entryOwnerAppId, StringDecoder.decode("vKtKv"));
                                    paramsBuilder.b();
                                    ((v3_2) paramsBuilder.b).v(5);
                                    paramsBuilder.b();
                                    ((v3_2) paramsBuilder.b).w(2);
                                    v3_2 requestConfig = (v3_2) paramsBuilder.e();
                                    ConfigSource remoteSource = ConfigSource.REMOTE;
                                    validable = new ServiceRequest(override, requestHeaders, remoteSource, requestConfig);
                                } else {
                                    // No override: w(6) is recorded and validable stays null, so
                                    // the default URL is returned.
                                    paramsBuilder.b();
                                    ((v3_2) paramsBuilder.b).w(6);
                                    AppContext.checkInitialized(logger);
                                    logger.debug.log(configValues.getAppId(), StringDecoder.decode("vKtKO"));
                                }
                            } else {
                                // No remote config, or its D() is false: w(4) is recorded and the
                                // default URL follows.
                                DiagnosticLogger logger = context.logger;
                                AppContext.checkInitialized(logger);
                                logger.debug.log(entryOwnerAppId, StringDecoder.decode("vKtKt"));
                                paramsBuilder.b();
                                ((v3_2) paramsBuilder.b).w(4);
                            }
                        }
                        if (validable != null) {
                            return validable;
                        }
                        String returnUrl = buildUrl(appId);
                        Map headers = Collections.EMPTY_MAP;
                        v3_2 requestConfig = (v3_2) paramsBuilder.e();
                        return new ServiceRequest(returnUrl, headers, source, requestConfig);
                    }
                }
            }
            paramsBuilder.b();
            ((v3_2) paramsBuilder.b).w(3);
            String unknownUrl = buildUrl(appId);
            Map emptyHeaders = Collections.EMPTY_MAP;
            v3_2 requestConfig = (v3_2) paramsBuilder.e();
            return new ServiceRequest(unknownUrl, emptyHeaders, source, requestConfig);
        }
        String noConfigUrl = buildUrl(appId);
        Map emptyHeaders = Collections.EMPTY_MAP;
        return new ServiceRequest(noConfigUrl, emptyHeaders, source, null);
    }

    /**
     * The stored prefix replaces only the authority. With a base authority host.test and a prefix
     * p, the result keeps the base's scheme, path and query, and its authority becomes p, the
     * decoded separator, then host.test. Without a prefix the base setting is returned unchanged.
     */
    public final String buildUrl(String appId) {
        ConfigStore configStore = this.host.configStore;
        AppMeasurementHost.ensureInitialized(configStore);
        String customDevUrl = configStore.getString(appId);
        if (!TextUtils.isEmpty(customDevUrl)) {
            Uri uri = Uri.parse((String) AppSettings.namePair.resolve(null));
            Uri.Builder builder = uri.buildUpon();
            String authority = uri.getAuthority();
            int prefixLength = String.valueOf(customDevUrl).length();
            int authorityLength = String.valueOf(authority).length();
            builder.authority(new StringBuilder(prefixLength + 1 + authorityLength).append(customDevUrl)
                    .append(StringDecoder.decode("vKtK2")).append(authority).toString());
            return builder.build().toString();
        }
        return (String) AppSettings.namePair.resolve(null);
    }
}
