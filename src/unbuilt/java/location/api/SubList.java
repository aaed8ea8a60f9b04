/*
 * Read-only window of length elements starting at offset in a parent ImmutableList. Element reads
 * and array bounds are both shifted by offset into the parent.
 */
package location.api;

import util.CloseFinally;

public final class SubList extends ImmutableList
{
    public final transient int length;
    public final transient int offset;
    public final ImmutableList list;

    public SubList(ImmutableList list, int offset, int length)
    {
        this.list = list;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object[] internalArray()
    {
        return list.internalArray();
    }

    @Override
    public final int internalArrayStart()
    {
        return list.internalArrayStart() + offset;
    }

    public final Object get(int index)
    {
        CloseFinally.checkElementIndex(index, length);
        // Index 0 maps to parent index offset, so get(1) on SubList(list, 2, 3) reads list.get(3).
        return list.get(index + offset);
    }

    @Override
    public final int internalArrayEnd()
    {
        return list.internalArrayStart() + offset + length;
    }

    @Override
    public final boolean isPartialView()
    {
        return true;
    }

    public final ImmutableList subList(int i, int j)
    {
        CloseFinally.checkPositionIndexes(i, j, length);
        // The bounds are shifted and passed to the parent, so a sublist of a sublist is built on
        // the parent instead of nesting one view inside another.
        return list.subList(i + offset, j + offset);
    }

    public final int size()
    {
        return length;
    }
}
