/*
 * Wraps one optional idUsuario string as the cms:notificacionesRequest element for Simple XML
 * serialization.
 */
package com.android.sivaleservices.models.requests

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "cms:notificacionesRequest", strict = false)
class NotificacionesRequest {

    @set:Element(name = "idUsuario", required = false)
    @get:Element(name = "idUsuario", required = false)
    var idUsuario: String? = null

}
