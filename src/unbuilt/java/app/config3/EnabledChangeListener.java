/*
 * Receives an enabled flag and forwards it to every RemoteConfigUpdate in the registry.
 */
package app.config3;

import java.util.Collection;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

public final class EnabledChangeListener implements com.google.android.gms.common.api.internal.b_2 {
    public static final AtomicReference listeners = new AtomicReference<>();

    @Override  // com.google.android.gms.common.api.internal.b_2
    public final void a(boolean enabled) {
        Random random = ConfigRegistry.random;
        // Holding the registry class lock while iterating keeps the instance map from changing
        // mid-loop.
        synchronized(ConfigRegistry.class) {
            for (RemoteConfigUpdate config : (Collection<RemoteConfigUpdate>) ConfigRegistry.instances.values()) {
                config.updateBackgroundState(enabled);
            }
        }
    }
}
