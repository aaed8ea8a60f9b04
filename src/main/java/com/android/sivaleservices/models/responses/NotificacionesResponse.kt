/*
 * Inner cms response for notifications, nested under NotificacionesBodyResponse: a notificaciones
 * list plus optional responseError and responseTicket. strict = false ignores unexpected elements.
 */
package com.android.sivaleservices.models.responses

import com.android.sivaleservices.models.commons.NotificacionModel
import com.selvoto.services.models.commons.ResponseError
import com.selvoto.services.models.commons.ResponseTicket
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Namespace(prefix = "xmlns", reference = "http://services.example/exposition/servicios/app/cms")
@Root(name = "notificacionesResponse", strict = false)
class NotificacionesResponse {

    /**
     * Read as a notificaciones wrapper element holding one NotificacionModel per child.
     */
    @set:ElementList(required = false,  name = "notificaciones")
    @get:ElementList(required = false,  name = "notificaciones")
    var notificaciones: List<NotificacionModel>? = null

    /**
     * The getter and setter carry the same annotation, so Simple XML pairs them as one property;
     * the names must stay identical.
     */
    @set:Element(name = "responseError", required = false)
    @get:Element(name = "responseError", required = false)
    var responseError: ResponseError? = null

    @set:Element(name = "responseTicket", required = false)
    @get:Element(name = "responseTicket", required = false)
    var responseTicket: ResponseTicket? = null

}
