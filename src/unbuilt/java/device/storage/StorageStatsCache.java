/*
 * Caches StatFs objects for the data and external storage directories, filled in once by
 * initialize with double-checked locking. The volatile initialized flag is read without the lock,
 * then checked again under the ReentrantLock before the directories and stats are set.
 * createOrRestat either builds a new StatFs or refreshes an existing one.
 */
package device.storage;

import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import app.errors.Exceptions;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public final class StorageStatsCache {
    public static StorageStatsCache instance;

    public volatile StatFs dataStats;
    public volatile StatFs externalStats;

    public volatile File dataDirectory;
    public volatile File externalDirectory;

    public volatile boolean initialized = false;
    public long lastRefreshMillis;

    public final ReentrantLock lock = new ReentrantLock();

    /**
     * Two minutes, 120000 ms.
     */
    public static final long REFRESH_INTERVAL_MS = TimeUnit.MINUTES.toMillis(2);

    public StorageStatsCache() {
        this.dataStats = null;
        this.externalStats = null;
    }

    // Returns null when the directory is missing or cannot be stat'ed.
    public static StatFs createOrRestat(StatFs statFs, final File directory) {
        // A null or nonexistent directory yields null, and so does an IllegalArgumentException
        // from StatFs; any other throwable is passed to Exceptions.rethrow.
        if (directory == null || !directory.exists()) {
            return null;
        }

        try {
            if (statFs == null) {
                return new StatFs(directory.getAbsolutePath());
            }

            statFs.restat(directory.getAbsolutePath());
            return statFs;
        } catch (final IllegalArgumentException ignored) {
            return null;
        } catch (final Throwable e) {
            Exceptions.rethrow(e);
            throw null;
        }
    }

    public final void initialize() {
        if (!initialized) {
            lock.lock();
            try {
                // Checked again under the lock, so two threads that both saw false set the fields
                // only once.
                if (!initialized) {
                    dataDirectory = Environment.getDataDirectory();
                    externalDirectory = Environment.getExternalStorageDirectory();

                    dataStats = createOrRestat(dataStats, dataDirectory);
                    externalStats = createOrRestat(externalStats, externalDirectory);

                    // Measured on the uptime clock, which does not count time spent in deep sleep.
                    lastRefreshMillis = SystemClock.uptimeMillis();
                    // Set last, so a thread that sees true through the volatile read also sees the
                    // directories and stats written before it.
                    initialized = true;
                }
            } finally {
                lock.unlock();
            }
        }
    }
}
