/*
 * Category search body combining a search context and a category search model, both lateinit, so
 * assign them before reading.
 */
package com.selvoto.android.models.requests

import com.selvoto.android.models.OfferSearchByCategoryModel
import com.selvoto.android.models.OfferSearchContextModel

class OfferSearchByCategoryRequest {
    lateinit var context: OfferSearchContextModel
    lateinit var search: OfferSearchByCategoryModel
}
