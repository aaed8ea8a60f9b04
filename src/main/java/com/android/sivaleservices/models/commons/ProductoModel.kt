/*
 * Serializable product model, so it can be written along with an assistance entry that holds it;
 * numbers default to zero and text to null.
 */
package com.android.sivaleservices.models.commons

import java.io.Serializable

class ProductoModel : Serializable {

    var id: Int = 0
    var nombre: String? = null
    var status: Int = 0
    var descripcion: String? = null
    var logo: String? = null
    var posicion: Int = 0
    var mascota: String? = null
    var tipo_accion_boton: Int = 0
    var texto_accion_boton: String? = null
    var accion_boton: String? = null
    /**
     * A nullable Boolean, so null means the flag was never set, which is distinct from false.
     */
    var boton_accion_is_active: Boolean? = null
    var resource_uri: String? = null
    var tipo_accion_boton_inactivo: Int = 0
    var texto_accion_boton_inactivo: String? = null
    var descripcion_inactive: String? = null
    var accion_boton_inactivo: String? = null
}
