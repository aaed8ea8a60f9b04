/*
 * Holds a one-entry array of integer attribute identifiers in a static field.
 */
package attrs;

public abstract class AttrIds {
    public static final int[] attributeIds = new int[] {
            2130968969,
    };
}
