/*
 * Beacon sighting record whose dates, distances and proximity are all nullable strings that
 * default to null.
 */
package com.selvoto.android.models

class TrackingBeaconModel {

    var beacon: BeaconTrackItemModel? = null
    var date: String? = null
    var minDistance: String? = null
    var maxDistance: String? = null
    var enterDate: String? = null
    var exitDate: String? = null
    var proximity: String? = null

}
