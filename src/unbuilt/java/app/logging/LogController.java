/*
 * Contract for adding and removing log listeners and for reading and setting two separate levels,
 * a log level and an alert level.
 */
package app.logging;

public interface LogController {
    void addLogListener(LogListener listener);

    void removeLogListener(LogListener listener);

    LogLevel getAlertLevel();

    LogLevel getLogLevel();

    void setAlertLevel(LogLevel alertLevel);

    void setLogLevel(LogLevel logLevel);
}
