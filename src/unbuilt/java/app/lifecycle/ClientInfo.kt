/*
 * Value holder that pairs a label with a DeviceReport; equality uses only those two fields.
 */
package app.lifecycle

import android.os.Build
import hashing.HashMixer
import app.strings.StringDecoder

public class ClientInfo(public val label: String, public val report: DeviceReport) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClientInfo) return false
        return label == other.label && report == other.report
    }

    // Device model, OS release and environment are fixed values folded into the hash.
    override fun hashCode(): Int {
        // Build and environment values are the same for every instance in a process, so two equal
        // objects still get equal hashes even though equals ignores those values.
        val i = label.hashCode() * 31
        val mixed = HashMixer.mix(((Build.MODEL.hashCode() + i) * 31 + 48517562) * 31, 31, Build.VERSION.RELEASE)
        val i1 = (EnvironmentKind.CURRENT.hashCode() + mixed) * 31
        return report.hashCode() + i1
    }

    override fun toString(): String {
        // The text form also shows model, OS release and environment, none of which equals
        // compares.
        return StringBuilder(StringDecoder.decode("QJv4")).append(label).append(StringDecoder.decode("QJvQ")).append(Build.MODEL)
            .append(StringDecoder.decode("QJvv")).append(Build.VERSION.RELEASE).append(StringDecoder.decode("QJvO"))
            .append(EnvironmentKind.CURRENT).append(StringDecoder.decode("QJv6")).append(report).append(')').toString()
    }
}
