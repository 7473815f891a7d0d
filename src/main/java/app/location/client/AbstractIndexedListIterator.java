/*
 * Walks an indexed sequence in both directions and leaves element access to the subclass's get.
 * The cursor sits between elements: next reads at the cursor and then advances, while previous
 * steps back and then reads. So get only receives indexes from 0 to size - 1.
 */
package app.location.client;

import java.util.NoSuchElementException;

// List iterator over an indexed source: subclasses give the element at an index.
public abstract class AbstractIndexedListIterator extends UnmodifiableListIterator {
    public final int size;

    /**
     * Cursor from 0 to size; for example, with size 3 and position 3, hasNext is false and
     * previous returns get(2), leaving position at 2.
     */
    public int position;

    public AbstractIndexedListIterator(int size, int position) {
        // A starting position equal to size is allowed and means the end of the sequence.
        IndexChecks.checkPositionIndex(position, size, "index");
        this.size = size;
        this.position = position;
    }

    public abstract Object get(int i);

    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int i = this.position;
        this.position = i + 1;
        return get(i);
    }

    @Override
    public final int nextIndex() {
        return this.position;
    }

    @Override
    public final boolean hasPrevious() {
        return this.position > 0;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        int i = this.position - 1;
        this.position = i;
        return get(i);
    }

    @Override
    public final int previousIndex() {
        // Gives -1 when the cursor is at the start.
        return this.position - 1;
    }
}
