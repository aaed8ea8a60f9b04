/*
 * Holds a key, its own clone of a reference, a count, and a closed flag that starts false. A null
 * key, or a reference that clones to null, throws NullPointerException.
 */
package app.location2;

import references.Reference;

public final class RefCountedEntry {
    public final Object key;
    public final Reference reference;
    public int refCount;
    public boolean closed;

    public RefCountedEntry(Object key, Reference reference, int refCount) {
        key.getClass();
        this.key = key;
        Reference copy = Reference.cloneOrNull(reference);
        copy.getClass();
        this.reference = copy;
        this.refCount = refCount;
        this.closed = false;
    }
}
