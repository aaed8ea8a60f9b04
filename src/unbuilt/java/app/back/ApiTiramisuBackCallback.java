/*
 * PlatformBackCallback subclass that only forwards the dispatcher and priority to its parent.
 */
package app.back;

import android.window.OnBackInvokedDispatcher;

public final class ApiTiramisuBackCallback extends PlatformBackCallback {
    public ApiTiramisuBackCallback(OnBackInvokedDispatcher dispatcher, int priority) {
        super(dispatcher, priority);
    }
}
