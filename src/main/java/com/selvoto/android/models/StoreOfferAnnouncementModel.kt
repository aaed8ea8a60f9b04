/*
 * Links an offer, store and beacon with audience and contact settings; every field defaults to
 * zero, false or null.
 */
package com.selvoto.android.models

class StoreOfferAnnouncementModel {
    var ageMin: Int = 0
    var ageMax: Int = 0
    var gender: String? = null
    var contactTime: Int = 0
    var notify: Boolean = false
    var offer: OfferModel? = null
    var store: StoreModel? = null
    var beacon: BeaconModel? = null
}
