/*
 * Watches activity lifecycle events for a SessionCoordinator and acts only on resume and pause,
 * and only while active is true. On resume it marks the coordinator as foreground. If the current
 * session has expired or gone stale, it also launches a coroutine in a scope built from the
 * coordinator's context. On pause it hands off to onPaused.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import concurrency.ScopeBuilders
import app.strings.StringDecoder

public class ActivityLifecycleObserver(public val owner: SessionCoordinator) : Application.ActivityLifecycleCallbacks {
    /**
     * Setting this to false makes resume and pause return at once, leaving the coordinator
     * untouched.
     */
    public var active: Boolean = true

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        if (!(active)) return
        val s = owner
        s.isForeground = true
        val session = s.currentSession
        val tag = StringDecoder.decode("QJT")
        if (session == null) {
            Log.d(tag, StringDecoder.decode("QJq"))
        } else {
            Log.d(tag, StringBuilder(StringDecoder.decode("QJR")).append(s.timeSource.read()).toString())
            // Expiry is checked first; staleness is checked only when the session has not expired.
            if (s.isSessionExpired(session) || s.isSessionStale(session)) {
                ScopeBuilders.launch(ScopeBuilders.scope(s.context), null, SuspendBlock(s, session, null, 1), 3)
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (!(active)) return
        val s = owner
        s.onPaused()
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
