/*
 * Computes a wall-clock retry time with exponential backoff: BACKOFF_INITIAL is doubled once for
 * each attempt after the first and capped at BACKOFF_MAX. The constructor sets attemptCount to 1,
 * so the first time is now plus the initial delay.
 */
package app.measurement;

import app.connect.Preconditions;

public final class RetryBackoff {

    public final AppContextHolder owner;
    public long startTimeElapsed;
    public int attemptCount;

    public RetryBackoff(AppContextHolder appContextHolder) {
        this.owner = appContextHolder;
        this.attemptCount = 1;
        this.startTimeElapsed = computeNextTime();
    }

    public final long computeNextTime() {
        AppContextHolder appContextHolder = this.owner;
        Preconditions.checkNotNull(appContextHolder);
        long delay = ((Long) AppSettings.BACKOFF_INITIAL.get(null)).longValue();
        long maxDelay = ((Long) AppSettings.BACKOFF_MAX.get(null)).longValue();
        // For example, an initial delay of 1000, a maximum of 5000 and attemptCount 4 give 2000,
        // 4000, then 8000. That breaks the loop and is capped to 5000.
        for (int i = 1; i < this.attemptCount; i++) {
            delay += delay;
            if (delay >= maxDelay) {
                break;
            }
        }
        appContextHolder.clock().getClass();
        return System.currentTimeMillis() + Math.min(delay, maxDelay);
    }
}
