/*
 * Immutable value holding a device model string, with generated equality, hashing and copy.
 */
package com.selvoto.android.models

data class CustomerDevice(
    val deviceModel: String
)
