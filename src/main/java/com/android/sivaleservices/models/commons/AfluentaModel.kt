/*
 * Serializable holder of a nullable email and resource URI.
 */
package com.android.sivaleservices.models.commons

import java.io.Serializable

class AfluentaModel : Serializable {

    var email: String? = null
    var resource_uri: String? = null
}
