/*
 * Describes one beacon: its uuid, major and minor values, radio settings, temperature, firmware
 * and store installation.
 */
package com.selvoto.android.models

class BeaconModel {

    var active: Int = 0
    var advertisingInterval: Int = 0
    /**
     * Nested models are lateinit, so reading them before assignment throws.
     */
    lateinit var beaconFirmware: BeaconFirmwareModel
    lateinit var beaconType: String
    var broadcastingPower: Int = 0
    var idBeacon: Long = 0
    var major: Int = 0
    var minor: Int = 0
    lateinit var name: String
    lateinit var storeBeaconInstallation: StoreBeaconInstallationModel
    lateinit var uuid: String
    var temperature: Int = 0

}
