/*
 * Reads a responseError XML element into optional codigo and mensaje strings; because strict is
 * false, extra child elements are ignored rather than failing the parse.
 */
package com.selvoto.services.models.commons

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "responseError", strict = false)
class ResponseError {

    @get:Element(name = "codigo", required = false)
    @set:Element(name = "codigo", required = false)
    var codigo: String? = null
    @get:Element(name = "mensaje", required = false)
    @set:Element(name = "mensaje", required = false)
    var mensaje: String? = null
}
