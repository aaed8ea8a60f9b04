/*
 * Immutable app and device description with generated equality and copy; OS type, location,
 * notifications and bluetooth are held as integers.
 */
package com.selvoto.android.models

data class UserAgent(
        val appVersion: String,
        val appBuild: Int,
        val osType: Int,
        val osVersion: String,
        val language: String,
        val model: String,
        val carrier: String,
        val macAddress: String,
        val location: Int,
        val notifications: Int,
        val bluetooth: Int
)
