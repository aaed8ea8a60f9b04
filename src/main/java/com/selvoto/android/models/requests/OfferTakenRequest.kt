/*
 * Extends the viewed-offer request with a lateinit code string.
 */
package com.selvoto.android.models.requests

class OfferTakenRequest : OfferViewedRequest() {
    lateinit var code: String
}
