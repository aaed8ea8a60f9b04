/*
 * SOAP body wrapper around an optional notifications request, serialized and parsed by Simple XML.
 */
package com.android.sivaleservices.models.body

import com.android.sivaleservices.models.requests.NotificacionesRequest
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soapenv:Body", strict = false)
class NotificacionesBody {

    /**
     * A missing element on parse is not an error, and the field stays null.
     */
    @get:Element(name = "app:notificacionesRequest", required = false)
    @set:Element(name = "app:notificacionesRequest", required = false)
    var notificacionesRequest: NotificacionesRequest? = null
}
