// Stand-in for Fabric (crash reporting; not served): starting it with its kits only logs them.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {

    private Fabric() {
    }

    /**
     * Only logs each kit here; Fabric itself initializes the kits it is given.
     */
    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.d("Fabric", "started " + kit.getClass().getSimpleName());
        }
        return new Fabric();
    }
}
