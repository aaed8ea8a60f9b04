/*
 * Describes a state by id, an integer active value, name, abbreviation and its country, and the
 * object and string fields are lateinit.
 */
package com.selvoto.android.models

class StateModel {

    // Properties
    var idState: Int = 0
    lateinit var country: CountryModel
    var active: Int = 0
    lateinit var name: String
    lateinit var abbreviation: String
}
