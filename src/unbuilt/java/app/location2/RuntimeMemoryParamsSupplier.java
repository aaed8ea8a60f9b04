/*
 * Builds cache parameters from the runtime's maximum heap, choosing one of three size tiers and a
 * five-minute time value.
 */
package app.location2;

import common.ValueSupplier;

import java.util.concurrent.TimeUnit;

public final class RuntimeMemoryParamsSupplier implements ValueSupplier {

    @Override
    public final Object get() {
        // The heap limit is clamped to int range first. A 256 MiB heap is at least 32 MiB, giving
        // size 4194304 and a fourth argument of 524288. Below 16 MiB the size is 1 MiB, and below
        // 32 MiB it is 2 MiB.
        int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), 2147483647L);
        int size;
        if (maxMemory < 16777216) {
            size = 1048576;
        } else if (maxMemory < 33554432) {
            size = 2097152;
        } else {
            size = 4194304;
        }

        return new CacheParams(size, Integer.MAX_VALUE, size, size / 8, TTL_MILLIS);
    }

    public static final long TTL_MILLIS = TimeUnit.MINUTES.toMillis(5L);
}
