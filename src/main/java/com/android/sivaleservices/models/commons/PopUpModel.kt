/*
 * Pop-up fields default to empty strings rather than null, but they remain nullable types that can
 * still be assigned null.
 */
package com.android.sivaleservices.models.commons

class PopUpModel {
    var id: Int = 0
    var pop_up_id: String? = ""
    var title1: String? = ""
    var title2: String? = ""
    var description: String? = ""
    var img: String? = ""
    var name: String? = ""
    var starts_at: String? = ""
    var ends_at: String? = ""
    var resource_uri: String? = ""
}
