/*
 * Pairs an optional integer radio with an optional location, and both stay null until set.
 */
package com.selvoto.android.models

class OfferSearchContextModel {
  var radio: Int? = null
  var location: LocationModel? = null
}
