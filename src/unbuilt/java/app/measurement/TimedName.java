/*
 * Pairs a name with SystemClock.elapsedRealtime at construction, milliseconds since boot including
 * deep sleep.
 */
package app.measurement;

import android.os.SystemClock;

public final class TimedName {

  public final String name;
  public final long startTime;

  public TimedName(AppContextHolder holder, String name) {
    this.name = name;
    holder.getClock().getClass();
    this.startTime = SystemClock.elapsedRealtime();
  }
}
