/*
 * Caches one boolean kept in the SharedPreferences from MeasurementPrefs under a non-empty key,
 * reading it lazily on the first get and writing it through on set.
 */
package app.measurement;

import android.content.SharedPreferences;

import app.connect.Preconditions;

public final class BooleanPreference {
    public final String key;
    public final MeasurementPrefs store;
    public final boolean defaultValue;
    public boolean loaded;
    public boolean value;

    public BooleanPreference(MeasurementPrefs measurementPrefs, String str, boolean z) {
        this.store = measurementPrefs;
        Preconditions.checkNotEmpty(str);
        this.key = str;
        this.defaultValue = z;
    }

    public final boolean get() {
        // The store is read at most once; after that the cached value is returned even if the
        // preference changes elsewhere.
        if (!this.loaded) {
            this.loaded = true;
            this.value = this.store.getPreferences().getBoolean(this.key, this.defaultValue);
        }
        return this.value;
    }

    public final void set(boolean z) {
        SharedPreferences sharedPreferences = this.store.getPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(this.key, z);
        editor.apply();
        this.value = z;
    }
}
