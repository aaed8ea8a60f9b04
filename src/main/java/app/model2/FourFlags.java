/*
 * Immutable value of four booleans, with field-by-field equality, a matching hash, and a text form
 * that joins decoded label pieces with each flag.
 */
package app.model2;

import app.strings.StringDecoder;

public final class FourFlags {

	public final boolean first;

	public final boolean second;

	public final boolean third;

	public final boolean fourth;

	public FourFlags(boolean first, boolean second, boolean third, boolean fourth) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}

	@Override
	public boolean equals(Object that) {
		if (this == that) {
			return true;
		}
		if (!(that instanceof FourFlags)) {
			return false;
		}
		FourFlags another = (FourFlags) that;
		if (this.first != another.first) {
			return false;
		}
		if (this.second != another.second) {
			return false;
		}
		if (this.third != another.third) {
			return false;
		}
		if (this.fourth != another.fourth) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Base-31 polynomial over the flags taken as 0 or 1, so each of the 16 combinations gets a
		// distinct code. All true gives ((31+1)*31+1)*31+1 = 30784.
		int hashCode = (this.first ? 1 : 0) * 31;
		hashCode = (hashCode + (this.second ? 1 : 0)) * 31;
		hashCode = (hashCode + (this.third ? 1 : 0)) * 31;
		return hashCode + (this.fourth ? 1 : 0);
	}

	@Override
	public String toString() {
		// One decoded piece precedes each flag value, and a closing parenthesis ends the text.
		return StringDecoder.decode("v6lQ") +
			this.first +
			StringDecoder.decode("v6lv") +
			this.second +
			StringDecoder.decode("v6lO") +
			this.third +
			StringDecoder.decode("v6l6") +
			this.fourth +
			')';
	}
}
