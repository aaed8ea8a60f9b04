/*
 * soapenv:Body carrying a LoginRequest as app:loginRequest. The element is optional and is omitted
 * while loginRequest is null.
 */
package com.selvoto.services.models.body

import com.selvoto.services.models.requests.LoginRequest
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soapenv:Body", strict = false)
class LoginBody {

    @get:Element(name = "app:loginRequest", required = false)
    @set:Element(name = "app:loginRequest", required = false)
    var loginRequest: LoginRequest? = null
}
