/*
 * Back callback that registers itself with a platform OnBackInvokedDispatcher at a fixed priority
 * when enabled and unregisters when disabled.
 */
package app.back;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class PlatformBackCallback extends BackCallback {
    public final OnBackInvokedDispatcher platformDispatcher;
    public final int priority;
    public final OnBackInvokedCallback platformCallback;
    public boolean registered;

    public PlatformBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, int priority) {
        platformDispatcher = onBackInvokedDispatcher;
        this.priority = priority;
        // SDK 33 exactly gets one callback implementation; every other level gets
        // BackAnimationCallback.
        platformCallback = Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU ? new io.flutter.embedding.android.a_2(this, 2) : new BackAnimationCallback(this);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // The registered flag pairs the calls, so repeated enables register once and a disable
        // before any enable does nothing.
        if (enabled && !registered) {
            platformDispatcher.registerOnBackInvokedCallback(priority, platformCallback);
            registered = true;
        } else if (!enabled && registered) {
            platformDispatcher.unregisterOnBackInvokedCallback(platformCallback);
            registered = false;
        }
    }
}
