/*
 * Open ContextModel request body adding a nullable date; OfferTakenRequest extends it.
 */
package com.selvoto.android.models.requests

import com.selvoto.android.models.ContextModel

import java.util.Date

open class OfferViewedRequest : ContextModel() {
    var date: Date? = null
}
