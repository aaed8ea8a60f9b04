/*
 * Clock subtype that redeclares nowNanos and keeps the inherited millisecond conversion in now().
 */
package clock;

import timing.ClockReading;

public interface NanoClock extends Clock {
  @Override
  @ClockReading
  long nowNanos();
}
