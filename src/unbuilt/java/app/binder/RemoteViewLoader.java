/*
 * Deferred action that creates a view through a remote view delegate and installs it in the
 * delegate's container. execute sends a copy of the saved state in one transaction and copies any
 * state the remote side wrote back. It then fetches the created view as a wrapped binder, unwraps
 * it and makes it the container's only child. getType always returns 1, and a RemoteException
 * becomes a ServiceException with code 13.
 */
package app.binder;

import app.dispatch.ViewLifecycleDelegate;

import app.lifecycle.LifecycleHelper;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;

import app.delegate.BundleUtil;
import app.delegate.ViewDelegateProxy;

import java.util.Objects;

import app.parcel.ParcelWriter;

import app.remote.ServiceException;

public final class RemoteViewLoader implements RemoteAction {
    public final Bundle savedState;
    public final LifecycleHelper holder;

    public RemoteViewLoader(LifecycleHelper lifecycleHelper, Bundle bundle) {
        this.savedState = bundle;
        Objects.requireNonNull(lifecycleHelper);
        this.holder = lifecycleHelper;
    }

    @Override // app.binder.RemoteAction
    public final void execute() {
        ViewLifecycleDelegate delegate = (ViewLifecycleDelegate) this.holder.delegate;
        Bundle bundle = this.savedState;
        // getClass() serves as a null check on the delegate before the transactions start.
        delegate.getClass();
        try {
            // The remote call works on a fresh Bundle filled from the saved state; a second copy
            // afterwards pushes its contents back into the caller's bundle.
            Bundle bundle2 = new Bundle();
            BundleUtil.copy(bundle, bundle2);
            ViewDelegateProxy remote = (ViewDelegateProxy) delegate.remoteDelegate;
            Parcel data = remote.J();
            ParcelWriter.writeParcelable(data, bundle2);
            remote.K(2, data);
            BundleUtil.copy(bundle2, bundle);
            // Transaction 8 replies with a binder for the view, which is read as a strong binder
            // and turned into an IObjectWrapper.
            Parcel reply = remote.H(8, remote.J());
            IObjectWrapper objectWrapper = ObjectWrapperStub.asInterface(reply.readStrongBinder());
            // The reply parcel is recycled as soon as the binder has been read from it.
            reply.recycle();
            delegate.view = (View) ObjectWrapperStub.unwrap(objectWrapper);
            ViewGroup viewGroup = (ViewGroup) delegate.container;
            // Clearing the container first leaves the new view as its only child.
            viewGroup.removeAllViews();
            viewGroup.addView((View) delegate.view);
        } catch (RemoteException e) {
            throw new ServiceException(13, e);
        }
    }

    @Override // app.binder.RemoteAction
    public final int getType() {
        return 1;
    }
}
