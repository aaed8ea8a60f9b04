/*
 * Answers status queries with one of three codes (0 off, 1 on, 2 cannot determine), sent through a
 * success callback, or through an error callback when no context is given. reportLocationState
 * branches on an integer query. Queries 3, 4 and 5 check the device location setting, 21 checks
 * the Bluetooth adapter, and 8 checks telephony readiness. Query 16 always answers on, and any
 * other value answers cannot determine. The other two helpers query the activities that match an
 * intent and collect package names from such results.
 */
package app.connectivity

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import app.collections.MapBuilder
import app.collections.SetBuilder
import app.result.ResultCallback
import app.strings.StringDecoder
import com.google.android.gms.internal.measurement.o4_2

class ConnectivityUtils {

    companion object {
        /**
         * The three codes every reportLocationState outcome is expressed in.
         */
        const val CANT_DETERMINE_USER_LOCATION_SETTING: Int = 2;
        const val LOCATION_SETTING_OFF: Int = 0;
        const val LOCATION_SETTING_ON: Int = 1

        /**
         * A null context is reported only through errorCallback.result.error. Every other path
         * that completes ends with exactly one successCallback.send and then returns.
         */
        @JvmStatic
        fun reportLocationState(
            locationState: Int,
            context: Context?,
            successCallback: ResultCallback,
            errorCallback: ResultCallback
        ) {
            val TAG = StringDecoder.decode("v21v")

            if (context == null) {
                Log.d(TAG, StringDecoder.decode("v21O"))
                errorCallback.result.error(
                    StringDecoder.decode("v216"),
                    StringDecoder.decode("v21t"),
                    null
                )
                return
            }

            // On API 28 and later the LocationManager flag decides, and a missing manager counts
            // as off. Older releases read the secure location_mode setting, where 0 means off and
            // any other mode keeps the default of on. A missing setting is treated as 0, so it
            // reports off.
            if (locationState == 3 || locationState == 4 || locationState == 5) {
                var enabled = LOCATION_SETTING_ON
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val lm: LocationManager? =
                        context.getSystemService(LocationManager::class.java)

                    enabled = if (lm != null && lm.isLocationEnabled) {
                        LOCATION_SETTING_ON
                    } else {
                        LOCATION_SETTING_OFF
                    }
                } else {
                    var gpsMode: Int
                    try {
                        gpsMode = Settings.Secure.getInt(
                            context.contentResolver,
                            "location_mode"
                        )
                    } catch (e: Settings.SettingNotFoundException) {
                        e.printStackTrace()
                        gpsMode = 0
                    }


                    if (gpsMode == 0) {
                        enabled = LOCATION_SETTING_OFF
                    }
                }

                successCallback.send(enabled)
                return
            }

            // State 21 reports the Bluetooth adapter state. A null adapter is reported as off.
            if (locationState == 21) {
                val bluetoothManager =
                    context.getSystemService(StringDecoder.decode("v21K")) as BluetoothManager
                val bluetoothAdapter = bluetoothManager.adapter
                successCallback.send(if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) LOCATION_SETTING_ON else LOCATION_SETTING_OFF)
                return
            }

            // Three gates run in order: a required system feature, a telephony manager whose phone
            // type is not NONE, and at least one activity resolving the built intent. Failing any
            // gate sends 2. Only after all pass does SIM state choose: ready gives 1 and anything
            // else gives 0.
            if (locationState == 8) {
                val packageManager = context.packageManager
                if (!packageManager.hasSystemFeature(StringDecoder.decode("v212"))) {
                    successCallback.send(CANT_DETERMINE_USER_LOCATION_SETTING)
                    return
                }

                val telephonyManager =
                    context.getSystemService(StringDecoder.decode("v21w")) as TelephonyManager?

                if (telephonyManager == null || telephonyManager.phoneType == TelephonyManager.PHONE_TYPE_NONE) {
                    successCallback.send(CANT_DETERMINE_USER_LOCATION_SETTING)
                    return
                }

                val dialIntent = Intent(StringDecoder.decode("v213"))
                dialIntent.setData(Uri.parse(StringDecoder.decode("v21F")))

                // API 33 added the ResolveInfoFlags overload; both branches pass flags 0, so they
                // match the same way.
                val resolveInfoList: MutableList<ResolveInfo>?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    resolveInfoList = packageManager.queryIntentActivities(
                        dialIntent,
                        PackageManager.ResolveInfoFlags.of(0L)
                    )
                } else {
                    resolveInfoList =
                        packageManager.queryIntentActivities(dialIntent, 0)
                }

                if (resolveInfoList!!.isEmpty()) {
                    successCallback.send(CANT_DETERMINE_USER_LOCATION_SETTING)
                } else if (telephonyManager.simState != TelephonyManager.SIM_STATE_READY) {
                    successCallback.send(LOCATION_SETTING_OFF)
                } else {
                    successCallback.send(LOCATION_SETTING_ON)
                }
                return
            }

            if (locationState == 16) {
                successCallback.send(LOCATION_SETTING_ON)
                return
            }

            successCallback.send(CANT_DETERMINE_USER_LOCATION_SETTING)
        }

        /**
         * Adds activityInfo.packageName from each entry, in input order, to a builder presized to
         * entries.size. The result is whatever o4_2.d returns for that builder.
         */
        @JvmStatic
        fun toPackageNames(entries: List<ResolveInfo>): SetBuilder {
            val packageNames =
                SetBuilder(MapBuilder(entries.size))
            for (info in entries) {
                val pkgName = info.activityInfo.packageName
                packageNames.add(pkgName)
            }
            return o4_2.d(packageNames)
        }

        /**
         * Passes MATCH_ALL on both API paths. On API 33 and later the int flag is widened to a
         * long for the ResolveInfoFlags overload.
         */
        @JvmStatic
        fun queryActivities(
            packageManager: PackageManager,
            filter: Intent
        ): List<ResolveInfo> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return packageManager.queryIntentActivities(
                    filter,
                    PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_ALL.toLong())
                )
            } else {
                return packageManager.queryIntentActivities(filter, PackageManager.MATCH_ALL)
            }
        }
    }
}
