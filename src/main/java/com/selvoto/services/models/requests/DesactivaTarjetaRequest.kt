/*
 * Maps the aplicarEstadoRequest element, which carries perfil, idUsuarioSolicitante, origen,
 * tarjeta, iut and estado as six optional string children. Any field left null is omitted when the
 * element is written.
 */
package com.selvoto.services.models.requests

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * The root name carries the tar prefix, not the app prefix used by the other requests here. Any
 * enclosing document must therefore declare tar for the element name to resolve.
 */
@Root(name = "tar:aplicarEstadoRequest", strict = false)
class DesactivaTarjetaRequest {

    @get:Element(name = "perfil", required = false)
    @set:Element(name = "perfil", required = false)
    var perfil: String? = null

    @get:Element(name = "idUsuarioSolicitante", required = false)
    @set:Element(name = "idUsuarioSolicitante", required = false)
    var idUsuarioSolicitante: String? = null

    @get:Element(name = "origen", required = false)
    @set:Element(name = "origen", required = false)
    var origen: String? = null

    @get:Element(name = "tarjeta", required = false)
    @set:Element(name = "tarjeta", required = false)
    var tarjeta: String? = null

    @get:Element(name = "iut", required = false)
    @set:Element(name = "iut", required = false)
    var iut: String? = null

    @get:Element(name = "estado", required = false)
    @set:Element(name = "estado", required = false)
    var estado: String? = null

}
