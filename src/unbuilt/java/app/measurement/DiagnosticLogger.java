/*
 * Writes diagnostic messages to logcat and, for warnings and above, queues them as LoggingTask
 * work on the context's TaskQueue. One LevelLogger per level is built against this logger, using
 * the android.util.Log priorities 2 to 6. logInternal formats the message once for logcat without
 * redaction, while buildLogMessage and formatLogArg join up to three arguments and can mask
 * numbers and objects. getAppId lazily fixes the logcat tag under the instance lock.
 */
package app.measurement;

import android.text.TextUtils;
import android.util.Log;

import app.connect.Preconditions;
import app.strings.StringDecoder;

public final class DiagnosticLogger extends MeasurementBase {
    /**
     * The integers are android.util.Log priorities: 2 verbose, 3 debug, 4 info, 5 warn, 6 error.
     */
    public final LevelLogger debugLogger = new LevelLogger(this, 3, false, false);
    public final LevelLogger errorLogger = new LevelLogger(this, 6, false, false);
    public final LevelLogger silentErrorLogger = new LevelLogger(this, 6, true, false);
    public final LevelLogger exceptionErrorLogger = new LevelLogger(this, 6, false, true);
    public final LevelLogger exceptionWarnLogger = new LevelLogger(this, 5, false, true);
    public final LevelLogger infoLogger = new LevelLogger(this, 4, false, false);
    public String appId;
    public char lastLevel = 0;
    public long startTime = -1;
    public final LevelLogger verboseLogger = new LevelLogger(this, 2, false, false);
    public final LevelLogger warnLogger = new LevelLogger(this, 5, false, false);
    public final LevelLogger silentWarnLogger = new LevelLogger(this, 5, true, false);

