/*
 * Resolves the Intent used to reach the service named by a ServiceIdentity. When the identity asks
 * for an explicit intent, a content provider at CONTENT_URI is queried with the service name and
 * may return a ready Intent, or a PendingIntent that is thrown as a resolvable
 * ConnectionResultException. A missing provider, a failed call or an empty reply only log a
 * warning and fall back to an Intent whose action is the service name, limited to the identity's
 * package.
 */
package app.connect;

import android.app.PendingIntent;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import app.strings.StringDecoder;

public abstract class ServiceIntents {
    public static final Uri CONTENT_URI = new Uri.Builder().scheme(StringDecoder.decode("vv1V")).authority(StringDecoder.decode("vv1A")).build();

    public static Intent getServiceIntent(Context applicationContext, ServiceIdentity identity) throws ConnectionResultException {
        String tag = StringDecoder.decode("vv1x");

        Intent intent = null;
        String name = identity.serviceName;
        // A null service name yields an Intent with no action, package or component and skips the
        // lookup.
        if (name == null) {
            return (new Intent()).setComponent(null);
        } else {
            Bundle call = null;
            if (identity.explicitIntent) {
                Bundle bundle = new Bundle();
                String key = StringDecoder.decode("vv1p");
                bundle.putString(key, name);

                try {
                    ContentResolver contentResolver = applicationContext.getContentResolver();
                    Uri uri = CONTENT_URI;
                    // An unstable client keeps a crash of the provider process from taking this
                    // process down; a null client becomes a RemoteException so it shares the catch
                    // below.
                    ContentProviderClient providerClient = contentResolver.acquireUnstableContentProviderClient(uri);
                    if (providerClient != null) {
                        try {
                            call = providerClient.call("serviceIntentCall", null, bundle);
                        } finally {
                            // Released in finally so the client is freed even when call throws.
                            providerClient.release();
                        }
                    } else {
                        throw new RemoteException("Failed to acquire ContentProviderClient");
                    }
                } catch (RemoteException | IllegalArgumentException e) {
                    String prefix = StringDecoder.decode("vv1i");
                    Log.w(tag, (prefix).concat(e.toString()));
                    call = null;
                }

                if (call != null) {
                    intent = (Intent)call.getParcelable((StringDecoder.decode("vv1h")));
                    if (intent == null) {
                        // A PendingIntent is looked for only when the reply has no Intent; code 25
                        // with that PendingIntent passes ConnectionResultException's resolution
                        // check.
                        PendingIntent pendingIntent = (PendingIntent)call.getParcelable(StringDecoder.decode("vv1T"));
                        if (pendingIntent != null) {
                            String suffix = StringDecoder.decode("vv1L");
                            StringBuilder builder = new StringBuilder(name.length() + 72);
                            Log.w(tag, builder.append(StringDecoder.decode("vv1R")).append(name).append(suffix).toString());
                            throw new ConnectionResultException(new ConnectionResult(25, pendingIntent, null));
                        }
                    }
                }

                if (intent == null) {
                    String prefix = StringDecoder.decode("vv1q");
                    Log.w(tag, (prefix).concat(name));
                }
            }

            // Fallback: the action is the service name and delivery is limited to
            // identity.packageName.
            return intent == null ? (new Intent(name)).setPackage(identity.packageName) : intent;
        }
    }
}
