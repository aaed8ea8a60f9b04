/*
 * Turns a remote IBinder into a LocationCallback by passing the binder, the descriptor and the
 * integer to RemoteProxyBase.
 */
package location.api;

import android.os.IBinder;

import com.google.android.gms.internal.measurement.RemoteProxyBase;

public final class ProxyBinder extends RemoteProxyBase
    implements LocationCallback
{
    public ProxyBinder(IBinder ibinder, String s, int i)
    {
        super(ibinder, s, i);
    }
}
