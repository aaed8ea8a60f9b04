/*
 * Names a country by integer id, name and isoCode2 text.
 */
package com.selvoto.android.models

class CountryModel {

    var idCountry: Int = 0
    lateinit var name: String
    lateinit var isoCode2: String
}
