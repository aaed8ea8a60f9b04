/*
 * Holds offer categories with sum and count totals, which both default to 0.
 */
package com.selvoto.android.models

class OfferCountModel {
    lateinit var categories: List<CategoryModel>
    var sum: Int = 0
    var count: Int = 0
}
