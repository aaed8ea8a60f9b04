/*
 * Search request body pairing a nullable search model with a nullable search context.
 */
package com.selvoto.android.models.requests

import com.selvoto.android.models.OfferSearchContextModel
import com.selvoto.android.models.OfferSearchModel

class OfferSearchRequest {
    var search: OfferSearchModel? = null
    var context: OfferSearchContextModel? = null

    /**
     * Builds a debug string from each field's own toString output; a null field prints as "null".
     */
    override fun toString(): String {
        return "OfferSearchRequest{" +
                "search=" + search +
                ", context=" + context +
                '}'
    }
}
