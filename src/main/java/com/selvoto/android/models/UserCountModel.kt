/*
 * Wraps a single count that starts at zero and is visible only within the module.
 */
package com.selvoto.android.models

class UserCountModel {
    internal var count: Int = 0
}
