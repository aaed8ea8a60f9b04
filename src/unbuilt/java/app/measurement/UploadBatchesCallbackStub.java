/*
 * Receives an UploadBatchesParcel through an incoming transaction and hands it to a thread waiting
 * on a shared AtomicReference. E handles only code 2, reads the parcel with
 * UploadBatchesParcel.CREATOR and passes it to deliverBatches.
 */
package app.measurement;

import android.os.Parcel;

import java.util.concurrent.atomic.AtomicReference;

import app.strings.StringDecoder;

public final class UploadBatchesCallbackStub extends com.google.android.gms.internal.measurement.y_2 implements BatchUploadListener {
    public final AtomicReference reference;
    public final Session service;

    public UploadBatchesCallbackStub(Session session, AtomicReference atomicReference) {
        super(StringDecoder.decode("vKttP"));
        this.reference = atomicReference;
        this.service = session;
    }

    // only transaction code 2 is handled
    @Override
    public final boolean E(int i, Parcel parcel, Parcel parcel2) {
        // Other codes return false, leaving the transaction unhandled by this stub.
        if (i != 2) {
            return false;
        }
        UploadBatchesParcel uploadBatchesParcel = (UploadBatchesParcel) com.google.android.gms.internal.measurement.z_2.a(parcel, UploadBatchesParcel.CREATOR);
        com.google.android.gms.internal.measurement.z_2.d(parcel);
        deliverBatches(uploadBatchesParcel);
        return true;
    }

    @Override
    public final void deliverBatches(UploadBatchesParcel uploadBatchesParcel) {
        Session session = this.service;
        AtomicReference atomicReference = this.reference;
        // The count is logged, the parcel stored and waiters notified all while holding the
        // reference's monitor, so a waiter woken by notifyAll always finds the parcel already set.
        synchronized (atomicReference) {
            Logger2 logger2 = ((MeasurementContext) session.owner).logger;
            MeasurementContext.requireInitialized(logger2);
            logger2.verbose.logValue(Integer.valueOf(uploadBatchesParcel.batches.size()), "[sgtm] Got upload batches from service. count");
            atomicReference.set(uploadBatchesParcel);
            atomicReference.notifyAll();
        }
    }
}
