/*
 * Client base class that builds its parent with the process-wide ConnectionSupervisor and the
 * default client options. It wraps the connection and failure listeners in ForwardingCallbacks and
 * keeps the scope set from the client settings. It reports no account and no executor, so
 * getAccount and getExecutor always return null.
 */
package app.connect;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Set;
import java.util.concurrent.Executor;

import core.ClientOptions;
import app.strings.StringDecoder;
import settings.ClientSettings;

public abstract class ScopedClient extends GmsClient implements com.google.android.gms.common.api.c_2 {
    public final Set scopes;

    public ScopedClient(Context context, Looper looper, int serviceId, ClientSettings clientSettings,
                        com.google.android.gms.common.api.i_2 connectionCallbacks,
                        com.google.android.gms.common.api.j_2 connectionFailedListener) {
        // Each listener is null-checked before wrapping, so a missing listener fails at
        // construction rather than when a callback is delivered.
        super(context, looper, ConnectionSupervisor.getInstance(context), ClientOptions.DEFAULT, serviceId,
                new ForwardingCallbacks(requireListener(connectionCallbacks)),
                new ForwardingCallbacks(requireListener(connectionFailedListener)),
                (String) clientSettings.packageName);
        // The settings' scope set is kept as the same Set reference that getScopes returns.
        Set requestedScopes = (Set) clientSettings.scopes;

        for (Scope scope : (Set<Scope>) requestedScopes) {
            if (!requestedScopes.contains(scope)) {
                throw new IllegalStateException(StringDecoder.decode("vv1Q"));
            }
        }

        this.scopes = requestedScopes;
    }

    // Listeners must be non-null before they are wrapped for the base client.
    private static <T> T requireListener(T listener) {
        Preconditions.checkNotNull(listener);
        return listener;
    }

    @Override
    public final Account getAccount() {
        return null;
    }

    @Override
    public final Executor getExecutor() {
        return null;
    }

    @Override
    public final Set getScopes() {
        return this.scopes;
    }
}
