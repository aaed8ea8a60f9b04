/*
 * Request body carrying a single nullable idOnCloud string.
 */
package com.selvoto.android.models.requests

class SuccessNotificationRequest {
    var idOnCloud: String? = null
}
