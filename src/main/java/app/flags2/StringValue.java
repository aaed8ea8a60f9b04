/*
 * Immutable string wrapper exposed through ValueHolder. Equality and hashing follow the wrapped
 * text, so two wrappers of equal strings are interchangeable as map keys.
 */
package app.flags2;

public final class StringValue implements ValueHolder {

	public final String value;

	public StringValue(String value) {
		// Fails fast with NullPointerException when value is null.
		value.getClass();
		this.value = value;
	}

	@Override
	public final boolean isSet() {
		return false;
	}

	@Override
	public final String getValue() {
		return this.value;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) return true;
		if (obj instanceof StringValue) return this.value.equals(((StringValue) obj).value);
		return false;
	}

	@Override
	public final int hashCode() {
		return this.value.hashCode();
	}

	@Override
	public final String toString() {
		return value;
	}
}
