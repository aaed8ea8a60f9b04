/*
 * Carries a category search: page and row counts, a state, the search text, the filter categories
 * and a list of offer ids.
 */
package com.selvoto.android.models

class OfferSearchByCategoryModel {
  var page: Int = 0
  /**
   * Reading this or any other lateinit property before it is assigned throws
   * UninitializedPropertyAccessException.
   */
  lateinit var state: StateModel
  var rows: Int = 0
  lateinit var value: String
  lateinit var categories: List<CategoryForFilterModel>
  lateinit var offers: List<Int>
}
