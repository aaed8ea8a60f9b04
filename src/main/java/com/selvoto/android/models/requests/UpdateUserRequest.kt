/*
 * User update body with birthday text, a state id and gender.
 */
package com.selvoto.android.models.requests

class UpdateUserRequest {
    var birthday: String? = null
    var idState: Int = 0
    var gender: String? = null
}
