/*
 * Body of the login reply; Simple XML fills loginResponse from the like-named child, skips other
 * elements under strict = false, and leaves the property null when the child is absent.
 */
package com.selvoto.services.models.responses

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "Body", strict = false)
class LoginBodyResponse {
    @get:Element(name = "loginResponse", required = false)
    @set:Element(name = "loginResponse", required = false)
    @Namespace(prefix = "xmlns", reference = "http://mx.com.selvoto.ws/exposition/servicios/appsivale")
    var loginResponse: LoginResponse? = null
}
