/*
 * Maps a usuario XML element onto a user profile: identity, contact, name, birth and region
 * details, consent flags, platform and activation state. Every field is a nullable string, so
 * values such as fechaNacimiento or recibirPromociones arrive as raw text that callers must
 * interpret. The servicios list is read through ElementList into Servicio objects and stays null,
 * not empty, when its element is missing. strict = false lets unlisted elements be skipped.
 */
package com.selvoto.services.models.commons

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "usuario", strict = false)
class Usuario {
    @get:Element(name = "identificador", required = false)
    @set:Element(name = "identificador", required = false)
    var identificador: String? = null

    @get:Element(name = "correo", required = false)
    @set:Element(name = "correo", required = false)
    var correo: String? = null

    @get:Element(name = "autentificacion", required = false)
    @set:Element(name = "autentificacion", required = false)
    var autentificacion: String? = null

    @get:Element(name = "autentificacionEstatus", required = false)
    @set:Element(name = "autentificacionEstatus", required = false)
    var autentificacionEstatus: String? = null

    @get:Element(name = "nombre", required = false)
    @set:Element(name = "nombre", required = false)
    var nombre: String? = null

    @get:Element(name = "apellidoPaterno", required = false)
    @set:Element(name = "apellidoPaterno", required = false)
    var apellidoPaterno: String? = null

    @get:Element(name = "apellidoMaterno", required = false)
    @set:Element(name = "apellidoMaterno", required = false)
    var apellidoMaterno: String? = null

    @get:Element(name = "genero", required = false)
    @set:Element(name = "genero", required = false)
    var genero: String? = null

    @get:Element(name = "fechaNacimiento", required = false)
    @set:Element(name = "fechaNacimiento", required = false)
    var fechaNacimiento: String? = null

    @get:Element(name = "entidadFederativa", required = false)
    @set:Element(name = "entidadFederativa", required = false)
    var entidadFederativa: String? = null

    @get:Element(name = "recibirInformacion", required = false)
    @set:Element(name = "recibirInformacion", required = false)
    var recibirInformacion: String? = null

    @get:Element(name = "recibirPromociones", required = false)
    @set:Element(name = "recibirPromociones", required = false)
    var recibirPromociones: String? = null

    @get:Element(name = "telefono", required = false)
    @set:Element(name = "telefono", required = false)
    var telefono: String? = null

    @get:Element(name = "sistemaOperativo", required = false)
    @set:Element(name = "sistemaOperativo", required = false)
    var sistemaOperativo: String? = null

    /**
     * activado is a string, not a Boolean, so any on/off check depends on the exact text the
     * service sends.
     */
    @get:Element(name = "activado", required = false)
    @set:Element(name = "activado", required = false)
    var activado: String? = null


    /**
     * Without inline = true, the list is read from a servicios wrapper element whose child entries
     * each become a Servicio through that class's own mapping.
     */
    @get:ElementList(name = "servicios", required = false)
    @set:ElementList(name = "servicios", required = false)
    var servicios: MutableList<Servicio>? = null


}
