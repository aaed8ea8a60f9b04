/*
 * Pairs a name with an attribute map and compares, hashes and prints by both parts; ValueWriter
 * takes it as the first argument of every write method.
 */
package app.serial;

import java.util.Collections;
import java.util.Map;

import app.strings.StringDecoder;

public final class Property {
    public final String name;
    public final Map values;

    public Property(String name, Map values) {
        this.name = name;
        this.values = values;
    }

    public static Property of(String name) {
        // Shares the immutable empty map, so this property equals any other with the same name and
        // no attributes.
        return new Property(name, Collections.EMPTY_MAP);
    }

    @Override
    public final boolean equals(Object object) {
        // Only the same instance reaches the final return without checks; another Property reaches
        // it only after both name and values matched.
        boolean equal = true;
        if(this == object) {
        }
        else if((object instanceof Property)) {
            if(!this.name.equals(((Property)object).name)) {
                return false;
            }

            if(!this.values.equals(((Property)object).values)) {
                return false;
            }
        }
        else {
            return false;
        }

        return equal;
    }

    @Override
    public final int hashCode() {
        // Example: a name hashing to 2 with an empty map, whose hash is 0, gives 2 * 31 + 0 = 62.
        return this.name.hashCode() * 0x1F + this.values.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(StringDecoder.decrypt("v2AQ"));
        builder.append(this.name);
        builder.append(StringDecoder.decrypt("v2Av"));
        // Only the map's values are printed, not its keys.
        builder.append(this.values.values());
        builder.append(StringDecoder.decrypt("v2AO"));
        return builder.toString();
    }
}
