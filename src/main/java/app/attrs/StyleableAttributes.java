/*
 * Holds one public array of eleven integer attribute ids in ascending order; being abstract, the
 * class is not instantiated directly.
 */
package app.attrs;

abstract public class StyleableAttributes {
    public static final int[] attributeIds = {
        16842948,
        16842993,
        2130968761,
        2130968762,
        2130968763,
        2130968764,
        2130968765,
        2130968813,
        2130968903,
        2130968939,
        2130968953,
    };
}
