/*
 * Holds a nullable cloud identifier, unlike CustomerDeviceModel's empty-text default.
 */
package com.selvoto.android.models

class DeviceModel {

    var idOnCloud: String? = null
}
