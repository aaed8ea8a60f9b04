package app.result;

import android.os.IBinder;

import com.google.android.gms.internal.measurement.x_2;

@SuppressWarnings("unused")
/** Binder proxy for the remote result interface. */
public final class ServiceProxy extends x_2 {
  /** Constructor. */
  public ServiceProxy(IBinder iBinder, String descriptor, int kind) {
    // All binder transport is handled by the superclass; this class adds no behavior.
    super(iBinder, descriptor, kind);
  }
}
