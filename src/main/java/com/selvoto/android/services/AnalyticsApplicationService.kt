/*
 * Application subclass that sets up process-wide libraries and background work when the app
 * process starts. onCreate runs a fixed order: crash reporting, the shared settings instance, the
 * default Realm database, the API invokers, an asynchronous fetch of the last known location,
 * lifecycle registration, an offers reset, Firebase, and finally background services. Background
 * work splits by Android version: on O and newer a job is scheduled through Util, below that
 * HeartBeatService is started directly. GeofencesService is started on every version when not
 * already running. The analytics tracker is created on first access and then cached.
 */
package com.selvoto.android.services

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.multidex.MultiDex
import android.util.Log

import com.android.sivaleservices.SelvoToG2GInvoker
import com.android.sivaleservices.SelvoToPromosInvoker
import com.crashlytics.android.Crashlytics
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.FirebaseApp
import com.selvoto.android.R
import com.selvoto.android.models.LastKnownLocationModel
import com.selvoto.android.services.jobs.Util
import com.selvoto.android.utils.SettingsUtil
import com.selvoto.android.utils.invokers.ApiGeoInvoke
import com.selvoto.android.utils.invokers.ApiYopterInvoke
import com.selvoto.services.SelvoToInvoker

import io.fabric.sdk.android.Fabric
import io.realm.Realm
import io.realm.RealmConfiguration

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AnalyticsApplicationService : Application(), Application.ActivityLifecycleCallbacks {

    private lateinit var mGeofencesIntent: Intent
    private lateinit var mHBIntent: Intent
    private val TAG = "mPrincipalActivity"
    private var mTracker: Tracker? = null
    private var mContext: Context? = null
    private var _isBeaconNotificationsEnabled = false

    /**
     * Only logs; Android calls onTerminate only in emulated process environments, never on
     * production devices.
     */
    override fun onTerminate() {
        Log.i("MAINACT", "onDestroy!")
        super.onTerminate()

    }

    /**
     * MultiDex is installed here, before onCreate, so classes in secondary dex files can load on
     * pre-Lollipop devices.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)

    }

    override fun onCreate() {
        super.onCreate()
        Fabric.with(this, Crashlytics())

        // Kept so startServicesAditional can hand a non-null context to Util.scheduleJob.
        mContext = this

        // Set before anything below reads SettingsUtil.mSettings, including the location callback
        // and the offers reset.
        SettingsUtil.setInstance(this)

        // Realm must be initialised before any instance is opened; the default configuration then
        // points every default instance at the myrealm.realm file.
        Realm.init(this)
        val config = RealmConfiguration.Builder()
                .name("myrealm.realm")
                .build()
        Realm.setDefaultConfiguration(config)

        // Initialised before getLastKnownLocation, which calls ApiGeoInvoke.geoApi.
        ApiGeoInvoke.init()
        getLastKnownLocation()
        SelvoToInvoker()
        SelvoToPromosInvoker()
        SelvoToG2GInvoker()
        ApiYopterInvoke.init()

        registerActivityLifecycleCallbacks(this)

        // Every process start passes the literal text "null", not a null reference, to
        // setArrOffers.
        SettingsUtil.mSettings!!.setArrOffers("null")
        FirebaseApp.initializeApp(this)

        startServicesAditional()
    }

    private fun startServicesAditional() {
        // Android O restricts starting background services, so from API 26 the heartbeat work goes
        // through a scheduled job instead of startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Util.scheduleJob(mContext!!, true)
        } else {
            val mHeartBeatService = HeartBeatService()
            mHBIntent = Intent(this, mHeartBeatService.javaClass)
            // Skips the start when this service class is already listed as running, so it is not
            // sent another start command.
            if (!isServiceRunning(mHeartBeatService.javaClass)) {
                try {
                    this.startService(mHBIntent)
                } catch (e: Exception) {

                }
            }
        }

        // Geofences use startService on every Android version, unlike the heartbeat branch above.
        val mGeofencesService = GeofencesService()
        mGeofencesIntent = Intent(this, mGeofencesService.javaClass)
        if (!isServiceRunning(mGeofencesService.javaClass)) {
            try {
                this.startService(mGeofencesIntent)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Matches the class name against each running service from ActivityManager; Integer.MAX_VALUE
     * asks for the whole list. From API 26 the list holds only this app's own services, which
     * still covers this check.
     */
    private fun isServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName() == service.service.className) {
                Log.i("isMyServiceRunning?", true.toString() + "")
                return true
            }
        }
        Log.i("isMyServiceRunning?", false.toString() + "")
        return false
    }

    val defaultTracker: Tracker
        @Synchronized get() {
        if (mTracker == null) {
            val analytics = GoogleAnalytics.getInstance(this)
            mTracker = analytics.newTracker(R.xml.global_tracker)
        }
        return mTracker!!
    }

    /**
     * Registered in onCreate, but every one of these callbacks is empty, so activity events
     * trigger no work here.
     */
    override fun onActivityCreated(activity: Activity?, bundle: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity?) {
    }

    override fun onActivityStarted(activity: Activity?) {

    }

    override fun onActivityDestroyed(activity: Activity?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityStopped(activity: Activity?) {
    }

    override fun onActivityPaused(activity: Activity?) {
    }

    /**
     * enqueue returns at once and a callback runs later on Retrofit's callback executor, the main
     * thread on Android. A reply with a body stores its latitude and longitude as a LatLng; a null
     * body, as on an HTTP error, throws inside the try and is only logged, leaving
     * mLastKnownLocation as it was.
     */
    private fun getLastKnownLocation() {
        ApiGeoInvoke.geoApi.login().enqueue(object : Callback<LastKnownLocationModel> {
            override fun onResponse(call: Call<LastKnownLocationModel>, response: Response<LastKnownLocationModel>) {
                Log.d("Geo", "Works")
                try {
                    SettingsUtil.mSettings!!.mLastKnownLocation = LatLng(response.body()!!.latitude, response.body()!!.longitude)
                } catch (e: Exception) {
                    Log.d("GeoLocation Service", "Failed")
                }
            }

            // Network or conversion failures arrive here and leave mLastKnownLocation unchanged.
            override fun onFailure(call: Call<LastKnownLocationModel>, t: Throwable) {
                Log.d("Geo", "Error en la localizacion")
            }


        })
    }

}
