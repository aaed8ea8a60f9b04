/*
 * Wake-up reply: status and token with defaults, plus lateinit mall and iOS and Android version
 * strings.
 */
package com.selvoto.android.models.responses

import com.selvoto.android.models.MallModel

class WakeUpResponse {

    var status: Int = 1
    var token: String = ""

    lateinit var mall: MallModel
    lateinit var iOSVersion: String
    lateinit var androidVersion: String

}
