/*
 * Abstract base for read-only collections: every mutator throws UnsupportedOperationException, and
 * toArray copies elements out through hooks that subclasses supply. A subclass backed by an array
 * exposes that array through internalArray, with startOffset and endOffset marking its slice,
 * which lets toArray copy the range in one call.
 */
package app.location.client;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

import javax.annotation.CheckForNull;

public abstract class ImmutableCollection extends AbstractCollection implements Serializable {
    /**
     * Zero-length seed for toArray(), so the result is a new Object[] sized to fit.
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];

    public abstract int copyIntoArray(Object[] array, int offset);

    abstract int endOffset();

    abstract int startOffset();

    @CheckForNull
    public abstract Object[] internalArray();

    @Override
    @Deprecated
    public final boolean add(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean remove(@CheckForNull Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object[] toArray() {
        return toArray(EMPTY_ARRAY);
    }

    @Override
    public final Object[] toArray(Object[] array) {
        Objects.requireNonNull(array);
        int size = size();
        int length = array.length;
        // A target that is too short is replaced by a copy of the backing slice or by a new array
        // of the same component type. A longer target gets null just past the last element, so
        // size 3 into length 5 leaves index 3 null. An exact fit is filled in place.
        if (length < size) {
            Object[] internalArray = internalArray();
            if (internalArray != null) {
                return Arrays.copyOfRange(internalArray, startOffset(), endOffset(), array.getClass());
            }
            array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
        } else if (length > size) {
            array[size] = null;
        }
        copyIntoArray(array, 0);
        return array;
    }
}
