/*
 * Describes a beacon firmware entry; its text fields throw if read before being set.
 */
package com.selvoto.android.models

class BeaconFirmwareModel {
    var active: Int = 0
    lateinit var description: String
    var idBeaconFirmware: Int = 0
    lateinit var name: String
}
