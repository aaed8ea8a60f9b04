/*
 * Abstract base for a request tied to a GmsClient, carrying an id and extras. Subclasses decide
 * when it is complete and how a ConnectionResult is delivered.
 */
package app.connect;

import android.os.Bundle;

import app.util3.ConnectionResult;

public abstract class ClientRequest {

    public Boolean succeeded;

    public final int requestId;

    public final Bundle extras;

    public final GmsClient client;

    public final GmsClient owner;

    public boolean cancelled;

    public ClientRequest(GmsClient client, int requestId, Bundle extras) {
        this.client = client;
        this.succeeded = Boolean.TRUE;
        // Both fields are final and get the same argument, so owner and client always refer to one
        // GmsClient.
        this.owner =  client;
        this.cancelled = false;
        this.requestId = requestId;
        this.extras = extras;
    }

    public abstract boolean isComplete();

    public abstract void deliverResult(ConnectionResult result);
}
