/*
 * Turns a numeric status code into a dialog title, a body text and a button label. Codes 1 to 3
 * and a few others use this app's own resources. Some codes instead look up a string by resource
 * name in the com.google.android.gms package through getLocalizedString, which caches hits per
 * locale and returns null when the lookup fails. getErrorMessage wraps those lookups in
 * getFormattedString, so it always falls back to the unknown-issue text; getErrorTitle may return
 * null. The app's display name for the texts comes from getAppName.
 */
package app.connect;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import com.selvoto.android.R;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import cache.StringCache;
import core.FlagHolder;
import locale.LocaleSupport;
import app.strings.StringDecoder;
import util.DeviceUtils;
import app.platform.PackageQueryProvider;

public abstract class ErrorMessages {
    /**
     * Holds strings found by resource name. It is valid only for cachedLocale and is cleared when
     * the primary locale changes.
     */
    public static final StringCache stringCache = new StringCache(0);

    public static Locale cachedLocale;

    /**
     * Codes 1 to 3 return local titles. Codes 4, 6 and 18 return null silently. Codes 5, 7, 17 and
     * 20 log, then try a remote string that may be null. Codes 8, 9, 10, 11 and 16 log and return
     * null.
     */
    public static String getErrorTitle(Context context, int statusCode) {
        Resources resources = context.getResources();

        String tag = StringDecoder.decode("vv19");

        switch (statusCode) {
            case 1:
                return resources.getString(R.string.common_google_play_services_install_title);
            case 2:
                return resources.getString(R.string.common_google_play_services_update_title);
            case 3:
                return resources.getString(R.string.common_google_play_services_enable_title);
            case 4:
            case 6:
            case 18:
                return null;
            case 5:
                Log.e(tag, StringDecoder.decode("vv1l"));
                return getLocalizedString(context, StringDecoder.decode("vv18"));
            case 7:
                Log.e(tag, StringDecoder.decode("vv1D"));
                return getLocalizedString(context, StringDecoder.decode("vv17"));
            case 8:
                Log.e(tag, StringDecoder.decode("vv1b"));
                return null;
            case 9:
                Log.e(tag, StringDecoder.decode("vv1S"));
                return null;
            case 10:
                Log.e(tag, StringDecoder.decode("vv1H"));
                return null;
            case 11:
                Log.e(tag, StringDecoder.decode("vv1M"));
                return null;
            case 16:
                Log.e(tag, StringDecoder.decode("vv1s"));
                return null;
            case 17:
                Log.e(tag, StringDecoder.decode("vv10"));
                return getLocalizedString(context, StringDecoder.decode("vv1z"));
            case 20:
                Log.e(tag, StringDecoder.decode("vv1B"));
                return getLocalizedString(context, StringDecoder.decode("vv1g"));
            // Unlisted codes are logged with the number appended; for example code 42 logs the
            // prefix followed by "42" and returns null.
            default:
                int code = statusCode;
                // The capacity is only a size hint: the digit count plus 22.
                StringBuilder message = new StringBuilder(String.valueOf(code).length() + 22);
                message.append(StringDecoder.decode("vv11"));
                message.append(code);
                Log.e(tag, message.toString());
                return null;
        }
    }

    /**
     * Every branch returns text. The named-key branches go through getFormattedString, whose
     * fallback is the unknown-issue format, and all codes not listed fall to that unknown-issue
     * text too.
     */
    public static String getErrorMessage(Context context, int errorCode) {
        Resources resources = context.getResources();
        String appName = getAppName(context);

        String key;

        switch (errorCode) {
            case 1:
                return resources.getString(R.string.common_google_play_services_install_text, appName);
            case 2:
                // On wearables the update text is a fixed string without the app name.
                if (DeviceUtils.isWearable(context)) {
                    return resources.getString(R.string.common_google_play_services_wear_update_text);
                }
                return resources.getString(R.string.common_google_play_services_update_text, appName);
            case 3:
                return resources.getString(R.string.common_google_play_services_enable_text, appName);
            case 5:
                key = StringDecoder.decode("vv1X");
                return getFormattedString(context, key, appName);
            case 7:
                key = StringDecoder.decode("vv1m");
                return getFormattedString(context, key, appName);
            case 9:
                return resources.getString(R.string.common_google_play_services_unsupported_text, appName);
            case 16:
                key = StringDecoder.decode("vv1y");
                return getFormattedString(context, key, appName);
            case 17:
                key = StringDecoder.decode("vv1G");
                return getFormattedString(context, key, appName);
            case 18:
                return resources.getString(R.string.common_google_play_services_updating_text, appName);
            case 20:
                key = StringDecoder.decode("vv1d");
                return getFormattedString(context, key, appName);
            default:
                return resources.getString(R.string.common_google_play_services_unknown_issue, appName);
        }
    }

