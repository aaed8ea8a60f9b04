/*
 * View of a contiguous slice of a parent list that shares the parent's backing array. Indexes and
 * offsets are shifted by a fixed offset, and further sub-lists are requested from the parent with
 * shifted bounds.
 */
package app.connect2;

import com.google.android.gms.internal.measurement.e4_2;

public final class SubListView extends BaseList {
    public final BaseList parent;
    public final transient int offset;
    public final transient int length;

    public SubListView(BaseList baseList, int i, int i2) {
        super();
        this.parent = baseList;
        this.offset = i;
        this.length = i2;
    }

    @Override
    public final Object get(int i) {
        // After the index is checked against length, it is shifted by offset: with offset 2 and
        // length 3, get(1) reads parent element 3.
        e4_2.a(i, this.length);
        return this.parent.get(i + this.offset);
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override // app.connect2.BaseList
    public final Object[] backingArray() {
        return this.parent.backingArray();
    }

    @Override // app.connect2.BaseList
    public final int endOffset() {
        // Offsets are relative to the parent's own start: with parent start 5, offset 2 and length
        // 3, this returns 10 and startOffset returns 7.
        return this.parent.startOffset() + this.offset + this.length;
    }

    @Override // app.connect2.BaseList
    public final int startOffset() {
        return this.parent.startOffset() + this.offset;
    }

    @Override // app.connect2.BaseList
    public final BaseList subList(int i, int i2) {
        // Bounds are checked against this view's length and then shifted: with offset 2,
        // subList(1, 3) asks the parent for 3 to 5.
        e4_2.d(i, i2, this.length);
        BaseList baseList = this.parent;
        int i3 = this.offset;
        return baseList.subList(i + i3, i2 + i3);
    }
}
