/*
 * Keeps EncodedData entries in a map, guarded by the store's own monitor. A lookup returns a clone
 * of a valid entry, or removes an invalid one and logs a warning. A replacement call removes the
 * stored entry only when it and the given data hold the identical underlying object, and it closes
 * the references it takes along the way.
 */
package app.location2;

import app.flags2.StringValue;
import app.flags2.ValueHolder;
import app.strings.StringDecoder;

import imaging.EncodedData;
import logging.LogWriter;
import logging.Logger;
import references.Reference;

import java.util.HashMap;

public final class DataSyncStore {

    /**
     * Returns a copy of the entry stored for the given key, or null if there is none or it is no longer valid; an invalid
     * entry is removed.
     */
    public EncodedData getEntry(StringValue key) {
        // The prefix is decoded before the lock is taken and begins the warning text built below.
        String logPrefix = StringDecoder.decrypt("vKa3");
        EncodedData result;
        // The store lock covers the lookup and any removal. The entry's own monitor is then held
        // while its validity is checked and it is cloned or removed.
        synchronized (this) {
            EncodedData entry = (EncodedData) this.entries.get(key);
            // A missing key leaves result null, which is returned once the lock is released.
            if (entry == null) {
                result = entry;
            } else {
                synchronized (entry) {
                    if (EncodedData.isValid(entry)) {
                        // The caller receives a clone and not the stored object, and a valid entry
                        // stays in the map.
                        EncodedData ref = EncodedData.cloneOrNull(entry);
                        EncodedData toClose = entry;
                        return ref;
                    } else {
                        // The invalid entry is dropped before logging, so later lookups miss. The
                        // warning at level 5 records the identity hashes of the entry and the key,
                        // plus the key's string value.
                        this.entries.remove(key);
                        int identityHashCode = System.identityHashCode(entry);
                        String keyValue = key.value;
                        int identityHashCode2 = System.identityHashCode(key);
                        if (Logger.delegate.isLoggable(5)) {
                            LogWriter.write(5, DataSyncStore.class.getSimpleName(),
                                    new StringBuilder(logPrefix).append(identityHashCode).append(" for key ").append(keyValue).append(" (")
                                    .append(identityHashCode2).append(")").toString());
                        }
                        EncodedData toClose = entry;
                        return null;
                    }
                }
            }
        }
        return result;
    }

    public synchronized void logEntryCount() {
        Class owner = DataSyncStore.class;
        Logger.verbose("Count = %d", owner, this.entries.size());
    }

    /**
     * Removes the entry for the key if it still holds the same data as the given one, then closes the references taken here.
     */
    public synchronized void replaceEntry(ValueHolder key, EncodedData replacement) {
        boolean mismatch = true;
        // These calls throw NullPointerException for a null key or replacement before the map is
        // touched.
        key.getClass();
        replacement.getClass();

        // An invalid replacement is rejected before any lookup, so nothing is removed or closed.
        if (!EncodedData.isValid(replacement)) {
            throw new IllegalArgumentException();
        } else {
            EncodedData oldAtomic = (EncodedData) this.entries.get(key);

            // An absent key returns at once, without cloning or closing anything.
            if (oldAtomic == null) {
                return;
            } else {
                // Both references are cloned so the comparison works on copies held here; each
                // copy is closed in the finally block.
                Reference oldRef = Reference.cloneOrNull(oldAtomic.reference);
                Reference newRef = Reference.cloneOrNull(replacement.reference);

                matched:
                {
                    try {
                        // A match needs both clones to be non-null and to wrap the same object by
                        // identity, not by equals.
                        if (oldRef != null && newRef != null && oldRef.get() == newRef.get()) {
                            mismatch = false;
                        }

                        if (!mismatch) {
                            this.entries.remove(key);

                            break matched;
                        }
                    } finally {
                        Reference.closeSafely(newRef);
                        Reference.closeSafely(oldRef);
                        // The stored entry is closed on both the match and the mismatch path,
                        // because the finally block runs before either exit.
                        oldAtomic.close();

                    }
                    // A mismatch leaves through here with the entry still in the map. A match
                    // breaks out of the block instead, so only removals reach the count log.
                    return;
                }
                logEntryCount();
            }
        }
    }

    /**
     * Shown methods read and write this map only while holding the instance lock. Lookups use
     * StringValue keys, and replacements use ValueHolder keys.
     */
    public HashMap entries;
}
