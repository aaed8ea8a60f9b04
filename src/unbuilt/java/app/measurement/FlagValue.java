/*
 * Resolves a named flag from an override, a default, a loader and a volatile cache. resolve
 * returns the default until SchemaUtils.logger is set, and on the main thread it serves only the
 * cached value. On other threads it refreshes the caches of the flags in AppSettings.registry,
 * then returns a fresh load of its own flag. globalLock guards the main-thread cache read and each
 * cache write during the refresh.
 */
package app.measurement;

import app.flags2.FlagProvider;
import java.util.List;

public final class FlagValue {
    public final String flagName;
    public final Object defaultValue;
    public final Supplier loader;
    public static final Object globalLock = new Object();
    public final Object instanceLock = new Object();
    public volatile Object cachedValue = null;

    public FlagValue(String flagName, Object defaultValue, Supplier loader) {
        this.flagName = flagName;
        this.defaultValue = defaultValue;
        this.loader = loader;
    }

    public final Object resolve(Object override) {

        synchronized (this.instanceLock) {
        }
        if (override != null) {
            return override;
        } else if (SchemaUtils.logger == null) {
            return defaultValue;
        } else {
            synchronized (globalLock) {
                if (FlagProvider.isMainThread()) {
                    return this.cachedValue == null ? defaultValue : this.cachedValue;
                }
            }
            // Reload the cached value of every registered flag.
            try {
                for (FlagValue item : (List<FlagValue>) AppSettings.registry) {
                    if (FlagProvider.isMainThread()) {
                        throw new IllegalStateException("Refreshing flag cache must be done on a worker thread.");
                    }
                    // A flag with no loader, or whose loader throws IllegalStateException, gets a
                    // null cache, which the main-thread path reads as the default.
                    Object result = null;
                    try {
                        Supplier supplier = item.loader;
                        if (supplier != null) {
                            result = supplier.get();
                        }
                    } catch (IllegalStateException e) {
                        // Swallow
                    }
                    synchronized (globalLock) {
                        item.cachedValue = result;
                    }
                }
            } catch (SecurityException e) {
                // Swallow
            }
            // A SecurityException stops the refresh partway, leaving later flags with their old
            // cache. This flag's own loader is still called, and its result is returned even when
            // null.
            if (loader != null) {
                try {
                    return loader.get();
                } catch (SecurityException | IllegalStateException e) {
                    // Swallow
                }
            }
            return defaultValue;
        }
    }
}
