/*
 * Holds an instant as whole seconds plus a nanosecond part, validated on construction. It compares
 * and hashes by those two fields and writes them to a parcel for TimestampCreator to read back. A
 * Date is first split into seconds and nanos by timestampOf, then passed through the validating
 * constructor.
 */
package app.timestamp

import android.os.Parcel
import android.os.Parcelable

import app.strings.StringDecoder

import java.util.Date

import kotlin.reflect.KProperty1

class TimestampHolder : Comparable<TimestampHolder>, Parcelable {
    /**
     * number of seconds within valid range
     */
    val seconds: Long

    /**
     * number of nanoseconds within valid range
     */
    val nanos: Int

    /**
     * Creates a new timestamp from the given Date.
     */
    constructor(date: Date) : this(timestampOf(date))

    /**
     * The Pair holds seconds first, so its elements are swapped to fit the nanos-first
     * constructor.
     */
    private constructor(time: Pair<Long, Int>) : this(time.second, time.first)

    constructor(nanoseconds: Int, seconds: Long) {
        ExecutorRegistrar.validate(nanoseconds, seconds)

        this.seconds = seconds
        this.nanos = nanoseconds
    }

    /**
     * Compares seconds first and looks at nanos only on a tie, so (5 s, 999,999,999 ns) sorts
     * before (6 s, 0 ns).
     */
    fun compareFields(other: TimestampHolder): Int {
        val fields: Array<KProperty1<TimestampHolder, Comparable<*>?>>
        fields = arrayOf(TimestampHolder::seconds, TimestampHolder::nanos)
        for (l in fields) {
            val r: Int
            val a = l.get(this) as Comparable<Any?>?
            val b = l.get(other) as Comparable<Any?>?
            r = when {
                a === b    -> 0
                a === null -> -1
                b === null -> 1
                else       -> a.compareTo(b)
            }
            if (r != 0) return r
        }
        return 0
    }

    override fun compareTo(other: TimestampHolder): Int {
        return compareFields(other)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return other === this || (
            other is TimestampHolder
                && compareFields(other) == 0
            )
    }

    override fun hashCode(): Int {
        // 1369 is 37 times 37. Adding the high 32 bits of seconds to the low ones lets bits above
        // 31 reach the hash.
        var result = seconds.toInt() * 1369 + (seconds shr 32).toInt()
        result = 37 * result + nanos
        return result
    }

    override fun toString(): String {
        return StringDecoder.decrypt("vOnU") + seconds + StringDecoder.decrypt("vOnf") + nanos + ')'
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // The write order, long then int, must match the read order in TimestampCreator.
        parcel.writeLong(seconds)
        parcel.writeInt(nanos)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimestampHolder> = TimestampCreator()
        private fun timestampOf(date: Date): Pair<Long, Int> {
            val secondsSinceEpoch = date.time / 1000
            // Kotlin's % keeps the dividend's sign. For -1500 ms this gives -1 s and -500,000,000
            // ns, which the branch below turns into -2 s and 500,000,000 ns.
            val fractionalSeconds = (date.time % 1000 * 1000000).toInt()
            // Normalize the seconds and nanos values.
            return if (fractionalSeconds < 0) {
                Pair((secondsSinceEpoch - 1),(fractionalSeconds + 1000000000))
            } else {
                Pair(secondsSinceEpoch, fractionalSeconds)
            }
        }
    }
}
