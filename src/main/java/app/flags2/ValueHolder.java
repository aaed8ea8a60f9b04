/*
 * Read-only contract: a string value plus a flag telling whether it is set.
 */
package app.flags2;

public interface ValueHolder {
    boolean isSet();

    String getValue();
}
