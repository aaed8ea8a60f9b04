/*
 * Wraps a local object in a binder stub so it can travel through a binder interface, and recovers
 * it afterwards. asInterface turns a received binder into an IObjectWrapper: it returns the local
 * interface when one is attached under the descriptor and builds a proxy otherwise. unwrap then
 * returns the object directly when given a stub. Otherwise it reads, by reflection, the single
 * non-synthetic field declared on the binder's class.
 */
package app.binder;

import android.os.IBinder;
import android.os.IInterface;

import java.lang.reflect.Field;

import app.connect.Preconditions;

import app.coroutine.ErrorCodes;

import app.gms.service.TaskServiceStub;

import app.strings.StringDecoder;

public final class ObjectWrapperStub extends TaskServiceStub implements IObjectWrapper {
    public final Object wrapped;

    public ObjectWrapperStub(Object wrapped) {
        super(StringDecoder.decrypt("v6GO"), 2);
        this.wrapped = wrapped;
    }

    public static IObjectWrapper asInterface(IBinder iBinder) {
        // A null binder gives a null wrapper instead of an exception.
        if (iBinder == null) {
            return null;
        }
        String descriptor = StringDecoder.decrypt("v6G6");
        IInterface localInterface = iBinder.queryLocalInterface(descriptor);
        // If an IObjectWrapper is already attached locally under this descriptor, it is returned
        // as is and no proxy is created.
        if (localInterface instanceof IObjectWrapper) {
            return (IObjectWrapper) localInterface;
        }
        return new ObjectWrapperProxy(iBinder, descriptor, 3);
    }

    public static Object unwrap(IObjectWrapper objectWrapper) {
        if (objectWrapper instanceof ObjectWrapperStub) {
            return ((ObjectWrapperStub) objectWrapper).wrapped;
        }
        // A remote wrapper is expected to hold the wrapped object in its only non-synthetic field
        IBinder binder = objectWrapper.asBinder();
        // getDeclaredFields includes private fields but not inherited ones, so only fields
        // declared on the binder's own class are counted.
        Field[] declaredFields = binder.getClass().getDeclaredFields();
        Field nonSyntheticField = null;
        int nonSyntheticFieldCount = 0;
        for (Field field : declaredFields) {
            if (!field.isSynthetic()) {
                nonSyntheticFieldCount++;
                nonSyntheticField = field;
            }
        }
        // Zero fields or several candidate fields are both rejected. The message includes the
        // total declared field count; for example, 3 fields give length2 of 1 and a builder
        // capacity of 54.
        if (nonSyntheticFieldCount != 1) {
            int length = declaredFields.length;
            int length2 = String.valueOf(length).length();
            StringBuilder sb = new StringBuilder(length2 + 53);
            String message = ErrorCodes.buildMessage(length, StringDecoder.decrypt("v6Gw"), sb);
            throw new IllegalArgumentException(message);
        }
        Preconditions.checkNotNull(nonSyntheticField);
        // A field that is already accessible is refused before setAccessible is ever called.
        if (nonSyntheticField.isAccessible()) {
            throw new IllegalArgumentException(StringDecoder.decrypt("v6G2"));
        }
        nonSyntheticField.setAccessible(true);
        try {
            return nonSyntheticField.get(binder);
        } catch (NullPointerException e) {
            throw new IllegalArgumentException(StringDecoder.decrypt("v6GK"), e);
        } catch (IllegalAccessException e2) {
            throw new IllegalArgumentException(StringDecoder.decrypt("v6Gt"), e2);
        }
    }
}
