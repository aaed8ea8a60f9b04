package com.selvoto.android.offers

import android.os.Handler
import android.os.Looper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.concurrent.Executor

/**
 * On a device Retrofit answers enqueued calls on the main thread; on the JVM it picks its Java
 * platform, which answers on OkHttp's threads. This shadow gives the JVM platform the device's
 * callback executor, so callbacks that touch views run where the app expects them.
 * Use with @Config(shadows = [MainThreadRetrofit::class], instrumentedPackages = ["retrofit2"]).
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
class MainThreadRetrofit {
    @Implementation
    fun defaultCallbackExecutor(): Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}
