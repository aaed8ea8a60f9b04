/*
 * Helpers that build the device description for the offers service and hash text through the saved
 * settings.
 */
package com.selvoto.android.utils

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.content.ContextCompat
import com.selvoto.android.models.UserAgent
import java.util.Locale

class Utilities {
    companion object {

        /** The device and app description the offers service receives; osType 1 is Android. */
        fun getUserAgentComplete(context: Context): UserAgent {
            // Each permission or setting becomes 1 when on and 0 when off in the last three
            // fields.
            val location = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED
            val notifications = NotificationManagerCompat.from(context).areNotificationsEnabled()
            // A device without a Bluetooth adapter counts as off.
            val bluetooth = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true
            return UserAgent("4.2.5", 118, 1, Build.VERSION.RELEASE, Locale.getDefault().toString(), Build.MODEL,
                SettingsUtil.mSettings!!.carrier, "02:00:00:00:00:00",
                if (location) 1 else 0, if (notifications) 1 else 0, if (bluetooth) 1 else 0)
        }

        /**
         * Needs SettingsUtil.mSettings to be set, as does getUserAgentComplete, which reads the
         * carrier from it.
         */
        fun stringToMD5(input: String): String = SettingsUtil.mSettings!!.getMD5(input)
    }
}
