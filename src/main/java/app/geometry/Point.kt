/*
 * Holds a pair of double coordinates with value equality on both, a hash code matching that
 * equality, and a text form built from StringDecoder pieces around x and y.
 */
package app.geometry

import app.strings.StringDecoder

class Point(
    val x: Double,
    val y: Double,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Point
        return x == other.x && y == other.y
    }

    override fun hashCode(): Int {
        var result = x.hashCode()
        // Combines the two hashes as 31 * hash(x) + hash(y), wrapping on Int overflow.
        result = 31 * result + y.hashCode()
        return result
    }

    override fun toString(): String {
        return "${StringDecoder.decode("Qmv")}$x${StringDecoder.decode("QmO")}$y${StringDecoder.decode("Qm6")}"
    }
}
