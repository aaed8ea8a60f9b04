/*
 * A mutable pair whose key and value both stay null until assigned.
 */
package com.selvoto.android.models

/** A named value sent with a heartbeat. */
class ExtrasModel {
    var key: String? = null
    var value: String? = null
}
