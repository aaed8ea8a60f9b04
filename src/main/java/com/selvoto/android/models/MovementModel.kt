/*
 * Movement record whose eleven values are all required constructor arguments; every one except
 * date is a String, including amount.
 */
package com.selvoto.android.models

import java.util.Date

class MovementModel(
    var direction: String,
    var date: Date,
    var transaction: String,
    var number: String,
    var amount: String,
    var application: String,
    var authorization: String,
    var num: String,
    var cardName: String,
    var identificador: String,
    var sSaldo: String) {
}
