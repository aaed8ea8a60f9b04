/*
 * Links a beacon to a store with installation details: a Long id, timestamp, location and notes
 * strings, an integer radio and a category list, and its lateinit fields throw if read before
 * assignment.
 */
package com.selvoto.android.models

class StoreBeaconInstallationModel {
    var idInstallation: Long = 0
    lateinit var installedAt: String
    lateinit var location: String
    lateinit var notes: String
    var radio: Int = 0
    lateinit var beacon: BeaconModel
    lateinit var categories: List<CategoryModel>
    lateinit var store: StoreModel
}
