/*
 * ContextModel request body with offer id, position, page and a date kept as text.
 */
package com.selvoto.android.models.requests

import com.selvoto.android.models.ContextModel

class OffersShowRequest : ContextModel() {
    var idOffer: Int = 0
    var position: Int = 0
    var page: Int = 0
    var date: String? = null
}
