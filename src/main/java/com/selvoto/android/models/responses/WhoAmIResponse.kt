/*
 * Who-am-i reply: idPoi starting at 0, plus nullable type, name, notify, message and logo URL.
 */
package com.selvoto.android.models.responses

class WhoAmIResponse {
    var idPoi: Int = 0
    var type: String? = null
    var name: String? = null
    var notify: Boolean? = null
    var message: String? = null
    var logoURL: String? = null
}
