/*
 * Base for pending results that run against the location service client. The constructor binds
 * each call to FusedLocationClient.API, subclasses put their work in doExecute, and
 * finishWithStatus completes the result.
 */
package location.api;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import app.connect.Checks;
import app.strings.StringDecoder;

public abstract class LocationApiCall extends BasePendingResult {

    public final com.google.android.gms.common.api.d_2 api;

    public final com.google.android.gms.common.api.e_2 apiSpec;

    public LocationApiCall(GoogleApiClient googleApiClient) {
        super(googleApiClient);
        Checks.checkNotNullWithMessage(FusedLocationClient.API,
                StringDecoder.decode("v6hO"));
        api = FusedLocationClient.API.b;
        apiSpec = FusedLocationClient.API;
    }

    /**
     * Completes this result with the given status, which must have a code above zero.
     */
    public final void finishWithStatus(Status status) {
        // A status whose a is 0 or negative fails the argument check; a value such as 8 passes and
        // is handed to q.
        boolean hasError = status.a <= 0;
        Checks.checkArgumentWithMessage(StringDecoder.decode("v6h6"), !hasError);
        q(status);
    }

    /**
     * Runs this call against the connected client.
     */
    public abstract void doExecute(com.google.android.gms.common.api.c_2 client);
}
