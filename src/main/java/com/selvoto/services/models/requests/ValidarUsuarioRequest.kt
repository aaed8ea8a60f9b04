/*
 * Carries the same twelve optional text fields as the registration request, with the same element
 * name for each. Only the root, app:validarUsuarioRequest, differs. Every property is nullable and
 * not required, so callers fill in just the fields they need.
 */
package com.selvoto.services.models.requests

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * The app: prefix is written literally into the root name. With strict = false, reading tolerates
 * extra children, while writing emits only the properties that are not null.
 */
@Root(name = "app:validarUsuarioRequest", strict = false)
class ValidarUsuarioRequest {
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

    /**
     * fechaNacimiento is sent as a plain string with no date format enforced here, so the caller
     * must supply text in the form the receiving side expects.
     */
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
