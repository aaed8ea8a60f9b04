/*
 * Forwards the platform splash screen exit callback to SplashHandler.handleExit with the view.
 */
package app.main;

import android.window.SplashScreen;
import android.window.SplashScreenView;

public final class SplashExitListener implements SplashScreen.OnExitAnimationListener {
    @Override
    public final void onSplashScreenExit(SplashScreenView view) {
        SplashHandler.handleExit(view);
    }
}
