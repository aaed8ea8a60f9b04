/*
 * Signup reply holding a nullable token and customer, both private to this class.
 */
package com.selvoto.android.models.responses

import com.selvoto.android.models.CustomerModel

class SignupResponse {
    private var token: String? = null
    private var customer: CustomerModel? = null
}
