/*
 * Hands out one shared PackageQuery, created lazily under the lock of INSTANCE on the first
 * getQuery call.
 */
package app.platform;

import android.content.Context;

public final class PackageQueryProvider {
    public static final PackageQueryProvider INSTANCE;
    public PackageQuery query;

    static {
        PackageQueryProvider packageQueryProvider = new PackageQueryProvider();
        packageQueryProvider.query = null;
        INSTANCE = packageQueryProvider;
    }

    public static PackageQuery getQuery(Context context) {
        PackageQueryProvider packageQueryProvider = INSTANCE;
        PackageQuery query;
        synchronized (packageQueryProvider) {
            // Only the first caller's context is kept, switched to its application context when
            // one exists; contexts passed on later calls are ignored.
            if (packageQueryProvider.query == null) {
                Context applicationContext = context.getApplicationContext();
                if (applicationContext != null) {
                    context = context.getApplicationContext();
                }
                packageQueryProvider.query = new PackageQuery(context);
            }
            query = packageQueryProvider.query;
        }
        return query;
    }
}
