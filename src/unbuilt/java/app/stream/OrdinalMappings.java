/*
 * Holds a static table from StateKind ordinals to case numbers, filled once when the class
 * initializes.
 */
package app.stream;

import states.StateKind;

/** Maps the ordinals of {@link StateKind} values to switch case numbers. */
public abstract class OrdinalMappings {

	public static final int[] ordinalMap;

	static {
		// Sized by the count from StateKind.allValues(9); any ordinal not assigned below stays 0.
		int[] map = new int[StateKind.allValues(9).length];
		try {
			map[0] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			map[1] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			// Ordinal 6 maps to 3 while ordinals 2 to 5 map to 4 to 7, so case numbers do not
			// follow ordinal order.
			map[6] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			map[2] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			map[3] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			map[4] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			map[5] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			map[7] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			map[8] = 9;
		} catch (NoSuchFieldError e) {}
		ordinalMap = map;
	}
}
