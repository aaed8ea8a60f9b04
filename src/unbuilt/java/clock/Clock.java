/*
 * Nanosecond time source; now() truncates it to milliseconds, so 2,999,999 ns gives 2.
 */
package clock;

import java.util.concurrent.TimeUnit;

import timing.ClockReading;

public interface Clock {
  @ClockReading
  long nowNanos();

  @ClockReading
  default long now() {
    return TimeUnit.NANOSECONDS.toMillis(nowNanos());
  }
}
