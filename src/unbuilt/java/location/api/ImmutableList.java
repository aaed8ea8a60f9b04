/*
 * Base class for read-only random-access lists. Every query method here is written only in terms
 * of size() and get(int), which subclasses supply, and every mutator throws
 * UnsupportedOperationException. Iteration goes through UnmodifiableListIterator, and equality and
 * hashing follow the java.util.List rules. subList returns this list, the shared empty list or a
 * SubList view over it.
 */
package location.api;

import app.strings.StringDecoder;
import util.CloseFinally;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ImmutableList extends ImmutableCollection
    implements List, RandomAccess
{
    /**
     * A single iterator over the empty list, returned for every empty list so that none of them
     * allocates its own.
     */
    public static final UnmodifiableListIterator EMPTY_ITR = new UnmodifiableListIterator(RegularImmutableList.EMPTY, 0);

    public final void add(int i, Object obj)
    {
        throw new UnsupportedOperationException();
    }

    public final boolean addAll(int i, Collection collection)
    {
        throw new UnsupportedOperationException();
    }

    public final boolean contains(Object obj)
    {
        return indexOf(obj) >= 0;
    }

    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof List))
        {
            return false;
        }
        List list = (List)obj;
        int j = size();
        if (j != list.size())
        {
            return false;
        }
        // When the other list is RandomAccess, both sides are read by index. Otherwise both are
        // walked in step, and an extra element on either side makes them unequal.
        if (list instanceof RandomAccess)
        {
            for (int i = 0; i < j; i++)
            {
                obj = get(i);
                Object obj1 = list.get(i);
                if (!(obj == obj1 || obj != null && obj.equals(obj1)))
                {
                    return false;
                }
            }

            return true;
        } else
        {
            obj = listIterator(0);
            Iterator iterator = list.iterator();
            do
            {
                if (!((ListIterator) (obj)).hasNext())
                {
                    break;
                }
                if (!iterator.hasNext())
                {
                    return false;
                }
                Object obj2 = ((ListIterator) (obj)).next();
                Object obj3 = iterator.next();
                if (obj2 != obj3 && (obj2 == null || !obj2.equals(obj3)))
                {
                    return false;
                }
            } while (true);
            return !iterator.hasNext();
        }
    }

    public final int hashCode()
    {
        int k = size();
        int i = 1;
        for (int j = 0; j < k; j++)
        {
            // Uses the same 31-based formula as List.hashCode, so equal lists from other
            // implementations hash alike; for example, [a] gives 31 + a.hashCode().
            i = i * 31 + get(j).hashCode();
        }

        return i;
    }

    public final int indexOf(Object obj)
    {
        // A null argument is never found, so contains(null) is false.
        if (obj == null)
        {
            return -1;
        }
        int j = size();
        for (int i = 0; i < j; i++)
        {
            if (obj.equals(get(i)))
            {
                return i;
            }
        }

        return -1;
    }

    public final Iterator iterator()
    {
        return listIterator(0);
    }

    @Override
    public int copyIntoArray(Object target[])
    {
        // The target must have room for size() elements starting at index 0; the number of
        // elements written is returned.
        int j = size();
        for (int i = 0; i < j; i++)
        {
            target[i] = get(i);
        }

        return j;
    }

    public final int lastIndexOf(Object obj)
    {
        if (obj == null)
        {
            return -1;
        }
        for (int i = size() - 1; i >= 0; i--)
        {
            if (obj.equals(get(i)))
            {
                return i;
            }
        }

        return -1;
    }

    public final ListIterator listIterator()
    {
        return listIterator(0);
    }

    public ImmutableList subList(int i, int j)
    {
        CloseFinally.checkPositionIndexes(i, j, size());
        // After this line j holds the requested length. For example, subList(2, 5) on ten elements
        // becomes SubList(this, 2, 3), the full range returns this, and an empty range returns the
        // shared EMPTY list.
        j -= i;
        if (j == size())
        {
            return this;
        }
        if (j == 0)
        {
            return RegularImmutableList.EMPTY;
        } else
        {
            return new SubList(this, i, j);
        }
    }

    public final UnmodifiableListIterator listIterator(int i)
    {
        int j = size();
        // Valid positions run from 0 to size() inclusive, because an iterator may start just past
        // the last element.
        if (i < 0 || i > j)
        {
            throw new IndexOutOfBoundsException(CloseFinally.indexMessage(i, j, StringDecoder.decrypt("v6h9")));
        }
        if (isEmpty())
        {
            return EMPTY_ITR;
        } else
        {
            return new UnmodifiableListIterator(this, i);
        }
    }

    public final Object remove(int i)
    {
        throw new UnsupportedOperationException();
    }

    public final Object set(int i, Object obj)
    {
        throw new UnsupportedOperationException();
    }

}
