/*
 * Exception that carries a ConnectionResult which must offer a resolution.
 */
package app.connect;

import com.google.android.gms.common.ConnectionResult;

import app.strings.StringDecoder;

/**
 * Exception carrying a {@link ConnectionResult}.
 */
public final class ConnectionResultException extends Exception {
    public final ConnectionResult connectionResult;

    public ConnectionResultException(ConnectionResult connectionResult) {
        boolean hasResolution = connectionResult.hasResolution();
        // A result without a resolution is rejected with IllegalArgumentException, so every
        // instance holds a resolvable result.
        Preconditions.checkArgumentWithMessage(StringDecoder.decode("vv1Q6"), hasResolution);
        this.connectionResult = connectionResult;
    }
}
