/*
 * Pairs a marital status id, which defaults to 0, with its name.
 */
package com.selvoto.android.models

class MaritalStatusModel {
    var idMaritalStatus: Int = 0
    lateinit var name: String
}