    public DiagnosticLogger(MeasurementContext measurementContext) {
        super(measurementContext);
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    public final LevelLogger getVerboseLogger() {
        return this.verboseLogger;
    }

    public final LevelLogger getDebugLogger() {
        return this.debugLogger;
    }

    public final LevelLogger getWarnLogger() {
        return this.warnLogger;
    }

    public final LevelLogger getErrorLogger() {
        return this.errorLogger;
    }

    /**
     * skipLocal suppresses the logcat line and skipReport suppresses queuing; both paths can run
     * for one call.
     */
    public final void logInternal(int level, boolean skipLocal, boolean skipReport, String message, Object firstArg, Object secondArg, Object thirdArg) {
        if (!skipLocal && Log.isLoggable(getAppId(), level)) {
            Log.println(level, getAppId(), buildLogMessage(false, message, firstArg, secondArg, thirdArg));
        }
        // Only warn (5) and above are queued; a missing or uninitialized TaskQueue produces a
        // logcat error line instead of the queued report.
        if (!skipReport && level >= 5) {
            Preconditions.checkNotNull(message);
            TaskQueue taskQueue = ((MeasurementContext) this.context).taskQueue;
            if (taskQueue == null) {
                Log.println(6, getAppId(), StringDecoder.decrypt("vKtIC"));
            } else if (!taskQueue.initialized) {
                Log.println(6, getAppId(), StringDecoder.decrypt("vKtIu"));
            } else {
                // Levels of 9 or more are capped at 8 before being queued.
                if (level >= 9) {
                    level = 8;
                }
                taskQueue.post(new LoggingTask(this, level, message, firstArg, secondArg, thirdArg));
            }
        }
    }

    /**
     * Joins the message and the three formatted arguments, skipping empty parts. The first part
     * appended after a non-empty message is preceded by the after-message separator, and later
     * arguments by nextSeparator.
     */
    public static String buildLogMessage(boolean redact, String message, Object firstArg, Object secondArg, Object thirdArg) {
        String first = formatLogArg(redact, firstArg);
        String second = formatLogArg(redact, secondArg);
        String third = formatLogArg(redact, thirdArg);
        StringBuilder sb = new StringBuilder();
        String separator = StringDecoder.decrypt("vKtIi");
        // A null message is replaced by the starting separator, so it is appended only if that
        // string is non-empty.
        if (message == null) {
            message = separator;
        }
        if (!TextUtils.isEmpty(message)) {
            sb.append(message);
            separator = StringDecoder.decrypt("vKtIh");
        }
        String nextSeparator = StringDecoder.decrypt("vKtIT");
        if (!TextUtils.isEmpty(first)) {
            sb.append(separator);
            sb.append(first);
            separator = nextSeparator;
        }
        if (!TextUtils.isEmpty(second)) {
            sb.append(separator);
            sb.append(second);
        } else {
            // When second is empty, third is preceded by whatever separator is pending, so no
            // separator is doubled.
            nextSeparator = separator;
        }
        if (!TextUtils.isEmpty(third)) {
            sb.append(nextSeparator);
            sb.append(third);
        }
        return sb.toString();
    }

    /**
     * A null value becomes the fallback string, and Integers are widened to Long so both are
     * formatted the same way.
     */
    public static String formatLogArg(boolean redact, Object value) {
        String fallback = StringDecoder.decrypt("vKtIq");
        if (value == null) {
            return fallback;
        }
        if (value instanceof Integer) {
            value = Long.valueOf((long) ((Integer) value).intValue());
        }
        String masked = StringDecoder.decrypt("vKtIR");
        if (value instanceof Long) {
            if (!redact) {
                return value.toString();
            }
            // With redaction, values whose magnitude is below 100 are still shown exactly.
            if (Math.abs(Long.valueOf(((Long) value).longValue()).longValue()) < 100) {
                return value.toString();
            }
            // Redacted numbers are shown only as the range of their magnitude.
            String sign = value.toString().charAt(0) == '-' ? masked : fallback;
            String digits = String.valueOf(Math.abs(Long.valueOf(((Long) value).longValue()).longValue()));
            // For 12345 the digit count is 5, giving bounds 10000 and 99999, each prefixed by the
            // sign string: the masked string for negatives, the fallback for others.
            long round = Math.round(Math.pow(10.0d, (double) (digits.length() - 1)));
            long round2 = Math.round(Math.pow(10.0d, (double) digits.length()) - 1.0d);
            return new StringBuilder(sign.length() + String.valueOf(round).length() + 3 + (sign.length() + String.valueOf(round2).length())).append(sign).append(round).append(StringDecoder.decrypt("vKtIL")).append(sign).append(round2).toString();
        }
        if (value instanceof Boolean) {
            return value.toString();
        }
        if (value instanceof Throwable) {
            Throwable throwable = (Throwable) value;
            // Redaction keeps only the exception class name and drops its message.
            StringBuilder sb = new StringBuilder(redact ? throwable.getClass().getName() : throwable.toString());
            String canonicalName = MeasurementContext.class.getCanonicalName();
            // Reduces the canonical name to its package by cutting at the last '.' (46); stack
            // frames are compared against that package.
            if (TextUtils.isEmpty(canonicalName) || canonicalName.lastIndexOf(46) == -1) {
                canonicalName = fallback;
            } else {
                canonicalName = canonicalName.substring(0, canonicalName.lastIndexOf(46));
            }
            // Appends the first stack frame that comes from this package.
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            int length = stackTrace.length;
            int i = 0;
            while (true) {
                if (i < length) {
                    StackTraceElement stackTraceElement = stackTrace[i];
                    if (!stackTraceElement.isNativeMethod()) {
                        String className = stackTraceElement.getClassName();
                        if (className != null) {
                            if (TextUtils.isEmpty(className) || className.lastIndexOf(46) == -1) {
                                className = fallback;
                            } else {
                                className = className.substring(0, className.lastIndexOf(46));
                            }
                            if (className.equals(canonicalName)) {
                                sb.append(StringDecoder.decrypt("vKtIE"));
                                sb.append(stackTraceElement);
                                break;
                            }
                        }
                    }
                    i++;
                } else {
                    break;
                }
            }
            return sb.toString();
        } else if (value instanceof ValueHolder) {
            // ValueHolder text is returned as is, even when redacting, which is how toLogString
            // marks a string for display.
            return ((ValueHolder) value).value;
        } else {
            // Any other type is fully masked under redaction.
            if (redact) {
                return masked;
            }
            return value.toString();
        }
    }

    /**
     * Null stays null, which formatLogArg turns into the fallback string.
     */
    public static ValueHolder toLogString(String value) {
        if (value == null) {
            return null;
        }
        return new ValueHolder(value);
    }

    /**
     * The tag is set once to "FA" under the instance lock and reused by every later logcat call.
     */
    public final String getAppId() {
        String tag;
        synchronized (this) {
            if (this.appId == null) {
                MeasurementContext measurementContext = (MeasurementContext) this.context;
                ((MeasurementContext) measurementContext.config.context).getClass();
                this.appId = "FA";
            }
            Preconditions.checkNotNull(this.appId);
            tag = this.appId;
        }
        return tag;
    }
}
