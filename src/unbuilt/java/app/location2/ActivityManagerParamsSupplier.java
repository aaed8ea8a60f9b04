/*
 * Builds cache parameters from the memory class that ActivityManager reports. The first size grows
 * with available memory, and the time value is fixed at five minutes.
 */
package app.location2;

import android.app.ActivityManager;

import common.ValueSupplier;

import java.util.concurrent.TimeUnit;

public final class ActivityManagerParamsSupplier implements ValueSupplier {
    public final ActivityManager activityManager;

    public ActivityManagerParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public final Object get() {
        int memoryClass = this.activityManager.getMemoryClass();
        int i = Integer.MAX_VALUE;
        int min = Math.min((int) (1048576 * memoryClass), i);
        // The memory class is in megabytes. For example, 64 gives 67108864 bytes, which is not
        // below 64 MiB, so the size is a quarter of that, 16777216. Below 32 MiB the size is 4
        // MiB, and below 64 MiB it is 6 MiB.
        return new CacheParams(min < 33554432 ? 4194304 : min < 67108864 ? 6291456 : min / 4, 256, i, i, TTL_MILLIS);
    }

    public static final long TTL_MILLIS = TimeUnit.MINUTES.toMillis(5L);
}
