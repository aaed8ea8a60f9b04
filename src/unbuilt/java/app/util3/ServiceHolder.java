/*
 * Builds resolution intents for availability error codes and adjusts the raw availability check,
 * with CLIENT_VERSION as the version for both. getErrorResolutionIntent picks an intent form by
 * code. checkApkAvailability changes FlagHolder's result so that a pending update reports 18.
 * PlayServicesErrorHandler extends this class.
 */
package app.util3;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import app.device.DeviceFeatures;

import app.platform.PackageQueryProvider;

import app.strings.StringDecoder;

public class ServiceHolder {
    public static final ServiceHolder DEFAULT_INSTANCE;
    public static final int CLIENT_VERSION;

    public ServiceHolder() {
    }

    static {
        // Reading the field makes sure FlagHolder is initialized first.
        AtomicBoolean notificationFlag = FlagHolder.notificationFlag;
        // The version written into the resolution details string and used by getAvailabilityCode.
        CLIENT_VERSION = 12451000;
        DEFAULT_INSTANCE = new ServiceHolder();
    }

    /**
     * Only codes 1, 2 and 3 produce an intent; every other code, 0 and 18 included, gives null.
     * Code 3 gets an intent whose data is a URI built from a decoded scheme and
     * schemeSpecificPart.
     */
    public Intent getErrorResolutionIntent(Context context, int errorCode, String tag) {
        String schemeSpecificPart = StringDecoder.decrypt("vKCQv");
        Intent intent;
        if (errorCode != 1 && errorCode != 2) {
            if (errorCode == 3) {
                Uri uri = Uri.fromParts(StringDecoder.decrypt("vKCQO"), schemeSpecificPart, null);
                intent = new Intent(StringDecoder.decrypt("vKCQ6"));
                intent.setData(uri);
                return intent;
            } else {
                return null;
            }
        } else if (context != null && DeviceFeatures.shouldOpenOnPhone(context)) {
            intent = new Intent(StringDecoder.decrypt("vKCQt"));
            intent.setPackage(StringDecoder.decrypt("vKCQK"));
            return intent;
        } else {
            // The details string is the prefix and CLIENT_VERSION, followed by three separator-led
            // parts: tag, package name and version code, each left empty when unknown. With tag t,
            // package p and version 7 it reads prefix, 12451000, sep, t, sep, p, sep, 7.
            StringBuilder builder = new StringBuilder(StringDecoder.decrypt("vKCQ2"));
            builder.append(CLIENT_VERSION);
            String separator = StringDecoder.decrypt("vKCQw");
            builder.append(separator);
            if (!TextUtils.isEmpty(tag)) {
                builder.append(tag);
            }

            builder.append(separator);
            if (context != null) {
                builder.append(context.getPackageName());
            }

            builder.append(separator);
            if (context != null) {
                try {
                    int versionCode = (PackageQueryProvider.getQuery(context).getPackageInfo(0, context.getPackageName())).versionCode;
                    builder.append(versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    // The version code is left out when the package cannot be found.
                }
            }

            String details = builder.toString();
            intent = new Intent(StringDecoder.decrypt("vKCQ3"));
            // The base URI gets schemeSpecificPart as one query parameter and the details string
            // as another.
            Uri.Builder uriBuilder = Uri.parse(StringDecoder.decrypt("vKCQF")).buildUpon().appendQueryParameter(StringDecoder.decrypt("vKCQV"), schemeSpecificPart);
            if (!TextUtils.isEmpty(details)) {
                uriBuilder.appendQueryParameter(StringDecoder.decrypt("vKCQA"), details);
            }

            intent.setData(uriBuilder.build());
            intent.setPackage(StringDecoder.decrypt("vKCQx"));
            intent.addFlags(524288);
            return intent;
        }
    }

    public int getAvailabilityCode(Context context) {
        return this.checkApkAvailability(context, CLIENT_VERSION);
    }

    /**
     * A result of 18 stays 18, and a result of 1 becomes 18 when an update is pending; any other
     * result passes through unchanged. For example, 1 with an update pending returns 18, and 1
     * without one stays 1.
     */
    public int checkApkAvailability(Context context, int clientVersion) {
        int result = FlagHolder.checkAvailability(context, clientVersion);
        int updating;
        if (result != 18) {
            if (result == 1) {
                updating = FlagHolder.isUpdatePending(context) ? 1 : 0;
            } else {
                updating = 0;
            }
        } else {
            updating = 1;
        }

        if (updating != 0) {
            result = 18;
        }

        return result;
    }
}
