/*
 * Immutable list backed by the first size slots of an array, which may be longer than the list.
 * internalArray, startOffset and endOffset expose that prefix to the ImmutableList base, and
 * copyIntoArray bulk-copies it.
 */
package app.location.client;

public final class RegularImmutableList extends ImmutableList {
    public static final ImmutableList EMPTY = new RegularImmutableList(new Object[0], 0);
    public final transient Object[] elements;
    public final transient int size;

    public RegularImmutableList(Object[] elements, int size) {
        this.elements = elements;
        this.size = size;
    }

    @Override
    public final int copyIntoArray(Object[] array, int offset) {
        System.arraycopy(this.elements, 0, array, offset, this.size);
        // Returns the next free position in the target, so offset 3 with size 4 gives 7.
        return offset + this.size;
    }

    @Override
    public final Object get(int i) {
        IndexChecks.checkElementIndex(i, this.size, "index");
        Object obj = this.elements[i];
        // Dereferences the element so that a null slot throws NullPointerException rather than
        // being returned.
        obj.getClass();
        return obj;
    }

    @Override
    public final int endOffset() {
        return this.size;
    }

    @Override
    public final int startOffset() {
        return 0;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
