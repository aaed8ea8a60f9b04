/*
 * Describes a report reason by id, name, description and a creation timestamp string, and the
 * three lateinit strings throw if read before being set.
 */
package com.selvoto.android.models

class ReportReasonModel {
    var idReportReason: Int = 0
    lateinit var name: String
    lateinit var description: String
    lateinit var createdAt: String
}
