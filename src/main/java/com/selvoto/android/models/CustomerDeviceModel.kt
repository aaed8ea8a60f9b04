/*
 * Holds a cloud identifier that starts as empty text rather than null.
 */
package com.selvoto.android.models

class CustomerDeviceModel {

    var idOnCloud: String = ""
}
