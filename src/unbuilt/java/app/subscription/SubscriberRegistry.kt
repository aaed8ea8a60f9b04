package app.subscription

import app.strings.StringDecoder
import app.subscriber.Subscriber
import kotlinx.coroutines.sync.withLock
import java.util.Collections

/**
 * The static table of all [Registration]s known to the application.
 */
internal object SubscriberRegistry {

    /**
     * A synchronized wrapper, so single gets and puts on the shared map are atomic.
     */
    val registrations: MutableMap<SubscriberKey, Registration> =
        Collections.synchronizedMap(mutableMapOf())

    /**
     * Finds the [Registration] for [subscriberName].
     *
     * @throws IllegalStateException if no [Registration] has been created for [subscriberName].
     */
    fun findRegistration(subscriberName: SubscriberKey): Registration {
        // A missing key throws IllegalStateException instead of returning null.
        return registrations[subscriberName]
            ?: error("${StringDecoder.decode("Qd3")}$subscriberName${StringDecoder.decode("QdF")}")
    }

    /**
     * Returns the current [Subscriber] for every registered [SubscriberKey].
     *
     * @throws IllegalStateException if any subscriber has not been registered.
     */
    suspend fun collectSubscribers(): Map<SubscriberKey, Subscriber> {
        // Each registration's mutex is held only while its subscriber is read. One unset
        // subscriber fails the whole call.
        return synchronized(registrations) { registrations.toMap() }.mapValues { (key, registration) ->
            registration.mutex.withLock {
                findRegistration(key).subscriber
                    ?: error("Subscriber $key has not been registered.")
            }
        }
    }

}
