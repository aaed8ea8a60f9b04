/*
 * Declares a single no-argument method, get2, that returns an Object.
 */
package app.measurement;

public interface Supplier {
    Object get2();
}
