package app.connect;

import results.ConnectionOutcome;

import app.strings.StringDecoder;

/**
 * Exception carrying a {@link ConnectionOutcome}.
 */
public final class ConnectionResultException extends Exception {
    public final ConnectionOutcome connectionResult;

    public ConnectionResultException(ConnectionOutcome connectionResult) {
        // Only outcomes that carry a resolution are accepted; any other throws
        // IllegalArgumentException.
        boolean hasResolution = connectionResult.hasResolution();
        Preconditions.checkArgumentWithMessage(StringDecoder.decode("vv1Q6"), hasResolution);
        this.connectionResult = connectionResult;
    }
}
