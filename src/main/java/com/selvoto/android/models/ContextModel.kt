/*
 * An open, mutable holder whose coordinates stay 0.0 until assigned; subclasses inherit both
 * fields.
 */
package com.selvoto.android.models

/** The point where a model was taken. */
open class ContextModel {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
}
