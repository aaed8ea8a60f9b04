/*
 * Declares a single method that reports an integer size for a given object.
 */
package app.location2;

public interface SizeEstimator {

    public int sizeOf(Object obj);
}
