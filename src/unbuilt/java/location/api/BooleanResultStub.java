/*
 * Completes a task from a binder reply. Code 1 carries a Status, which TaskUtils.setTaskResult
 * combines with the Boolean fixed at construction. LocationUpdatesCall passes null for that
 * Boolean and RemoveUpdatesCall passes Boolean.TRUE.
 */
package location.api;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import binder.ParcelStub;
import app.strings.StringDecoder;
import safeparcel.ParcelReader;
import taskutil.TaskUtils;

public final class BooleanResultStub extends ParcelStub {

    public final Object result;

    public final TaskCompletionSource taskSource;

    public BooleanResultStub(Boolean result, TaskCompletionSource taskSource) {
        super(StringDecoder.decode("v6hH"), 1);
        this.result = result;
        this.taskSource = taskSource;
    }

    @Override
    public final boolean onTransactWithReply(int code, Parcel in, Parcel out) {
        boolean onTransact = false;
        // Any other code returns false, leaving the transaction unhandled by this stub.
        switch(code) {
            default:
                break;
            case 1:
                Status status = (Status) ParcelReader.readParcelable(in, Status.CREATOR);
                ParcelReader.enforceFullyRead(in);
                TaskUtils.setTaskResult(status, result, taskSource);
                onTransact = true;
                break;
        }
        return onTransact;
    }
}
