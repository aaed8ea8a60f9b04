/*
 * Holds one shared tag string, built once on first access.
 */
package app.constants

import app.strings.StringDecoder
import tags.TagFactory

public object LogTag {
    public val TAG: String = TagFactory.create(StringDecoder.decode("QUD"))
}
