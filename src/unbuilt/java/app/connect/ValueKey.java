/*
 * Value key wrapping a single string that may be null. Two keys are equal when their strings
 * compare equal through Preconditions.equal, and hashCode is computed from the same one-element
 * array.
 */
package app.connect;

import java.util.Arrays;

public final class ValueKey implements com.google.android.gms.common.api.b_2 {
    /**
     * Shared key whose value is null.
     */
    public static final ValueKey EMPTY = new ValueKey((String) null);
    public final String value;

    public ValueKey(String str) {
        this.value = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ValueKey)) {
            return false;
        }
        return Preconditions.equal(this.value, ((ValueKey) obj).value);
    }

    @Override
    public final int hashCode() {
        // For a null value this gives 31, the one-element array hash with a null element, so EMPTY
        // always hashes to 31.
        return Arrays.hashCode(new Object[]{this.value});
    }
}
