/*
 * ContextModel request body with store id, note, report reason id and date; all but idStore are
 * nullable.
 */
package com.selvoto.android.models.requests

import com.selvoto.android.models.ContextModel

import java.util.Date

class OfferReportRequest : ContextModel() {
    var idStore: Int = 0
    var note: String? = null
    var idReportReason: String? = null
    var date: Date? = null
}
