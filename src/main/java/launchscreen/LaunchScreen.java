/*
 * Static-only wrapper around the AndroidX splash screen API, so an activity installs it with one
 * call.
 */
package launchscreen;

import android.app.Activity;

import androidx.core.splashscreen.SplashScreen;

/** The launch screen of the activity's theme (Theme.SplashScreen), shown until the app draws. */
public final class LaunchScreen {

    /**
     * Private, so the class cannot be instantiated.
     */
    private LaunchScreen() {
    }

    /** Installs the launch screen; its postSplashScreenTheme becomes the activity's theme. */
    public static void install(Activity activity) {
        SplashScreen.installSplashScreen(activity);
    }
}
