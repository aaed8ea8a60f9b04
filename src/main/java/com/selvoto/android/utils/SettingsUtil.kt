/*
 * Keeps the app's settings for the whole process in one shared instance. Most properties read and
 * write one private SharedPreferences file, whose name comes from a string resource, with each
 * value under its own key; the location fields and the floating-button flag live only in memory.
 * setInstance must run before mSettings is used, and only the first context it is given is kept.
 * The class also builds values used in requests: a user-agent string from device data, and an MD5
 * token built from the current Mexico City date and hour plus a seed resource.
 */
package com.selvoto.android.utils

import android.content.Context
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager
import com.google.android.gms.maps.model.LatLng
import com.selvoto.android.R
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * The constructor is private, so instances come only from setInstance; mContext serves every
 * preference and resource lookup.
 */
class SettingsUtil private constructor(val mContext: Context) {

    /**
     * Held only in memory and never written to preferences, so it starts out null in each process.
     */
    var mLocation: Location? = null
    var mLastKnownLocation: LatLng? = null
    /**
     * In-memory flag that starts as true in each process; unlike most values here it is not
     * persisted.
     */
    var mostrarBtnFloat: Boolean = true

    val context: Context
        get() = mContext

    val versionAndroidOS: String
        get() = "Android " + Build.VERSION.RELEASE

    /**
     * Builds "...(android <release>; <locale>; <device> <model>)(<carrier>)". Device and model
     * first pass through replaceSpecialChar so characters such as ';' or ')' cannot break that
     * layout: model "SM-G960F" becomes "SMG960F".
     */
    fun generateUserAgent(): String {
        val osVersion = Build.VERSION.RELEASE
        val language = Locale.getDefault().toString()
        val deviceName = replaceSpecialChar(Build.DEVICE)
        val deviceModel = replaceSpecialChar(Build.MODEL)
        // The carrier name is inserted as it is returned, without filtering.
        val carrier = this.carrier

        return "com.selvoto.android/V4.2.5(118) (android " + osVersion + "; " + language + "; " +
                deviceName + " " + deviceModel + ")(" + carrier + ")"
    }

    /**
     * Minutes and seconds are not used, so every call within the same clock hour in that zone
     * gives the same token.
     */
    fun generateYopterToken(): String {
        val passAppIntegration = mContext.getString(R.string.seed)
        val myTimeZone = "America/Mexico_City"
        val mCalendar = Calendar.getInstance()
        val mTimeZone = TimeZone.getTimeZone(myTimeZone)
        // Setting the zone before reading any field makes day, month, year and hour follow Mexico
        // City time instead of the device's zone.
        mCalendar.timeZone = mTimeZone
        val mayorDay = mCalendar.get(Calendar.DATE)
        val mayorMonth = mCalendar.get(Calendar.MONTH) + 1
        // Keeps the last two digits of the year: 2024 gives "24" and so 24, while 2007 gives "07",
        // which toInt reads as 7.
        val mayorYear = mCalendar.get(Calendar.YEAR).toString().substring(2).toInt()
        // Calendar.HOUR is the 12-hour field, 0 to 11, so noon and midnight both read 0. Mapping 0
        // to 12 gives 1 to 12, and AM and PM hours produce the same value.
        var mayorHour = mCalendar.get(Calendar.HOUR)
        if (mayorHour == 0) {
            mayorHour = 12
        }

        // Worked example: 5 March 2024 at 12:xx gives 5*6 + 3*624 + 24*16 + 12*87 = 30 + 1872 +
        // 384 + 1044 = 3330. The seed is appended to the text "3330", and the whole string is
        // hashed by getMD5.
        return getMD5(((mayorDay * 6 + mayorMonth * 624 + mayorYear * 16 + mayorHour * 87).toString() + passAppIntegration))
    }

    val carrier: String
        get() {
            // Asks TelephonyManager for the current network operator name on every access; nothing
            // is cached.
            val telephonyManager = mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return telephonyManager.networkOperatorName
        }

