/*
 * Holds two integer totals, sumMine and sumAllUsers, both starting at zero.
 */
package com.selvoto.android.models

class OfferTakenSumModel {
    var sumMine: Int = 0
    var sumAllUsers: Int = 0
}
