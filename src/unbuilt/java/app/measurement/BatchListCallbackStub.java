/*
 * Receives a list of BatchRecord values through an incoming transaction and hands it to a thread
 * waiting on a shared AtomicReference. E accepts only code 2, reads the typed list from the parcel
 * and passes it to deliver, which publishes it.
 */
package app.measurement;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.strings.StringDecoder;

public final class BatchListCallbackStub extends com.google.android.gms.internal.measurement.y_2 implements BatchListListener {
    public final AtomicReference reference;

    public BatchListCallbackStub(Session session, AtomicReference atomicReference) {
        super(StringDecoder.decode("vKtqJ"));
        this.reference = atomicReference;
    }

    @Override
    public final void deliver(List list) {
        AtomicReference atomicReference = this.reference;
        // Setting and notifying under the same monitor lets a thread waiting on this reference
        // wake and find the list already stored.
        synchronized (atomicReference) {
            atomicReference.set(list);
            atomicReference.notifyAll();
        }
    }

    // only transaction code 2 is handled
    @Override
    public final boolean E(int i, Parcel parcel, Parcel parcel2) {
        if (i != 2) {
            return false;
        }
        ArrayList list = parcel.createTypedArrayList(BatchRecord.CREATOR);
        com.google.android.gms.internal.measurement.z_2.d(parcel);
        deliver(list);
        return true;
    }
}
