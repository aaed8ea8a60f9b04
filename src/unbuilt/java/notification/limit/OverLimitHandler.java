package notification.limit;

import coroutines.Continuation2;

public interface OverLimitHandler {
    /**
     * The result arrives through the continuation. amountToClear is how many to remove.
     */
    Object clearOldestOverLimit(int amountToClear, Continuation2 $completion);
}
