/*
 * Carries the search text, paging values, state, categories and offer ids, all nullable, and
 * renders them as one readable string.
 */
package com.selvoto.android.models

class OfferSearchModel {

    // Properties
    var value: String? = null
    var page: Int? = null
    var rows: Int? = null
    var state: StateModel? = null
    var categories: List<CategoryModel>? = null
    var offers: List<Int>? = null

    // Methods
    override fun toString(): String {
        return "OfferSearch{" +
                "value='" + this.value + '\''.toString() +
                ", page=" + this.page +
                ", rows=" + this.rows +
                ", state=" + this.state +
                ", categories=" + this.categories +
                ", offers=" + this.offers +
                '}'.toString()
    }

}
