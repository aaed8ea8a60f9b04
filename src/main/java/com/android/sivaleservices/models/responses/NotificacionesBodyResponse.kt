/*
 * Maps the SOAP Body of the notificaciones reply; its notificacionesResponse child is read into
 * NotificacionesResponse under the cms namespace, or stays null when absent.
 */
package com.android.sivaleservices.models.responses

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
class NotificacionesBodyResponse {

    @set:Element(name = "notificacionesResponse", required = false)
    @get:Element(name = "notificacionesResponse", required = false)
    @Namespace(prefix = "xmlns", reference = "http://services.example/exposition/servicios/app/cms")
    var notificacionesResponse: NotificacionesResponse? = null
}
