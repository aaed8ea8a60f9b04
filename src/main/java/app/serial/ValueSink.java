/*
 * Marks a two-argument consumer that may throw IOException, adding no members.
 */
package app.serial;

public interface ValueSink extends ThrowingBiConsumer {
}
