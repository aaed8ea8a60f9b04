/*
 * Pairs a mutex with a subscriber that may be assigned or replaced after construction.
 */
package app.subscription

import app.subscriber.Subscriber
import kotlinx.coroutines.sync.Mutex

internal data class Registration(
    val mutex: Mutex,
    var subscriber: Subscriber? = null
)
