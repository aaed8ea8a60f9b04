/*
 * Heartbeat reply holding a single integer badge, initialised to 0.
 */
package com.selvoto.android.models.responses

class HeartBeatResponse {
    var badge: Int = 0
}
