/*
 * Token-validation reply with an integer status starting at 1 and a token field.
 */
package com.selvoto.android.models.responses

class ValidateTokenResponse {

    var status: Int = 1
    var token: String = ""

}
