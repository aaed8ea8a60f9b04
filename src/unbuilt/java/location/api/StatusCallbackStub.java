/*
 * Completes a task from a single binder reply, parsing it according to the type given at
 * construction. Type 0 reads a SettingsResult, wraps it in a ResultHolder and completes with its
 * status; any other type reads a Status followed by a Location. Only code 1 is handled.
 * getLastLocation uses type 1.
 */
package location.api;

import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.location.ResultHolder;
import app.location.SettingsResult;
import binder.ParcelStub;
import app.strings.StringDecoder;
import taskutil.TaskUtils;

public final class StatusCallbackStub extends ParcelStub {

    public final int type;
    public final TaskCompletionSource taskSource;

    public StatusCallbackStub(int type, TaskCompletionSource taskSource) {
        // The descriptor splits on type 1 while the parsing splits on type 0, so type 2, for
        // example, gets the non-1 descriptor but the Status and Location parsing.
        super(type == 1? StringDecoder.decode("v6hv") :
                StringDecoder.decode("v6hQ"), 3);
        this.type = type;
        this.taskSource = taskSource;
    }

    @Override
    public final boolean onTransact(int code, Parcel in) {
        boolean didTransact = false;
        switch(type) {
            default:
                if(code == 1){
                    // The Status is read before the Location; parcels are read in sequence, so
                    // this order must match the reply's layout.
                    Status status = (Status) ParcelUtils.readParcelable(in, Status.CREATOR);
                    Location location = (Location) ParcelUtils.readParcelable(in,
                            Location.CREATOR);
                    ParcelUtils.enforceFullyRead(in);
                    TaskUtils.setTaskResult(status, location, taskSource);
                    didTransact = true;
                }
                break;
            case 0:
                if(code == 1){
                    SettingsResult result = (SettingsResult) ParcelUtils.readParcelable(
                            in, SettingsResult.CREATOR);
                    ParcelUtils.enforceFullyRead(in);
                    Status status = result.status;
                    ResultHolder resultHolder = new ResultHolder();
                    resultHolder.result = result;
                    TaskUtils.setTaskResult(status, resultHolder, taskSource);
                    didTransact = true;
                }
                break;
        }

        return didTransact;
    }
}
