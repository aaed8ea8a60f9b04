/*
 * Configures a client bound to a remote service: an id of 270 passed upward, a minimum APK
 * version, the full ApiFeatures list, a decoded descriptor and start action, and mandatory
 * sign-in. createServiceInterface turns the connected binder into an InterfaceProxy.
 * getGetServiceRequestExtraArgs puts the options value into the request bundle when it is present.
 */
package app.remoteconfig;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.i_2;

import app.util3.FeatureVersion;

import app.connect.ScopedClient;
import app.connect.ValueKey;

import app.strings.StringDecoder;

import config.ClientConfig;

import support.ApiFeatures;

/**
 * Client bound to the remote service.
 */
@SuppressWarnings("unused")
public final class ServiceClient extends ScopedClient {
  public final ValueKey options;

  /** Constructor. */
  public ServiceClient(final Context application, final Looper looper, final ClientConfig settings, final ValueKey options,
      final i_2 callbackSet, final com.google.android.gms.common.api.j_2 output) {
    super(application, looper, (270), settings, callbackSet, output);
    this.options = options;
  }

  @Override
  public final int getMinApkVersion() {
    return (203400000);
  }

  @Override
  public final IInterface createServiceInterface(IBinder iBinder) {
    // A missing binder yields no interface instead of a proxy around null.
    if (iBinder == null) {
      return null;
    }
    String descriptor = StringDecoder.decrypt("v2Rv");
    IInterface queryLocalInterface =
        iBinder.queryLocalInterface(descriptor);
    // queryLocalInterface returns an object only when the service lives in the same process; an
    // existing InterfaceProxy is then reused directly.
    if (queryLocalInterface instanceof InterfaceProxy) {
      return (InterfaceProxy) queryLocalInterface;
    }
    // Otherwise the binder is wrapped in a new proxy under the same descriptor, with kind 2.
    return (new InterfaceProxy(iBinder, descriptor, (2)));
  }

  @Override
  public final FeatureVersion[] getFeatures() {
    return ApiFeatures.ALL;
  }

  @Override
  public final Bundle getGetServiceRequestExtraArgs() {
    ValueKey options = this.options;
    Bundle bundle = new Bundle();
    String obj = options.value;
    // A null value leaves the bundle empty rather than storing a null string under the key.
    if (obj != null) {
      bundle.putString(StringDecoder.decrypt("v2RO"), obj);
    }
    return bundle;
  }

  @Override
  public final String getServiceDescriptor() {
    return StringDecoder.decrypt("v2R6");
  }

  @Override
  public final String getStartServiceAction() {
    return StringDecoder.decrypt("v2Rt");
  }

  @Override
  public final boolean requiresSignIn() {
    return (true);
  }
}
