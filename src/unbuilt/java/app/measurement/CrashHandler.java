/*
 * Logs each uncaught exception through the owner context's error logger, along with the thread
 * name given at construction; the method is synchronized, so concurrent crashes are logged one at
 * a time.
 */
package app.measurement;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final TaskQueue owner;
    public final String threadName;

    public CrashHandler(TaskQueue owner, String threadName) {
        this.owner = owner;
        this.threadName = threadName;
    }

    @Override
    public final synchronized void uncaughtException(Thread thread, Throwable e) {
        Logger2 logger = ((MeasurementContext) this.owner.context).logger;
        MeasurementContext.ensureLoggerInitialized(logger);
        logger.errorLogger.messageWithArg(e, this.threadName);
    }
}
