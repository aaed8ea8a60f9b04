/*
 * Holds one promotion as a mutable bean; implementing Serializable lets an instance be written
 * with Java serialization, which throws at runtime if producto is non-null and ProductoModel is
 * not serializable.
 */
package com.android.sivaleservices.models.commons

import java.io.Serializable

class PromocionModel : Serializable {
    /**
     * Numbers default to 0 and texts to null, so a value the source never sets cannot be told
     * apart from a real zero or an empty field.
     */
    var id: Int = 0
    var resource_uri: String? = null
    var nombre: String? = null
    var accion_boton: String? = null
    var accion_boton_inactivo: String? = null
    var imagen_fondo: String? = null
    var icono: String? = null
    var posicion: Int = 0
    var sombreado: Int = 0
    var template: Int = 0
    var texto_1: String? = null
    var texto_1_insactivo: String? = null
    var texto_2: String? = null
    var texto_2_inactivo: String? = null
    var texto_3: String? = null
    var texto_3_inactivo: String? = null
    var texto_accion_boton: String? = null
    var texto_accion_boton_inactivo: String? = null
    var texto_negocio: String? = null
    var tipo_accion_boton: Int = 0
    var tipo_accion_boton_inactivo: Int = 0
    var tipo_imagen_template_3: Int = 0
    var tyc_description: String? = null
    var tyc_title: String? = null
    var status: Int = 0
    var producto: ProductoModel? = null
}
