/*
 * Value holder describing a device by name, locale, region, a ProcessInfo and a list of entries,
 * compared field by field.
 */
package app.lifecycle

import android.os.Build
import hashing.HashMixer
import app.strings.StringDecoder

public class DeviceReport(
    public val name: String,
    public val locale: String,
    public val region: String,
    public val session: ProcessInfo,
    public val entries: ArrayList<*>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceReport) return false
        // Entries are compared by list equality, so two lists match when they hold the same
        // elements in the same order.
        return name == other.name && locale == other.locale && region == other.region &&
            session == other.session && entries == other.entries
    }

    // The device manufacturer takes part in the hash and the text form.
    override fun hashCode(): Int {
        // Each string is folded in through HashMixer.mix with 31, starting from the name's hash
        // times 31. Session and entries are then added in the same multiply-and-add style.
        val mixed = HashMixer.mix(
            HashMixer.mix(HashMixer.mix(name.hashCode() * 31, 31, locale), 31, region),
            31,
            Build.MANUFACTURER
        )
        val i = (session.hashCode() + mixed) * 31
        return entries.hashCode() + i
    }

    override fun toString(): String {
        // The manufacturer appears in the text form but is not compared by equals.
        return StringBuilder(StringDecoder.decode("QJQx")).append(name).append(StringDecoder.decode("QJQp")).append(locale)
            .append(StringDecoder.decode("QJQi")).append(region).append(StringDecoder.decode("QJQh")).append(Build.MANUFACTURER)
            .append(StringDecoder.decode("QJQT")).append(session).append(StringDecoder.decode("QJQq")).append(entries)
            .append(')').toString()
    }
}
