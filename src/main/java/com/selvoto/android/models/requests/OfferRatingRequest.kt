/*
 * ContextModel request body with an offer id, an Int score and a lateinit date.
 */
package com.selvoto.android.models.requests

import com.selvoto.android.models.ContextModel

import java.util.Date

class OfferRatingRequest : ContextModel() {
    var idOffer: Long = 0
    var score: Int = 0
    lateinit var date: Date
}
