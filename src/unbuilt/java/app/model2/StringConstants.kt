/*
 * Holds one label, mapped from a decoded string when the object first initializes.
 */
package app.model2

import app.strings.StringDecoder
import u2.TextMapper

object StringConstants {
    @JvmField
    val label: String = TextMapper.map(StringDecoder.decode("v6lt"))
}
