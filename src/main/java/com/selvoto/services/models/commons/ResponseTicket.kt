/*
 * Holds the ticket, inicio and termino strings of a responseTicket XML element. All three stay as
 * raw text, each is null when its element is missing, and strict = false lets unlisted elements
 * pass unread.
 */
package com.selvoto.services.models.commons

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "responseTicket", strict = false)
class ResponseTicket{
    @get:Element(name = "ticket", required = false)
    @set:Element(name = "ticket", required = false)
    var ticket: String? = null

    @get:Element(name = "inicio", required = false)
    @set:Element(name = "inicio", required = false)
    var inicio: String? = null

    @get:Element(name = "termino", required = false)
    @set:Element(name = "termino", required = false)
    var termino: String? = null
}
