/*
 * Location record extending ContextModel, whose toString prints Location{latitude=…, longitude=…}.
 */
package com.selvoto.android.models

class LocationModel: ContextModel() {
    override fun toString(): String {
        return "Location{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                '}'
    }
}
