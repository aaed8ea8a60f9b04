/*
 * Paging counters default to zero; next and previous stay null when unset.
 */
package com.android.sivaleservices.models.commons

class MetaModel {

    var limit: Int = 0
    var next: String? = null
    var offset: Int = 0
    var previous: String? = null
    var total_count: Int = 0
}
