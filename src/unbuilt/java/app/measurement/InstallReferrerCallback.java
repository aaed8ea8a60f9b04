/*
 * Receives upload results for a MeasurementContext and checks whether the installed
 * com.android.vending package is recent enough. onEvent forwards only the status code, error and
 * response bytes to handleDeeplinkResponse, and ignores the string and map arguments.
 */
package app.measurement;

import java.util.Map;

import app.packages.PackageQueries;
import app.platform.PackageQuery;
import app.strings.StringDecoder;

public final class InstallReferrerCallback implements EventCallback {

    public final MeasurementContext owner;

    public InstallReferrerCallback(AppContextHolder appContextHolder) {
        this.owner = appContextHolder.measurementContext;
    }

    public InstallReferrerCallback(MeasurementContext owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(String str, int i, Throwable error, byte[] data, Map map) {
        this.owner.handleDeeplinkResponse(i, error, data);
    }

    public boolean isPlayStoreCompatible() {
        MeasurementContext context = this.owner;
        try {
            PackageQuery packageQuery = PackageQueries.forContext(context.appContext);
            // A null PackageQuery means the package manager could not be reached, so the check
            // reports false after a verbose log.
            if (packageQuery == null) {
                Logger2 logger = context.logger;
                MeasurementContext.checkInitialized(logger);
                logger.verbose.log("Failed to get PackageManager for Install Referrer Play Store compatibility check");
                return false;
            }
            // Requires a versionCode of at least 80837300. Any exception from the lookup is logged
            // verbosely and also reported as false, so callers never see an exception from this
            // check.
            if (packageQuery.getPackageInfo(128, "com.android.vending").versionCode >= 80837300) {
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger2 logger2 = context.logger;
            MeasurementContext.checkInitialized(logger2);
            logger2.verbose.logValue(e, StringDecoder.decrypt("vKtxX"));
            return false;
        }
    }
}
