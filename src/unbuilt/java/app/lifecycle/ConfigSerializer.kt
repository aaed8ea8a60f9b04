/*
 * Encodes and decodes a ConfigEntry as a two-element structure, with an int at index 0 and a
 * string at index 1. Decoding reads elements in whatever order the decoder reports them. It
 * records which elements arrived in a bit mask, which is passed to the ConfigEntry constructor.
 */
package app.lifecycle

import core.TaskState
import descriptors.Descriptor
import encoding.Encoder
import serialization.ClassDescriptor
import serialization.ClassSerializer
import serialization.IntCodec
import serialization.StringCodec
import serializers.Codec
import serializers.UnknownIndexException
import app.strings.StringDecoder

public object ConfigSerializer : ClassSerializer<ConfigEntry> {
    /**
     * The order of elements here fixes the indexes that serialize, deserialize and
     * childSerializers all rely on.
     */
    override val descriptor: Descriptor = ClassDescriptor(StringDecoder.decode("QJQt"), this, 2).also {
        it.addElement(StringDecoder.decode("QJQK"), false)
        it.addElement(StringDecoder.decode("QJQ2"), false)
    }

    override fun serialize(encoder: Encoder, value: ConfigEntry) {
        val descriptor = this.descriptor
        encoder.beginStructure(descriptor).run {
            encodeElement(descriptor, 0)
            encodeInt(value.number)
            encodeStringElement(descriptor, 1, value.text)
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: TaskState): ConfigEntry {
        val descriptor = this.descriptor
        decoder.beginStructure(descriptor).run {
            // Bit 1 marks the int as read and bit 2 the string. If both arrive the mask is 3; if
            // only the int arrives it is 1 and the string stays null.
            var flags = 0
            var index = 0
            var value: String? = null
            var reading = true
            while (reading) {
                // A result of -1 ends the loop; any index other than 0 or 1 throws
                // UnknownIndexException.
                when (val element = decodeElementIndex(this@ConfigSerializer.descriptor)) {
                    -1 -> reading = false
                    0 -> {
                        index = decodeIntElement(this@ConfigSerializer.descriptor, 0)
                        flags = flags or 1
                    }

                    1 -> {
                        value = decodeStringElement(this@ConfigSerializer.descriptor, 1)
                        flags = flags or 2
                    }

                    else -> throw UnknownIndexException(element)
                }
            }
            endStructure(this@ConfigSerializer.descriptor)
            return ConfigEntry(flags, index, value)
        }
    }

    override fun childSerializers(): Array<Codec<*>> = arrayOf(IntCodec.instance, StringCodec.instance)
}
