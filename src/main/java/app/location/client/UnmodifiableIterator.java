/*
 * Iterator base whose final remove always throws UnsupportedOperationException, so subclasses only
 * supply reading.
 */
package app.location.client;

import java.util.Iterator;

public abstract class UnmodifiableIterator implements Iterator {
    @Override
    @Deprecated
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
