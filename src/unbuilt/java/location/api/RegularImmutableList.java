/*
 * Immutable list backed by the prefix of an array: only the first length slots of elements count.
 * The shared EMPTY instance wraps a zero-length array.
 */
package location.api;

import util.CloseFinally;

import java.util.Objects;

public final class RegularImmutableList extends ImmutableList
{

    public static final RegularImmutableList EMPTY = new RegularImmutableList(new Object[0], 0);
    public final transient Object elements[];
    public final transient int length;

    public RegularImmutableList(Object elements[], int length)
    {
        this.elements = elements;
        this.length = length;
    }

    @Override
    public final Object[] internalArray()
    {
        // Returns the backing array itself rather than a copy, so any write to it would show
        // through this list.
        return elements;
    }

    @Override
    public final int internalArrayStart()
    {
        return 0;
    }

    public final Object get(int i)
    {
        // A null slot inside the range throws NullPointerException from requireNonNull instead of
        // being returned.
        CloseFinally.checkElementIndex(i, length);
        Object obj = elements[i];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int internalArrayEnd()
    {
        return length;
    }

    @Override
    public final boolean isPartialView()
    {
        return false;
    }

    @Override
    public final int copyIntoArray(Object target[])
    {
        int i = length;
        System.arraycopy(elements, 0, target, 0, i);
        return i;
    }

    public final int size()
    {
        return length;
    }
}
