/*
 * Builds the API descriptor AUTH_API once, at class load, from a new client key and a shared
 * ApiImpl; the two Scope objects created here are not kept.
 */
package authapi;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.d_2;
import com.google.android.gms.common.api.e_2;

import app.strings.StringDecoder;

public abstract class AuthConstants {

  public static final e_2 AUTH_API;

  public static final ApiImpl API_IMPL;

  static {
    d_2 clientKey = new d_2();
    API_IMPL = new ApiImpl(0);
    new Scope(1, StringDecoder.decrypt("vvWi"));
    new Scope(1, StringDecoder.decrypt("vvWh"));
    AUTH_API = new e_2(StringDecoder.decrypt("vvWT"), API_IMPL, clientKey);
  }
}
