/*
 * Reply to taking an offer, giving the take code and its type.
 */
package com.selvoto.android.models.responses

import com.selvoto.android.models.TakeCodeTypeModel

class OfferTakenResponse {
    lateinit var takeCode: String
    lateinit var takeCodeType: TakeCodeTypeModel
}
