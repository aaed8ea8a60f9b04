package app.result;

import android.os.IInterface;

/** Callback interface for results delivered over binder. */
@SuppressWarnings("unused")
public interface ResultCallback extends IInterface {
  /** Delivers a request result. */
  void deliverResult(RequestResult requestResult);
}
