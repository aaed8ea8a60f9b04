/*
 * Login reply with registration key, token, customer and status, all lateinit and unreadable until
 * set.
 */
package com.selvoto.android.models.responses

import com.selvoto.android.models.CustomerModel

class LoginResponse {
    lateinit var registrationKey: String
    lateinit var token: String
    lateinit var customer: CustomerModel
    lateinit var status: String

}
