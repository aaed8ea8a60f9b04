package location.api;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;

import app.location.LocationBatch;
import app.platform.PlatformBridge;

public final class LocationSettingsClient extends com.google.android.gms.common.api.h_2 {

    /**
     * Starts a settings check for the given {@link LocationBatch}.
     *
     * @param request The requests to check.
     * @return A {@link Task} for the check.
     */
    public final Task checkSettings(LocationBatch request) {
        com.google.android.gms.common.api.internal.n_2 builder =
                com.google.android.gms.common.api.internal.n_2.b();
        // The batch is wrapped for the builder; 2426 is passed as its code.
        builder.d = new PlatformBridge(request);
        builder.c = 2426;
        // The check is started with 0 as the first argument to c.
        return c(0, builder.a());
    }

    public LocationSettingsClient(Context context, Activity activity, com.google.android.gms.common.api.e_2 api,
            com.google.android.gms.common.api.b_2 options, com.google.android.gms.common.api.g_2 settings) {
        super(context, activity, api, options, settings);
    }
}
