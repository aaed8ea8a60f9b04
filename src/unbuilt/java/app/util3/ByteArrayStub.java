/*
 * Holds a 25-byte value behind a binder service and compares such values across processes. The
 * constructor stores the array's content hash. Binder transaction 1 returns the bytes from the
 * subclass's getBytes wrapped in an object wrapper, and transaction 2 returns the hash. Equality
 * asks the other side for its hash first, and only fetches and compares its bytes when the hashes
 * match.
 */
package app.util3;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import app.connect.Preconditions;
import app.connect.ResponseInterface;

import app.gms.service.TaskServiceStub;

import app.binder.IObjectWrapper;
import app.binder.ObjectWrapperStub;

import app.strings.StringDecoder;

import app.parcel.ParcelUtil;

public abstract class ByteArrayStub extends TaskServiceStub implements ResponseInterface {
    public final int hash;

    public ByteArrayStub(byte[] bytes) {
        super(StringDecoder.decrypt("vKCQ"), 2);
        // The check admits only arrays of exactly 25 bytes.
        Preconditions.checkArgument(bytes.length == 25);
        this.hash = Arrays.hashCode(bytes);
    }

    public static byte[] toLatin1Bytes(String value) {
        try {
            // Latin-1 maps each char in 0–255 to one byte, so "AB" becomes {0x41, 0x42}. Java must
            // support this charset, so the exception is treated as impossible.
            return value.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final boolean onTransactDefault(int code, Parcel data, Parcel reply) {
        // Code 2 writes the stored hash, code 1 writes the wrapped bytes, and any other code
        // returns false so the call is left unhandled.
        if (code != 1) {
            if (code != 2) {
                return false;
            }
            reply.writeNoException();
            reply.writeInt(this.hash);
            return true;
        }
        IObjectWrapper wrapper = getPayload();
        reply.writeNoException();
        ParcelUtil.writeStrongBinder(reply, wrapper);
        return true;
    }

    public abstract byte[] getBytes();

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ResponseInterface) {
            try {
                ResponseInterface other = (ResponseInterface) obj;
                // Compare the hashes first, then the raw bytes.
                if (other.getStatusCode() == this.hash) {
                    IObjectWrapper wrapper = other.getPayload();
                    if (wrapper != null) {
                        // The payload is assumed to wrap a byte array, which getPayload on this
                        // class always produces.
                        byte[] bytes = (byte[]) ObjectWrapperStub.unwrap(wrapper);
                        return Arrays.equals(getBytes(), bytes);
                    }
                }
            } catch (RemoteException remoteException) {
                Log.e(StringDecoder.decrypt("vKCv"), StringDecoder.decrypt("vKCO"), remoteException);
                // A failed remote call counts as not equal.
                return false;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Equal objects must already share this value, because equals requires matching hashes, so
        // hashCode stays consistent with equals.
        return this.hash;
    }

    @Override
    public final IObjectWrapper getPayload() {
        return new ObjectWrapperStub(getBytes());
    }

    @Override
    public final int getStatusCode() {
        return this.hash;
    }
}
