/*
 * Reply carrying one flag, showIt, which starts as false.
 */
package com.selvoto.android.models.responses

class ShowConfirmationResponse {
    var showIt: Boolean = false
}
