/*
 * ContextModel request body adding an Int favorite value and a lateinit date.
 */
package com.selvoto.android.models.requests

import com.selvoto.android.models.ContextModel

import java.util.Date

class OfferFavoritesRequest : ContextModel() {
    var favorite: Int = 0
    lateinit var date: Date
}
