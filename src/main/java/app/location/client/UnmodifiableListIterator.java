/*
 * Base for list iterators that cannot change their list: add and set always throw
 * UnsupportedOperationException, and subclasses supply the movement.
 */
package app.location.client;

import java.util.ListIterator;

public abstract class UnmodifiableListIterator extends UnmodifiableIterator implements ListIterator {
    @Override
    @Deprecated
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
