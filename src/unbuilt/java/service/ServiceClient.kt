/*
 * Client for a remote service that is built on ScopedClient. It supplies the service descriptor,
 * the bind action, the supported feature list and a minimum APK version. When the service
 * connects, asInterface turns the binder into a StatusCallbackProxy. A same-process instance is
 * reused, and a remote binder is wrapped in a new proxy. Secure binding is required, and the
 * client is not disabled by default.
 */
package service

import android.content.Context
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import app.connect.ScopedClient
import com.google.android.gms.common.api.i_2
import com.google.android.gms.common.api.j_2
import j6.Feature
import j7.FeatureRegistry
import n9.ClientSettings
import app.strings.StringDecoder

/**
 * Client that binds to a remote service and wraps its binder in [StatusCallbackProxy].
 */
class ServiceClient(
    context: Context,
    looper: Looper,
    clientId: Int,
    clientSettings: ClientSettings,
    connectionCallbacks: i_2,
    onConnectionFailedListener: j_2
) : ScopedClient(context, looper, clientId, clientSettings, connectionCallbacks, onConnectionFailedListener) {

    /**
     * The remote package must be at least this version before the client connects.
     */
    override fun getMinApkVersion(): Int = 17895000

    override fun asInterface(binder: IBinder): IInterface {
        // Non-null only when the binder lives in this process and was attached under a matching
        // descriptor.
        val iInterface = binder.queryLocalInterface(StringDecoder.decode("vw2K"))
        return if (iInterface is StatusCallbackProxy) {
            iInterface
        } else {
            StatusCallbackProxy(binder)
        }
    }

    override fun getFeatures(): Array<Feature> = FeatureRegistry.features

    override fun getServiceDescriptor(): String = StringDecoder.decode("vw22")

    override fun getServiceAction(): String = StringDecoder.decode("vw2w")

    override fun isSecureRequired(): Boolean = true

    override fun isDisabledByDefault(): Boolean = false
}
