/*
 * Immutable record pairing a key with a Long timestamp and an untyped metadata map; as a data
 * class, two entries with equal fields are equal.
 */
package app.keyvalue

data class KeyValueEntry(
    val key: String,
    val timestamp: Long,
    val metadata: Map<*, *>
)
