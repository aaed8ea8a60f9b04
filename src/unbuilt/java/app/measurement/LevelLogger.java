/*
 * Binds a level and two boolean flags to a Logger2, so call sites pass only a message and up to
 * three arguments. Each method forwards to write() with those fixed values, filling unused
 * argument slots with null.
 */
package app.measurement;

public final class LevelLogger {

    public final Logger2 logger;
    public final int level;
    public final boolean debugEnabled;
    public final boolean verboseEnabled;

    public LevelLogger(Logger2 logger2, int level, boolean debugEnabled, boolean verboseEnabled) {
        logger = logger2;
        this.level = level;
        this.debugEnabled = debugEnabled;
        this.verboseEnabled = verboseEnabled;
    }

    public final void log(String message) {
        logger.write(level, debugEnabled, verboseEnabled, message, null, null, null);
    }

    /**
     * The argument comes before the message here and in logWithArgs, but after it in
     * logWithThreeArgs.
     */
    public final void logWithArg(Object obj, String message) {
        logger.write(level, debugEnabled, verboseEnabled, message, obj, null, null);
    }

    public final void logWithArgs(Object obj1, Object obj2, String message) {
        logger.write(level, debugEnabled, verboseEnabled, message, obj1, obj2, null);
    }

    public final void logWithThreeArgs(String message, Object obj1, Object obj2, Object obj3) {
        logger.write(level, debugEnabled, verboseEnabled, message, obj1, obj2, obj3);
    }
}
