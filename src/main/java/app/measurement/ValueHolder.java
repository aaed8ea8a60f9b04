/*
 * Immutable holder for one string, set once at construction.
 */
package app.measurement;

public final class ValueHolder {

    public final String value;

    public ValueHolder(String value) {
        this.value = value;
    }
}
