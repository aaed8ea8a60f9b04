/*
 * Deferred lifecycle call forwarded to a remote view delegate. Depending on the type chosen at
 * construction, execute sends one of two argument-less transactions through the holder's delegate
 * proxy. getType reports 4 for type 0 and 5 for any other type. A RemoteException is rethrown as
 * an unchecked ServiceException with code 13.
 */
package app.binder;

import app.dispatch.ViewLifecycleDelegate;

import app.lifecycle.LifecycleHelper;

import android.os.Parcel;
import android.os.RemoteException;

import app.delegate.ViewDelegateProxy;

import java.util.Objects;

import app.remote.ServiceException;

public final class RemoteLifecycleCall implements RemoteAction {
    public final int type;
    public final LifecycleHelper holder;

    public RemoteLifecycleCall(LifecycleHelper lifecycleHelper, int i) {
        this.type = i;
        // Both branches store the holder the same way; the type only matters later, in execute and
        // getType.
        switch (i) {
            case 1:
                Objects.requireNonNull(lifecycleHelper);
                this.holder = lifecycleHelper;
                return;
            default:
                Objects.requireNonNull(lifecycleHelper);
                this.holder = lifecycleHelper;
                return;
        }
    }

    @Override // app.binder.RemoteAction
    public final void execute() {
        switch (this.type) {
            case 0:
                ViewLifecycleDelegate delegate = (ViewLifecycleDelegate) this.holder.delegate;
                // getClass() acts as a null check here: a missing delegate throws
                // NullPointerException before any remote call is made.
                delegate.getClass();
                try {
                    ViewDelegateProxy remote = (ViewDelegateProxy) delegate.remoteDelegate;
                    Parcel data = remote.J();
                    // Type 0 sends transaction code 12; every other type sends code 3. In both
                    // cases the parcel from J() goes out with nothing further written into it.
                    remote.K(12, data);
                    return;
                } catch (RemoteException e) {
                    throw new ServiceException(13, e);
                }
            default:
                ViewLifecycleDelegate delegate2 = (ViewLifecycleDelegate) this.holder.delegate;
                delegate2.getClass();
                try {
                    ViewDelegateProxy remote2 = (ViewDelegateProxy) delegate2.remoteDelegate;
                    Parcel data2 = remote2.J();
                    remote2.K(3, data2);
                    return;
                } catch (RemoteException e2) {
                    throw new ServiceException(13, e2);
                }
        }
    }

    @Override // app.binder.RemoteAction
    public final int getType() {
        switch (this.type) {
            case 0:
                return 4;
            default:
                return 5;
        }
    }
}
