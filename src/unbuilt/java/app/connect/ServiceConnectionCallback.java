/*
 * Routes a connection outcome to its GmsClient: on success it requests the remote service with the
 * client's scopes; otherwise it forwards the outcome to the client's failure listener if one is
 * set.
 */
package app.connect;

import java.util.Objects;

import results.ConnectionOutcome;

public final class ServiceConnectionCallback implements ResultCallback {
    public final GmsClient owner;

    public ServiceConnectionCallback(GmsClient owner) {
        Objects.requireNonNull(owner);
        this.owner = owner;
    }

    @Override
    public final void onResult(ConnectionOutcome result) {
        GmsClient client = this.owner;
        if (result.isSuccess()) {
            client.getRemoteService(null, client.getScopes());
        } else {
            ConnectionFailedListener listener = client.connectionFailedListener;
            if (listener != null) {
                listener.onConnectionFailed(result);
            }
        }

    }
}
