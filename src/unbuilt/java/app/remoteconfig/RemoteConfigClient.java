/*
 * Client over a shared API definition whose runRequest wraps a TelemetryData request in a single
 * call and submits it through the inherited c method, returning its Task.
 */
package app.remoteconfig;

import android.app.Activity;
import android.content.Context;

import calls.ConnectionState;

import com.google.android.gms.common.api.d_2;
import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.api.g_2;
import com.google.android.gms.common.api.h_2;
import com.google.android.gms.common.api.internal.n_2;
import com.google.android.gms.tasks.Task;

import app.connect.TelemetryData;

import app.util3.FeatureVersion;

import authapi.ApiImpl;

import app.strings.StringDecoder;

import support.ApiFeatures;

/** Implements the core connectivity interface. */
@SuppressWarnings("unused")
public final class RemoteConfigClient extends h_2 {
  /**
   * Created once from a decoded name, an ApiImpl with argument 2 and a new d_2, and shared by
   * every client.
   */
  public static final e_2 API =
      new e_2(StringDecoder.decrypt("v2RQ"), new ApiImpl(2), new d_2());

  public RemoteConfigClient(Context context, Activity parent, e_2 api, com.google.android.gms.common.api.b_2 options,
      g_2 settings) {
    super(context, parent, api, options, settings);
  }
  public final Task runRequest(TelemetryData request) {
    n_2 builder = n_2.b();
    // The call is limited to ApiFeatures.PRIMARY, and flag b is set false before d receives the
    // request wrapped in a ConnectionState tagged 28.
    builder.a = new FeatureVersion[] {ApiFeatures.PRIMARY};
    builder.b = false;
    builder.d = new ConnectionState(request,28);
    // Built after all fields are set, then passed to c with argument 2.
    return c(2, builder.a());
  }
}
