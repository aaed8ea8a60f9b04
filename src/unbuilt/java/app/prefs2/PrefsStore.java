/*
 * Wraps NativeBridge typed get, put, remove and save calls keyed by a store p and key k, and adds
 * migration for strings and booleans. The WithMigration getters first look in the default
 * SharedPreferences; if the key exists there, its value is copied into the native store, saved,
 * and deleted from the defaults, so the next call reads the native store directly. Without a
 * context or a key in the defaults, they fall back to the plain native getter.
 */
package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.nativebridge.AppContext;
import app.nativebridge.NativeBridge;

public class PrefsStore {
    public static void putBool(String p, String k, boolean v) {
        NativeBridge.putBool(p, k, v);
    }
    public static boolean getBoolWithMigration(String p, String k, boolean d) {
        return migrateBool(p, k, d);
    }
    public static boolean getBool(String p, String k, boolean d) {
        return NativeBridge.getBool(p, k, d);
    }
    public static void putDouble(String p, String k, double v) {
        NativeBridge.putDouble(p, k, v);
    }
    public static double getDouble(String p, String k, double d) {
        return NativeBridge.getDouble(p, k, d);
    }
    public static int getInt(String p, String k, int d) {
        return NativeBridge.getInt(p, k, d);
    }
    public static void putInt(String p, String k, int v) {
        NativeBridge.putInt(p, k, v);
    }
    public static String getStringWithMigration(String p, String k, String d) {
        return migrateString(p, k, d);
    }
    public static String getString(String p, String k, String d) {
        return NativeBridge.getString(p, k, d);
    }
    public static void putString(String p, String k, String v) {
        NativeBridge.putString(p, k, v);
    }
    public static void remove(String p, String k) {
        NativeBridge.remove(p, k);
    }
    public static void save(String p) {
        NativeBridge.save(p);
    }

    // Moves a value out of the default shared preferences into the native store, if present there.
    private static String migrateString(String p, String k, String def) {
        // A null context skips the defaults entirely and reads from the native store.
        Context ctx = AppContext.get();
        String value = def;
        boolean hasDefault = false;
        if (ctx != null) {
            SharedPreferences dp = PreferenceManager.getDefaultSharedPreferences(ctx);
            // If the stored value has another type, the cast fails and value stays def, yet
            // contains still returns true, so def is written to the native store and the old key
            // is removed.
            try {
                value = dp.getString(k, def);
            } catch (ClassCastException ignored) {
            }
            hasDefault = dp.contains(k);
        }
        // Writing and saving come before removing the default key, so the value exists in one
        // place or the other if the process stops midway.
        if (hasDefault) {
            putString(p, k, value);
            save(p);
            removeDefaultKey(ctx, k);
            return value;
        }
        return getString(p, k, def);
    }

    // Moves a value out of the default shared preferences into the native store, if present there.
    private static boolean migrateBool(String p, String k, boolean def) {
        Context ctx = AppContext.get();
        boolean value = def;
        boolean hasDefault = false;
        if (ctx != null) {
            SharedPreferences dp = PreferenceManager.getDefaultSharedPreferences(ctx);
            try {
                value = dp.getBoolean(k, def);
            } catch (ClassCastException ignored) {
            }
            hasDefault = dp.contains(k);
        }
        if (hasDefault) {
            putBool(p, k, value);
            save(p);
            removeDefaultKey(ctx, k);
            return value;
        }
        return getBool(p, k, def);
    }

    /**
     * apply commits the removal asynchronously, so the method returns before it reaches disk.
     */
    private static void removeDefaultKey(Context ctx, String k) {
        SharedPreferences dp = PreferenceManager.getDefaultSharedPreferences(ctx);
        dp.edit().remove(k).apply();
    }
}
