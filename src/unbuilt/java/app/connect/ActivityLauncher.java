/*
 * Resolution step that starts a stored intent through its host with request code 2, so the result
 * comes back to that host under code 2; a null intent makes launch do nothing.
 */
package app.connect;

import android.content.Intent;

public final class ActivityLauncher extends Resolution {
    public final Intent intent;
    public final com.google.android.gms.common.api.internal.h_2 host;

    public ActivityLauncher(Intent intent, com.google.android.gms.common.api.internal.h_2 fragment) {
        this.intent = intent;
        this.host = fragment;
    }

    @Override
    public final void launch() {
        Intent launchIntent = this.intent;

        if (launchIntent != null) {
            this.host.startActivityForResult(launchIntent, 2);
        }
    }
}
