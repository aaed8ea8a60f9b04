/*
 * Last known location details, such as IP, country, postal code and city, extending ContextModel.
 */
package com.selvoto.android.models

class LastKnownLocationModel: ContextModel() {
    lateinit var IPv4: String
    lateinit var country_code: String
    lateinit var country_name: String
    lateinit var postal: String
    lateinit var State: String
    lateinit var city: String
}
