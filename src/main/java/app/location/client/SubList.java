/*
 * View of a range of an ImmutableList, created by ImmutableList.subList, that stores only the
 * parent, a start offset and a length. Element reads, slice bounds and further sublists are mapped
 * onto the parent by adding the offset, and internalArray returns the parent's array.
 */
package app.location.client;

import javax.annotation.CheckForNull;

public final class SubList extends ImmutableList {
    public final transient int length;
    public final ImmutableList parentList;
    public final transient int offset;

    public SubList(ImmutableList parentList, int offset, int length) {
        this.parentList = parentList;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int i) {
        IndexChecks.checkElementIndex(i, this.length, "index");
        // The index is checked against this view's length first, so index 2 of a view at offset 3
        // reads parent index 5 and cannot reach past the range.
        return this.parentList.get(i + this.offset);
    }

    @Override
    public final int endOffset() {
        // Offsets stack: a view at offset 2 over a parent whose slice starts at 4 begins at
        // backing index 6 and ends length places later.
        return this.parentList.startOffset() + this.offset + this.length;
    }

    @Override
    public final int startOffset() {
        return this.parentList.startOffset() + this.offset;
    }

    @Override
    @CheckForNull
    public final Object[] internalArray() {
        return this.parentList.internalArray();
    }

    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        IndexChecks.checkPositionIndexes(fromIndex, toIndex, this.length);
        ImmutableList immutableList = this.parentList;
        int start = this.offset;
        // Slices the parent again instead of nesting views, so subList(1, 2) of a view at offset 3
        // becomes parent.subList(4, 5).
        return immutableList.subList(fromIndex + start, toIndex + start);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
