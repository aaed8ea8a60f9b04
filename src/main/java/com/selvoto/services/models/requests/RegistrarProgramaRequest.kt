/*
 * Maps idUsuario and idPrograma as optional child elements. Unlike the other requests here, this
 * class has no @Root annotation, so the class itself declares no element name or strict setting.
 */
package com.selvoto.services.models.requests

import org.simpleframework.xml.Element

class RegistrarProgramaRequest {

    @get:Element(name = "idUsuario", required = false)
    @set:Element(name = "idUsuario", required = false)
    var idUsuario: String? = null

    @get:Element(name = "idPrograma", required = false)
    @set:Element(name = "idPrograma", required = false)
    var idPrograma: String? = null

}
