/*
 * Reads one entry of an offset-based binary table held in a z_2 buffer. resolveTable finds the
 * index-th table in a vector stored at field 6 of the buffer's root and records that table's
 * position and vtable. readIntElement and toString then read fields of that table. Every resolve
 * writes into one TableEntry kept per thread, so a resolved entry is only valid until the next
 * resolve on the same thread.
 */
package app.dispatch;

import java.nio.ByteBuffer;

import app.strings.StringDecoder;
import app.view.RootTable;
import app.view.TableEntry;
import app.view.ViewTagIterator;

public final class BufferTable {
  public volatile int cursor = 0;
  public final int index;
  public static final ThreadLocal tableCache = new ThreadLocal();
  public final com.google.firebase.messaging.z_2 buffer;

  public BufferTable(com.google.firebase.messaging.z_2 buffer, int index) {
    this.buffer = buffer;
    this.index = index;
  }

  /**
   * Reads element i of the int vector at field 16, or 0 when that field is absent. The field holds
   * a relative offset to the vector, whose first 4 bytes are its length. For example, if the field
   * sits at 100 and holds 20, the length is at 120 and element 2 is read at 120 + 4 + 2 * 4 = 132.
   */
  public final int readIntElement(int i) {
    ViewTagIterator iterator = resolveTable();
    int slot = iterator.readShort(16);
    if (slot != 0) {
      ByteBuffer collection = (ByteBuffer) iterator.collection;
      int i1 = slot + iterator.index;
      return collection.getInt(i * 4 + (collection.getInt(i1) + i1 + 4));
    }
    return 0;
  }

  /**
   * Reuses a per-thread TableEntry instead of allocating one per call. Callers must finish reading
   * from the returned entry before resolving again on the same thread.
   */
  public final TableEntry resolveTable() {
    ThreadLocal cache = tableCache;
    TableEntry location = (TableEntry) cache.get();
    if (location == null) {
      location = new TableEntry();
      cache.set(location);
    }
    ViewTagIterator iterator = (RootTable) this.buffer.a;
    int slot = iterator.readShort(6);
    if (slot != 0) {
      int i = slot + iterator.index;
      int i1 = ((ByteBuffer) iterator.collection).getInt(i) + i + 4;
      // Steps from the start of the vector to slot index (4 bytes each); that slot stores an
      // offset relative to itself, which gives the table start i3.
      int i2 = this.index * 4 + i1;
      int i3 = ((ByteBuffer) iterator.collection).getInt(i2) + i2;
      ByteBuffer d1 = (ByteBuffer) iterator.collection;
      location.collection = d1;
      if (d1 != null) {
        location.index = i3;
        // The int at the table start is subtracted to reach its vtable, whose first short is the
        // vtable size.
        int i4 = location.vtableStart = i3 - d1.getInt(i3);
        location.vtableSize = ((ByteBuffer) location.collection).getShort(i4);
        return location;
      }
      // Without a backing buffer, all positions are zeroed so later field reads find nothing.
      location.index = 0;
      location.vtableStart = 0;
      location.vtableSize = 0;
    }
    return location;
  }

  @Override
  public final String toString() {
    int count;

    StringBuilder builder = new StringBuilder();
    builder.append(super.toString());
    builder.append(StringDecoder.decrypt("QOO9"));
    ViewTagIterator iterator = resolveTable();
    // Field 4 is printed in hex, or 0 when absent.
    int slot = iterator.readShort(4);
    int i = 0;
    builder.append(Integer.toHexString(slot != 0 ? ((ByteBuffer) iterator.collection).getInt(slot + iterator.index) : 0));
    builder.append(StringDecoder.decrypt("QOO1"));
    ViewTagIterator iterator1 = resolveTable();
    // The vector length is read once before the loop, because each readIntElement call re-resolves
    // into the same thread-local entry that iterator1 refers to.
    int slot2 = iterator1.readShort(16);
    if (slot2 != 0) {
      int i2 = slot2 + iterator1.index;
      int i3 = ((ByteBuffer) iterator1.collection).getInt(i2) + i2;
      count = ((ByteBuffer) iterator1.collection).getInt(i3);
    } else {
      count = 0;
    }
    for (; i < count; i++) {
      builder.append(Integer.toHexString(readIntElement(i)));
      builder.append(StringDecoder.decrypt("QOOB"));
    }
    return builder.toString();
  }
}
