/*
 * Implements IAnalyticsService by writing each call's arguments into a Parcel from J(), in a fixed
 * order, together with an integer code specific to the method. Calls with no result pass the
 * Parcel to K. Calls that return data pass it to I, read the typed result from the reply Parcel
 * and recycle that reply before returning. A Parcel carries no field names, so each code and the
 * order of its writes must match what the receiving side reads.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import app.strings.StringDecoder;

/**
 * Client-side stub for the remote Service. It abstracts out marshalling
 * and unmarshalling and reduces all calls to simple transact()
 * calls.
 */
public final class RemoteServiceProxy extends com.google.android.gms.internal.measurement.x_2 implements IAnalyticsService {
    public RemoteServiceProxy(IBinder iBinder) {
        super(iBinder, StringDecoder.decrypt("vKthB"), 0);
    }

    @Override
    public final void setUserAttribute(UserAttribute attribute, TaskOptions options) {
        Parcel data = J();
        com.google.android.gms.internal.measurement.z_2.b(data, attribute);
        com.google.android.gms.internal.measurement.z_2.b(data, options);
        K(2, data);
    }

    @Override
    public final void logEvent(EventParams event, TaskOptions options) {
        Parcel data = J();
        com.google.android.gms.internal.measurement.z_2.b(data, event);
        com.google.android.gms.internal.measurement.z_2.b(data, options);
        K(1, data);
    }

    @Override
    public final void sendBundle(Bundle bundle, TaskOptions options) {
        Parcel data = J();
        com.google.android.gms.internal.measurement.z_2.b(data, bundle);
        com.google.android.gms.internal.measurement.z_2.b(data, options);
        K(19, data);
    }

    @Override
    public final List getUserAttributes(String first, String second, boolean z, TaskOptions options) throws RemoteException {
        Parcel data = J();
        data.writeString(first);
        data.writeString(second);
        ClassLoader classLoader = com.google.android.gms.internal.measurement.z_2.a;
        data.writeInt(z ? 1 : 0);
        com.google.android.gms.internal.measurement.z_2.b(data, options);
        Parcel reply = I(14, data);
        // The list is built before recycle, because a recycled Parcel must not be read again.
        ArrayList list = reply.createTypedArrayList(UserAttribute.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final List getUserAttributesForApp(String first, String second, String third, boolean z) throws RemoteException {
        Parcel data = J();
        data.writeString(null);
        data.writeString(second);
        data.writeString(third);
        ClassLoader classLoader = com.google.android.gms.internal.measurement.z_2.a;
        data.writeInt(z ? 1 : 0);
        Parcel reply = I(15, data);
        ArrayList list = reply.createTypedArrayList(UserAttribute.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final String getInstanceId(TaskOptions options) throws RemoteException {
        Parcel data = J();
        com.google.android.gms.internal.measurement.z_2.b(data, options);
        Parcel reply = I(11, data);
        String string = reply.readString();
        reply.recycle();
        return string;
    }

    @Override
    public final List getRawEventsForApp(String first, String second, String third) throws RemoteException {
        Parcel data = J();
        data.writeString(null);
        data.writeString(second);
        data.writeString(third);
        Parcel reply = I(17, data);
        ArrayList list = reply.createTypedArrayList(RawEvent.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final List getRawEvents(String first, String second, TaskOptions options) throws RemoteException {
        Parcel data = J();
        data.writeString(first);
        data.writeString(second);
        com.google.android.gms.internal.measurement.z_2.b(data, options);
        Parcel reply = I(16, data);
        ArrayList list = reply.createTypedArrayList(RawEvent.CREATOR);
        reply.recycle();
        return list;
    }

    @Override
    public final void setRawEvent(RawEvent rawEvent, TaskOptions options) {
        Parcel data = J();
        com.google.android.gms.internal.measurement.z_2.b(data, rawEvent);
        com.google.android.gms.internal.measurement.z_2.b(data, options);
        K(12, data);
    }

    @Override
    public final void sendTimedEvent(long j, String first, String second, String third) {
        Parcel data = J();
        data.writeLong(j);
        data.writeString(first);
        data.writeString(second);
        data.writeString(third);
        K(10, data);
    }

    @Override
    public final void sendOptions(TaskOptions options) {
        Parcel data = J();
        com.google.android.gms.internal.measurement.z_2.b(data, options);
        K(4, data);
    }

    @Override
    public final void updateOptions(TaskOptions options) {
        Parcel data = J();
        com.google.android.gms.internal.measurement.z_2.b(data, options);
        K(6, data);
    }

    @Override
    public final void resetOptions(TaskOptions options) {
        Parcel data = J();
        com.google.android.gms.internal.measurement.z_2.b(data, options);
        K(18, data);
    }

    @Override
    public final void uploadBatch(TaskOptions options, EventParams2 params, BatchUploadListener listener) {
        Parcel data = J();
        com.google.android.gms.internal.measurement.z_2.b(data, options);
        com.google.android.gms.internal.measurement.z_2.b(data, params);
        com.google.android.gms.internal.measurement.z_2.c(data, listener);
        K(29, data);
    }

    @Override
    public final void sendConsent(TaskOptions options, ConsentCallback consent) {
        Parcel data = J();
        com.google.android.gms.internal.measurement.z_2.b(data, options);
        com.google.android.gms.internal.measurement.z_2.b(data, consent);
        K(30, data);
    }

    @Override
    public final void applyOptions(TaskOptions options) {
        Parcel data = J();
        com.google.android.gms.internal.measurement.z_2.b(data, options);
        K(20, data);
    }

    @Override
    public final byte[] encodeEvent(EventParams event, String str) throws RemoteException {
        Parcel data = J();
        com.google.android.gms.internal.measurement.z_2.b(data, event);
        data.writeString(str);
        Parcel reply = I(9, data);
        byte[] bytes = reply.createByteArray();
        reply.recycle();
        return bytes;
    }

    @Override
    public final void syncOptions(TaskOptions options) {
        Parcel data = J();
        com.google.android.gms.internal.measurement.z_2.b(data, options);
        K(25, data);
    }

    @Override
    public final void clearOptions(TaskOptions options) {
        Parcel data = J();
        com.google.android.gms.internal.measurement.z_2.b(data, options);
        K(27, data);
    }

    @Override
    public final void flushOptions(TaskOptions options) {
        Parcel data = J();
        com.google.android.gms.internal.measurement.z_2.b(data, options);
        K(26, data);
    }

    @Override
    public final ConfigResponse getConfig(TaskOptions options) throws RemoteException {
        Parcel data = J();
        com.google.android.gms.internal.measurement.z_2.b(data, options);
        Parcel reply = I(21, data);
        ConfigResponse response = (ConfigResponse) com.google.android.gms.internal.measurement.z_2.a(reply, ConfigResponse.CREATOR);
        reply.recycle();
        return response;
    }

    @Override
    public final void sendBundleRequest(TaskOptions options, Bundle bundle, RequestCallback callback) {
        Parcel data = J();
        com.google.android.gms.internal.measurement.z_2.b(data, options);
        com.google.android.gms.internal.measurement.z_2.b(data, bundle);
        com.google.android.gms.internal.measurement.z_2.c(data, callback);
        K(31, data);
    }
}
