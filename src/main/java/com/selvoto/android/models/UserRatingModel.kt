/*
 * Adds nothing to RatingModel, giving user ratings their own type.
 */
package com.selvoto.android.models

class UserRatingModel : RatingModel()
