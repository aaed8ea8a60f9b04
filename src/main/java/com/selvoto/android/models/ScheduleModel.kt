/*
 * Describes a schedule entry: an integer id plus nullable strings for weekdays, opening and
 * closing times, a break window and timestamps, all null until set.
 */
package com.selvoto.android.models

class ScheduleModel {
    var idSchedule: Int = 0
    var weekdays: String? = null
    var openAt: String? = null
    var closedAt: String? = null
    var updatedAt: String? = null
    var breakTimeStart: String? = null
    var breakTimeEnd: String? = null
    var createdAt: String? = null
}
