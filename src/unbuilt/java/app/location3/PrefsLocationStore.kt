/*
 * Persists the last location timestamp in a preference store under fixed keys.
 */
package app.location3

import android.text.format.DateUtils
import app.location.LocationStore
import app.prefs.PreferenceStore
import app.strings.StringDecoder.decrypt

class PrefsLocationStore(private val _prefs: PreferenceStore) : LocationStore {
    /**
     * With nothing saved, the default is -10 × 60000 = -600000 ms; the !! throws if getLong
     * returns null.
     */
    override var lastLocationTime: Long
        get() = _prefs.getLong(decrypt("QTv"), decrypt("QTO"), -DateUtils.MINUTE_IN_MILLIS * 10L)!!
        set(value) = _prefs.saveLong(decrypt("QTt"), decrypt("QT6"), value)
}
