/*
 * Declares reading a reference through a value holder and storing a reference under a key.
 */
package app.location2;

import app.flags2.ValueHolder;
import references.Reference;

public interface ReferenceCache {

    public Reference getValue(ValueHolder valueHolder);

    public Reference putValue(Object key, Reference reference);
}
