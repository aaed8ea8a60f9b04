/*
 * getValue reads the store once and serves the field after that, while setValue writes through
 * with apply and updates the field.
 */
package app.measurement;

import android.content.SharedPreferences;
import app.connect.Preconditions;
import java.util.Objects;

/**
 * A long value kept in shared preferences and loaded on first read.
 */
public final class LongPreference {
    public final ValueDefault preferences;
    public final String key;
    public final long defaultValue;
    public boolean loaded;
    public long value;

    public LongPreference(ValueDefault preferences, String key, long defaultValue) {
        Objects.requireNonNull(preferences);
        this.preferences = preferences;
        Preconditions.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final long getValue() {
        if (!loaded) {
            loaded = true;
            value = preferences.getPreferences().getLong(key, defaultValue);
        }
        return value;
    }

    /**
     * loaded is left as it is, so if nothing was read yet, the next getValue rereads the store.
     * apply has already updated the in-memory preferences, so that read returns newValue.
     */
    public final void setValue(long newValue) {
        SharedPreferences.Editor editor = preferences.getPreferences().edit();
        editor.putLong(key, newValue);
        editor.apply();
        value = newValue;
    }
}
