/*
 * Holds an error as a numeric code plus message and cause text, defaulting to zero and empty.
 */
package com.selvoto.android.models

class ApiErrorModel {
    var code: Int = 0
    var message: String = ""
    var cause: String = ""
}
