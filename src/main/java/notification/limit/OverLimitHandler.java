/*
 * Suspending callback, in Kotlin continuation style, that is given a count of entries to clear.
 */
package notification.limit;

import kotlin.coroutines.Continuation;

public interface OverLimitHandler {
    Object clearOldestOverLimit(int amountToClear, Continuation $completion);
}
