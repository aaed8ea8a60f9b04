/*
 * Callback that turns a string value, together with a second string, into a resolved string.
 */
package app.measurement;

public interface ParamResolver {
    String resolve(String value, String other);
}
