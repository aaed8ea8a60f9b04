/*
 * Wraps a subscriber name string with value-based equality.
 */
package app.subscription

data class SubscriberName(val value: String)
