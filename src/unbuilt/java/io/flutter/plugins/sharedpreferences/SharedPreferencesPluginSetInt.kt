/*
 * Suspends while it stores value as a Long under a long-typed key, built from key, in the plugin's
 * preferences store.
 */
package io.flutter.plugins.sharedpreferences

import prefkeys.longKey
import prefstore.edit

suspend fun SharedPreferencesPlugin.runSetInt(key: String, value: Long) {
    val prefKey = longKey(key)
    context.getSharedPreferencesDataStore().edit { preferences -> preferences[prefKey] = value }
}
