/*
 * Holds one integer offer type id, which is zero until assigned.
 */
package com.selvoto.android.models

class OfferTypeModel {
    var idOfferType: Int = 0
}
