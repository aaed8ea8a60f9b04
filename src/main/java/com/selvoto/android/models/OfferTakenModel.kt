/*
 * Holds two integer counts, mine and allUsers, both starting at zero.
 */
package com.selvoto.android.models

class OfferTakenModel {
    var mine: Int = 0
    var allUsers: Int = 0
}
