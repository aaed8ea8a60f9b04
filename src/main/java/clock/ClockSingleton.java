/*
 * Exposes one shared instance of this memberless class through INSTANCE.
 */
package clock;

public final class ClockSingleton {

  public static final ClockSingleton INSTANCE = new ClockSingleton();
}
