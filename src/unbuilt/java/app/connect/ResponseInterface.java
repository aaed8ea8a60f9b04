/*
 * Binder interface exposing a response's payload and its integer status code.
 */
package app.connect;

import android.os.IInterface;

import payload.Payload;

public interface ResponseInterface extends IInterface {
    Payload getPayload();

    int getStatusCode();
}
