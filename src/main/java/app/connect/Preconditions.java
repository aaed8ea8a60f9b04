/*
 * Static guard checks that throw IllegalArgumentException, IllegalStateException or
 * NullPointerException when a condition, a value or the calling thread is not as required, plus a
 * null-tolerant equality test. Each check returns normally and does no other work when its
 * condition holds, so callers use them as one-line guards before acting. Message text is built
 * only on failure.
 */
package app.connect;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.strings.StringDecoder;

public abstract class Preconditions {

    public static int sCounter;
    public static boolean sDebugEnabled;
    public static final Object LOCK = new Object();

    /**
     * Check the argument.
     * <p>
     * If the condition is {@code false}, {@link IllegalArgumentException} will be thrown.
     *
     * @param found
     *              Whether the condition holds.
     * @param message
     *              Exception text.
     */
    public static void checkArgumentWithMessage(String message, boolean found) {
        // The message goes through String.valueOf, so a null message yields the text "null" rather
        // than an exception with no text.
        if (!found) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    /**
     * Check the argument.
     * <p>
     * If the condition is {@code false}, {@link IllegalArgumentException} will be thrown.
     *
     * @param found
     *              Whether the condition holds.
     */
    public static void checkArgument(boolean found) {
        if (!found) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * The message is formatted only on failure, so a passing check costs no formatting; for
     * example (false, "bad %d", 3) throws with "bad 3".
     */
    public static void checkArgumentFormat(boolean found, String message, Object... args) {
        if (!found) {
            throw new IllegalArgumentException(String.format(message, args));
        }
    }

    public static void checkHandlerThread(Handler handler) {
        // Passes only when the caller runs on the handler's looper thread; a thread with no looper
        // has a null myLooper and fails.
        Looper callerLooper = Looper.myLooper();
        if (callerLooper != handler.getLooper()) {
            String currentThreadName;
            if (callerLooper != null) {
                currentThreadName = callerLooper.getThread().getName();
            } else {
                // A thread without a looper is named in the message by a fixed decoded
                // placeholder.
                currentThreadName = StringDecoder.decode("vv1Qw");
            }
            String handlerThreadName = handler.getLooper().getThread().getName();
            String s = String.valueOf(handlerThreadName);
            int s1length = s.length();
            currentThreadName = String.valueOf(currentThreadName);
            // The capacity is only a size hint of both thread names plus 36 characters;
            // StringBuilder grows if the fixed text is longer.
            String errorMessage = new StringBuilder(s1length + 35 + currentThreadName.length() + 1).append(StringDecoder.decode("vv1Q3")).append(handlerThreadName).append(StringDecoder.decode("vv1QF")).append(currentThreadName).append(StringDecoder.decode("vv1QV")).toString();
            throw new IllegalStateException(errorMessage);
        }
    }

    public static void checkNotEmpty(String string) {
        // TextUtils.isEmpty treats null and the zero-length string alike, so both are rejected.
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException(StringDecoder.decode("vv1QA"));
        }
    }

    public static void checkNotEmptyWithMessage(String string, String message) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotOnMainThread(String errorMessage) {
        // Loopers are compared, so a thread with no looper at all passes as not being the main
        // thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException(errorMessage);
        }
    }

    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException(StringDecoder.decode("vv1Qx"));
        }
    }

    public static void checkNotNullWithMessage(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkStateWithMessage(String message, boolean found) {
        if (!found) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    public static void checkState(boolean found) {
        if (!found) {
            throw new IllegalStateException();
        }
    }

    /**
     * Compares value with object instance.
     */
    public static boolean equal(Object a, Object b) {
        // Reference equality first makes equal(null, null) true; otherwise a must be non-null and
        // its equals decides, so equal(null, x) is false for any non-null x.
        return a == b || (a != null && a.equals(b));
    }
}