    //TOKEN
    val token: String
        get() = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).getString(mContext.getString(R.string.token), "")!!

    /**
     * Stores the value with a "bearer " prefix, so token returns "bearer abc" for input "abc".
     * Writing null removes the key in SharedPreferences, after which token reads back as the empty
     * string.
     */
    fun setToken(mToken: String?) {
        val editor = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).edit()
        editor.putString(mContext.getString(R.string.token), if (mToken != null) "bearer $mToken" else null)
        editor.apply()
    }

    //ContactBeacons
    val beaconcontacts: String
        get() = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).getString("beaconContacts", "")!!

    /**
     * A null argument removes the key, after which beaconcontacts reads back as the empty string;
     * setIdentificador and setArrOffers behave the same way.
     */
    fun setBeaconContacts(mContactBeacons: String?) {
        val editor = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).edit()
        editor.putString("beaconContacts", mContactBeacons)
        editor.apply()
    }

    //valeGasMessage
    var gasMessage: String
        get() = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).getString("gasMessage", "")!!
        set(mMessage) {
            val editor = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).edit()
            editor.putString("gasMessage", mMessage)
            editor.apply()
        }

    //Identificador
    val identificador: String
        get() = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).getString("selvoto_identificador", "")!!

    fun setIdentificador(mIdentificador: String?) {
        val editor = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).edit()
        editor.putString("selvoto_identificador", mIdentificador)
        editor.apply()
    }

    //ColorApp
    val color: String
        get() = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).getString("colorApp", "")!!

    fun setColor(mColor: String?) {
        val editor = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).edit()
        // Null is stored as the empty string instead of removing the key; either way color reads
        // back as empty.
        editor.putString("colorApp", if (mColor == null) "" else mColor)
        editor.apply()
    }

    //Ofertas
    val arrOffers: String
        get() = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).getString("arrOffers", "")!!

    fun setArrOffers(mOffers: String?) {
        val editor = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).edit()
        editor.putString("arrOffers", mOffers)
        editor.apply()
    }

    //MD5
    fun getMD5(input: String): String {
        // Hashes the UTF-8 bytes of input and returns 32 lowercase hex digits.
        try {
            val message = input.toByteArray(charset("UTF-8"))
            val digest = MessageDigest.getInstance("MD5")
            digest.update(message)
            val messageDigest = digest.digest()
            // Signum 1 makes BigInteger read the digest as positive, and toString(16) drops
            // leading zeros. A digest whose first byte is 0x0a therefore yields only 31 digits,
            // and the loop pads the result back to 32.
            var hexString = BigInteger(1, messageDigest).toString(16)
            while (hexString.length < 32) {
                hexString = "0$hexString"
            }
            return hexString
        } catch (e: NoSuchAlgorithmException) {
            // Every Java platform must provide MD5, so this branch only turns the checked
            // exception into an unchecked one.
            throw RuntimeException(e)
        }
    }

    fun replaceSpecialChar(valueChar: String): String {
        var mValueChar = valueChar
        // Keeps only ASCII letters, digits and spaces: accents, hyphens and punctuation are
        // removed, and input made only of symbols gives the empty string.
        mValueChar = mValueChar.replace("[^A-Za-z0-9 ]".toRegex(), "")
        return mValueChar
    }

    fun setIDCustomer(mDate: String?) {
        val editor = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).edit()
        // The key name comes from a string resource; a null argument removes the entry.
        editor.putString(mContext.getString(R.string.id_customer), mDate)
        editor.apply()
    }

    /**
     * Nullable type; the "" default applies only when the key is absent.
     */
    val iDCustomer: String?
        get() = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).getString(mContext.getString(R.string.id_customer), "")

    fun setDateValidToken(mDate: String?) {
        val editor = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).edit()
        editor.putString(mContext.getString(R.string.date_valid_token), mDate)
        editor.apply()
    }

    val dateValidToken: String?
        get() = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).getString(mContext.getString(R.string.date_valid_token), "")

    fun setSendDateHB(mDate: String?) {
        val editor = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).edit()
        editor.putString(mContext.getString(R.string.date_send_hb), mDate)
        editor.apply()
    }

    val sendDateHB: String?
        get() = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).getString(mContext.getString(R.string.date_send_hb), "")

    /**
     * Read from resources on each access rather than from preferences, so it cannot change at run
     * time.
     */
    val xAppID: String
        get() = mContext.getString(R.string.app_id)

    fun setSendAppsDate(mDate: String?) {
        val editor = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).edit()
        editor.putString(mContext.getString(R.string.send_date_apps), mDate)
        editor.apply()
    }

    val sendDateApps: String?
        get() = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).getString(mContext.getString(R.string.send_date_apps), "")


    /**
     * Returns the local time shifted by the given number of years, with no zone and no
     * milliseconds: getDateTime(1) at 2024-03-05 14:07:09 gives "2025-03-05T14:07:09". Negative
     * values go back in time, and Locale.US keeps the digits ASCII.
     */
    fun getDateTime(year: Int): String {
        val DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        val CalendarInstance = Calendar.getInstance()
        CalendarInstance.add(Calendar.YEAR, year)
        val StringDate = DateFormat.format(CalendarInstance.time)
        return StringDate
    }

    /**
     * Takes the current instant minus six hours, formats it, then parses it back with a
     * seconds-only pattern, which drops the milliseconds: 10:30:15.789 becomes 04:30:15.000 and is
     * returned as epoch milliseconds. Both steps use the default zone, so only the six-hour shift
     * and the truncation change the value.
     */
    val dateTimeLong: Long
        get() {
            val sFormatoFecha = "yyyy-MM-dd'T'HH:mm:ss"
            val objFormatoFecha = SimpleDateFormat(sFormatoFecha, Locale.getDefault())
            val calendar = Calendar.getInstance()
            // add with Calendar.HOUR shifts by whole hours; crossing midnight also rolls the date
            // back.
            calendar.add(Calendar.HOUR, -6)
            val fechaHora = calendar.time
            val fechaConFormato = objFormatoFecha.format(fechaHora)
            return objFormatoFecha.parse(fechaConFormato)!!.time
        }


    val geofencesDate: String
        get() = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).getString("geofencesDate", "")!!

    fun setGeofencesDate(mDate: String?) {
        val editor = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).edit()
        // A null argument removes the key, and geofencesDate then reads back as the empty string.
        editor.putString("geofencesDate", mDate)
        editor.apply()
    }

    /**
     * True only when Wi-Fi network info exists and reports CONNECTED. A Wi-Fi link that is still
     * connecting, a mobile-only connection, or a missing Wi-Fi interface all give false.
     */
    val statusWifi: Boolean
        get() {

            var connected = false
            val conMan = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            //wifi
            val wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            if (wifi != null && wifi.state == NetworkInfo.State.CONNECTED) {
                connected = true
            }
            return connected
        }

    /**
     * Coordinates stored as text and empty until first set; latitudeHB and longitudeHB are stored
     * as floats with 0 as the default instead.
     */
    var longitude: String
        get() = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).getString("longitude", "")!!
        set(longitude) {
            val editor = mContext.getSharedPreferences(mContext.resources.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).edit()
            editor.putString("longitude", longitude)
            editor.apply()
        }

    var latitude: String
        get() = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).getString("latitude", "")!!
        set(latitude) {
            val editor = mContext.getSharedPreferences(mContext.resources.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).edit()
            editor.putString("latitude", latitude)
            editor.apply()
        }

    val deviceToken: String?
        get() = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).getString(mContext.getString(R.string.deviceToken), "")


    fun setDeviceToken(deviceToken: String?) {
        val editor = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).edit()
        editor.putString(mContext.getString(R.string.deviceToken), deviceToken)
        editor.apply()
    }

    /**
     * Reads 0 when never set.
     */
    var badgeIcon: Int
        get() = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).getInt("badge", 0)
        set(badge) {
            val editor = mContext.getSharedPreferences(mContext.resources.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).edit()
            editor.putInt("badge", badge)
            editor.apply()
        }

    var password: String
        get() = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).getString(mContext.getString(R.string.saved_password), "")!!
        set(password) {
            val editor = mContext.getSharedPreferences(mContext.resources.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).edit()
            editor.putString(mContext.getString(R.string.saved_password), password)
            editor.apply()
        }

    var email: String
        get() = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).getString(mContext.getString(R.string.saved_user), "")!!
        set(email) {
            val editor = mContext.getSharedPreferences(mContext.resources.getString(R.string.app_file_settings_name),
                    Context.MODE_PRIVATE).edit()
            editor.putString(mContext.getString(R.string.saved_user), email)
            editor.apply()
        }

    var latitudeHB: Float
        get() = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).getFloat("latitudeHB", 0f)
        set(latitude) {
            val editor = mContext.getSharedPreferences(mContext.resources.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).edit()
            editor.putFloat("latitudeHB", latitude)
            editor.apply()
        }

    var longitudeHB: Float
        get() = mContext.getSharedPreferences(mContext.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).getFloat("longitudeHB", 0f)
        set(longitude) {
            val editor = mContext.getSharedPreferences(mContext.resources.getString(R.string.app_file_settings_name), Context.MODE_PRIVATE).edit()
            editor.putFloat("longitudeHB", longitude)
            editor.apply()
        }

    companion object {

        val uuid = "B9407F30-F5F8-466E-AFF9-25556B57FE6D"
        /**
         * Null until setInstance runs, so readers must check it or call setInstance first.
         */
        var mSettings: SettingsUtil? = null

        /**
         * Singleton.
         * @param mContext context
         */

        fun setInstance(mContext: Context) {
            // Only the first call creates the instance; later calls with another context are
            // ignored, so the first context serves all preference access.
            if (mSettings == null)
                mSettings = SettingsUtil(mContext)
        }

    }
}
