/*
 * Maps app:editarUsuarioRequest, which holds five optional string children: identificador, correo,
 * autentificacion, autentificacionNueva and entidadFederativa. Any field that is null is simply
 * left out, so a request can carry only the values that are set.
 */
package com.selvoto.services.models.requests

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "app:editarUsuarioRequest", strict = false)
class EditarUsuarioRequest {

    @get:Element(name = "identificador", required = false)
    @set:Element(name = "identificador", required = false)
    var identificador: String? = null

    @get:Element(name = "correo", required = false)
    @set:Element(name = "correo", required = false)
    var correo: String? = null

    @get:Element(name = "autentificacion", required = false)
    @set:Element(name = "autentificacion", required = false)
    var autentificacion: String? = null

    /**
     * This is a separate element from autentificacion, so both can appear in the same request.
     */
    @get:Element(name = "autentificacionNueva", required = false)
    @set:Element(name = "autentificacionNueva", required = false)
    var autentificacionNueva: String? = null

    @get:Element(name = "entidadFederativa", required = false)
    @set:Element(name = "entidadFederativa", required = false)
    var entidadFederativa: String? = null

}
