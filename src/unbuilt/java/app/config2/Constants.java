/*
 * Shared Strategy and Priority instances, each created once from a fixed integer code.
 */
package app.config2;

import app.location2.Priority;

public final class Constants {
    public static final Strategy NULL_CONFIG = new Strategy(0);

    public static final Priority DEFAULT_CACHE = new Priority(16);
}
