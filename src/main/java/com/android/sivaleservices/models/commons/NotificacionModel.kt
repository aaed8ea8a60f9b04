/*
 * Simple XML fills one notification from its child elements, and every field is an optional
 * string. A missing element just leaves that field null, and unknown children are skipped because
 * strict is false.
 */
package com.android.sivaleservices.models.commons

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "notificacion", strict = false)
class NotificacionModel {

    @get:Element(name = "identificador", required = false)
    @set:Element(name = "identificador", required = false)
    var identificador: String ?= null

    @get:Element(name = "nombre", required = false)
    @set:Element(name = "nombre", required = false)
    var nombre: String ?= null

    /**
     * tipo is text, not a number, so comparisons against it must be string comparisons.
     */
    @get:Element(name = "tipo", required = false)
    @set:Element(name = "tipo", required = false)
    var tipo: String ?= null

    @get:Element(name = "descripcion", required = false)
    @set:Element(name = "descripcion", required = false)
    var descripcion: String ?= null

    /**
     * Dates arrive as raw strings, and no format is parsed or checked here.
     */
    @get:Element(name = "dateBegin", required = false)
    @set:Element(name = "dateBegin", required = false)
    var dateBegin: String ?= null

    @get:Element(name = "dateEnd", required = false)
    @set:Element(name = "dateEnd", required = false)
    var dateEnd: String ?= null

    @get:Element(name = "fileImg", required = false)
    @set:Element(name = "fileImg", required = false)
    var fileImg: String ?= null
}
