/*
 * Holds one integer status id, which is zero until assigned.
 */
package com.selvoto.android.models

class OfferStatusModel {
    var idoOfferStatus: Int = 0
}
