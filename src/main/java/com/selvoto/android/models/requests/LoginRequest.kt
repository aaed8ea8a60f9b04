/*
 * Login request body; each lateinit field must be assigned before use.
 */
package com.selvoto.android.models.requests

class LoginRequest {
    lateinit var userAgent: String
    lateinit var email: String
    lateinit var password: String
    lateinit var externalIdUser: String
}
