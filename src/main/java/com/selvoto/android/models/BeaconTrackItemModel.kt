/*
 * Records a beacon sighting, holding its identifiers and temperature as strings rather than
 * numbers.
 */
package com.selvoto.android.models

class BeaconTrackItemModel {

    lateinit var uuid: String
    lateinit var major: String
    lateinit var minor: String
    lateinit var temperature: String

}
