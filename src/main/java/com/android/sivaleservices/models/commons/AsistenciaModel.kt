/*
 * Mutable model of one assistance entry whose numeric fields default to zero and whose text fields
 * default to null until set.
 */
package com.android.sivaleservices.models.commons

import java.io.Serializable

/**
 * Serializable, like the ProductoModel it holds, so an open assistance dialog keeps it.
 */
class AsistenciaModel : Serializable {

    var id: Int = 0
    var nombre: String? = null
    var status: Int = 0
    var descripcion: String? = null
    var imagen: String? = null
    var posicion: Int = 0
    var icono: String? = null
    var tipo_contenido: Int = 0
    var video_ruta: String? = null
    var tipo_accion_boton: Int = 0
    var texto_accion_boton: String? = null
    var accion_boton: String? = null
    var producto: ProductoModel? = null
    var resource_uri: String? = null
    /**
     * Inactive counterparts of the button type, text and action fields, plus their own
     * description.
     */
    var tipo_accion_boton_inactivo: Int = 0
    var texto_accion_boton_inactivo: String? = null
    var descripcion_inactiva: String? = null
    var accion_boton_inactivo: String? = null
}
