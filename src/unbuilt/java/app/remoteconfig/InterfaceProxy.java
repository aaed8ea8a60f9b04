package app.remoteconfig;

import android.os.IBinder;

import com.google.android.gms.internal.measurement.x_2;

/**
 * Binder proxy for the remote service interface.
 */
@SuppressWarnings("unused")
public final class InterfaceProxy extends x_2 {
  /** Constructor. */
  public InterfaceProxy(IBinder iBinder, String descriptor, int kind) {
    // All binder transport is handled by the superclass; this class adds no behavior.
    super(iBinder, descriptor, kind);
  }
}
