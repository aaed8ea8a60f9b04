/*
 * Groups an integer sum with a list of categories, and both are private to the class.
 */
package com.selvoto.android.models

class OfferSumModel {
    private var sum: Int = 0
    private lateinit var categories: List<CategoryModel>
}
