/*
 * Read-only random-access List built on ImmutableCollection. Subclasses supply size and get, and
 * searching, equality, hashing, iteration and sublists are all derived from those two. Iterators
 * are ListItr instances that read back through get. subList returns a SubList view over the same
 * list, or returns the list itself or the shared empty list for a whole or empty range. Every
 * mutator throws.
 */
package app.location.client;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

import javax.annotation.CheckForNull;

public abstract class ImmutableList extends ImmutableCollection implements List, RandomAccess {
    /**
     * One iterator shared by every empty list, so listIterator allocates nothing when size is
     * zero.
     */
    public static final UnmodifiableListIterator EMPTY_ITERATOR = new ListItr(RegularImmutableList.EMPTY, 0);

    @Override
    @Deprecated
    public final void add(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean addAll(int i, Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean contains(@CheckForNull Object obj) {
        // indexOf returns -1 for null, so contains(null) is always false.
        return indexOf(obj) >= 0;
    }

    @Override
    public final boolean equals(@CheckForNull Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }
        List<?> list = (List) obj;
        int size = size();
        if (size != list.size()) {
            return false;
        }
        // Sizes already match at this point. RandomAccess lists are compared index by index. Other
        // lists are walked with paired iterators, which return true only when both run out
        // together and false on the first mismatch.
        if (list instanceof RandomAccess) {
            for (int i = 0; i < size; i++) {
                if (!ObjectUtils.equal(get(i), list.get(i))) {
                    return false;
                }
            }
            return true;
        } else {
            Iterator it = iterator();
            Iterator<?> otherIt = list.iterator();
            do {
                if (!it.hasNext()) {
                    if (otherIt.hasNext()) {
                        break;
                    }
                    return true;
                }
            } while (otherIt.hasNext() && ObjectUtils.equal(it.next(), otherIt.next()));
        }
        return false;
    }

    @Override
    public int copyIntoArray(Object[] array, int offset) {
        int size = size();
        for (int index = 0; index < size; index++) {
            array[index] = get(index);
        }
        return size;
    }

    @Override
    public final int hashCode() {
        int size = size();
        // Same formula as List.hashCode: start at 1 and fold in 31*h plus each element's hash, so
        // [a, b] hashes to 961 + 31*a.hashCode() + b.hashCode().
        int i = 1;
        for (int index = 0; index < size; index++) {
            i = ~(~((i * 31) + get(index).hashCode()));
        }
        return i;
    }

    @Override
    public final int indexOf(@CheckForNull Object obj) {
        if (obj == null) {
            // Null never matches, so both searches return -1 for it. Otherwise the probe's equals
            // is called on each element in turn.
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (obj.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public ImmutableList subList(int fromIndex, int toIndex) {
        // The range is validated against size() before any shortcut. For size 5, subList(1, 4)
        // gives a SubList with offset 1 and length 3.
        IndexChecks.checkPositionIndexes(fromIndex, toIndex, size());
        int length = toIndex - fromIndex;
        if (length == size()) {
            return this;
        }
        if (length == 0) {
            return RegularImmutableList.EMPTY;
        }
        return new SubList(this, fromIndex, length);
    }

    @Override
    public final int lastIndexOf(@CheckForNull Object obj) {
        if (obj == null) {
            return -1;
        }
        for (int size = size() - 1; size >= 0; size--) {
            if (obj.equals(get(size))) {
                return size;
            }
        }
        return -1;
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final UnmodifiableListIterator listIterator(int i) {
        IndexChecks.checkPositionIndex(i, size(), "index");
        // Any index that passes the check on an empty list gets the shared empty iterator.
        if (isEmpty()) {
            return EMPTY_ITERATOR;
        }
        return new ListItr(this, i);
    }

    @Override
    @Deprecated
    public final Object remove(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final Object set(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    public static ImmutableList empty() {
        return RegularImmutableList.EMPTY;
    }
}
