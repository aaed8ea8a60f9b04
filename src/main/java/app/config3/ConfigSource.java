/*
 * Declares an interface with no members, so implementing it adds only a type.
 */
package app.config3;

public interface ConfigSource {
}
