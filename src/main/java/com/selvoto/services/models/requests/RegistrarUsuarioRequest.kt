/*
 * Holds a user-registration request that the Simple XML library writes as one
 * app:registrarUsuarioRequest element, with one child element per property. Each property is a
 * nullable String that starts as null and is marked required = false. A caller sets only the
 * fields it has, and unset fields are left out of the output instead of failing serialization.
 */
package com.selvoto.services.models.requests

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * With strict = false, reading ignores child elements that have no matching property. The app:
 * prefix is part of the literal root name and is not bound anywhere in this class.
 */
@Root(name = "app:registrarUsuarioRequest", strict = false)
class RegistrarUsuarioRequest {
    /**
     * Each property carries the same element name on its getter and its setter, so the library
     * maps it for both writing and reading. Rename both together.
     */
    @set:Element(name = "correo", required = false)
    @get:Element(name = "correo", required = false)
    var correo: String? = null

    @set:Element(name = "autentificacion", required = false)
    @get:Element(name = "autentificacion", required = false)
    var autentificacion: String? = null


    @set:Element(name = "nombre", required = false)
    @get:Element(name = "nombre", required = false)
    var nombre: String? = null

    @set:Element(name = "apellidoPaterno", required = false)
    @get:Element(name = "apellidoPaterno", required = false)
    var apellidoPaterno: String? = null

    @set:Element(name = "apellidoMaterno", required = false)
    @get:Element(name = "apellidoMaterno", required = false)
    var apellidoMaterno: String? = null

    @set:Element(name = "genero", required = false)
    @get:Element(name = "genero", required = false)
    var genero: String? = null

    @set:Element(name = "fechaNacimiento", required = false)
    @get:Element(name = "fechaNacimiento", required = false)
    var fechaNacimiento: String? = null

    @set:Element(name = "entidadFederativa", required = false)
    @get:Element(name = "entidadFederativa", required = false)
    var entidadFederativa: String? = null

    @set:Element(name = "recibirInformacion", required = false)
    @get:Element(name = "recibirInformacion", required = false)
    var recibirInformacion: String? = null

    @set:Element(name = "recibirPromociones", required = false)
    @get:Element(name = "recibirPromociones", required = false)
    var recibirPromociones: String? = null

    @set:Element(name = "telefono", required = false)
    @get:Element(name = "telefono", required = false)
    var telefono: String? = null

    @set:Element(name = "sistemaOperativo", required = false)
    @get:Element(name = "sistemaOperativo", required = false)
    var sistemaOperativo: String? = null
}
