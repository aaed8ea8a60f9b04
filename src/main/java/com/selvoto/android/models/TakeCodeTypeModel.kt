/*
 * Id, name and status record; the lateinit strings must be assigned before they are read.
 */
package com.selvoto.android.models

class TakeCodeTypeModel {
    var idTakeCodeType: Int = 0
    lateinit var name: String
    lateinit var status: String
}