    /**
     * Only codes 1 to 3 get a specific action label; every other code shows the platform OK label.
     */
    public static String getButtonLabel(Context context, int statusCode) {
        Resources resources = context.getResources();

        switch (statusCode) {
            case 1:
                return resources.getString(R.string.common_google_play_services_install_button);
            case 2:
                return resources.getString(R.string.common_google_play_services_update_button);
            case 3:
                return resources.getString(R.string.common_google_play_services_enable_button);
            default:
                return resources.getString(android.R.string.ok);
        }
    }

    /**
     * Reads the label through the context supplied by PackageQueryProvider. If that fails with
     * NameNotFoundException or NullPointerException, it falls back to ApplicationInfo.name, and to
     * the package name when that is empty.
     */
    public static String getAppName(Context context) {
        String packageName = context.getPackageName();
        try {
            Context queryContext = PackageQueryProvider.getQuery(context).query;
            return queryContext.getPackageManager().getApplicationLabel(
                    queryContext.getPackageManager().getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            String name = context.getApplicationInfo().name;
            if (TextUtils.isEmpty(name)) {
                return packageName;
            }
            return name;
        }
    }

    /**
     * Uses the remote string for the key as a format when one exists, otherwise the local
     * unknown-issue text, and formats it with the configuration locale and the app name as its
     * only argument.
     */
    public static String getFormattedString(Context context, String key, String appName) {
        Resources resources = context.getResources();

        String localized = getLocalizedString(context, key);

        String format;

        if (localized == null) {
            format = resources.getString(R.string.common_google_play_services_unknown_issue);
        } else {
            format = localized;
        }

        return String.format(resources.getConfiguration().locale, format, appName);
    }

    /**
     * Looks up a string resource by name in the com.google.android.gms package. The whole
     * check-load-store sequence runs under the cache's lock, so concurrent callers never fill the
     * cache twice or read it while it is being cleared.
     */
    public static String getLocalizedString(Context context, String key) {
        StringCache cache = stringCache;
        String emptyStringPrefix = StringDecoder.decode("vv1P");
        String missingIdPrefix = StringDecoder.decode("vv1e");
        String cached;

        // Acquire lock on stringCache instance for thread-safe access.
        synchronized (cache) {
            LocaleList locales = context.getResources().getConfiguration().getLocales();
            Object localeState = LocaleSupport.sharedState;
            Locale locale = locales.get(0);

            // Only the first locale in the list is compared; for example, a switch from en to fr
            // empties the cache so no English text is served afterwards.
            if (!locale.equals(cachedLocale)) {
                cache.clear();
                cachedLocale = locale;
            }

            cached = (String) cache.get(key);

            if (cached == null) {
                AtomicBoolean flag = FlagHolder.flag;

                Resources resForApp = null;

                try {
                    // If the package cannot be found, resForApp stays null and the method falls
                    // through to return null.
                    resForApp = context.getPackageManager().getResourcesForApplication("com.google.android.gms");
                } catch (PackageManager.NameNotFoundException e) {
                }

                if (resForApp != null) {
                    int identifier = resForApp.getIdentifier(key, "string", "com.google.android.gms");

                    // getIdentifier returns 0 when no string has that name; a warning is logged
                    // and null is returned.
                    if (identifier == 0) {
                        StringBuilder message = new StringBuilder(key.length() + 18);
                        message.append(missingIdPrefix);
                        message.append(key);
                        Log.w("GoogleApiAvailability", message.toString());
                    } else {
                        String value = resForApp.getString(identifier);
                        // Only non-empty values are cached; an empty string is logged and treated
                        // as missing.
                        if (!TextUtils.isEmpty(value)) {
                            cache.put(key, value);
                            return value;
                        }

                        StringBuilder message = new StringBuilder(key.length() + 20);
                        message.append(emptyStringPrefix);
                        message.append(key);
                        Log.w("GoogleApiAvailability", message.toString());
                    }
                }

                // Misses are never cached, so a missing package or key is looked up again on every
                // call.
                return null;
            }
        }

        return cached;
    }
}
