/*
 * Update event carrying a HashSet of elements, equal to another such event when both sets hold
 * equal elements.
 */
package app.config3;

import java.util.HashSet;

import app.strings.StringDecoder;

public final class ElementSet extends UpdateEvent {
    public final HashSet elements;

    public ElementSet(HashSet items) {
        this.elements = items;
    }

    @Override
    public final boolean equals(Object object) {
        boolean equal = false;
        if(object == this) {
            return true;
        }

        if(!(object instanceof UpdateEvent)) {
            return false;
        }

        // Any UpdateEvent passing the check above is cast to ElementSet before its set is
        // compared.
        if(this.elements.equals(((ElementSet)((UpdateEvent)object)).elements)) {
            equal = true;
        }

        return equal;
    }

    @Override
    public final int hashCode() {
        // XOR with a fixed constant keeps equal sets hashing equal, as equals requires.
        return this.elements.hashCode() ^ 0xF4243;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(StringDecoder.decrypt("v2xQ"));
        builder.append(this.elements);
        builder.append(StringDecoder.decrypt("v2xv"));
        return builder.toString();
    }
}
