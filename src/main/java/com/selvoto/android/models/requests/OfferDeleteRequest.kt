/*
 * ContextModel request body adding a required lateinit date field.
 */
package com.selvoto.android.models.requests

import com.selvoto.android.models.ContextModel

import java.util.Date

class OfferDeleteRequest : ContextModel() {
    lateinit var date: Date
}
