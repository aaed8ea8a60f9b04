/*
 * Holds a float rating with an integer count, both zero by default, and is open so other models
 * can inherit both fields.
 */
package com.selvoto.android.models

open class RatingModel {
    var rating: Float = 0f
    var count: Int = 0
}
