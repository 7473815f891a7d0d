/*
 * Iterator over an ImmutableList. It hands the list's size and the starting index to
 * AbstractIndexedListIterator and reads each position through the list's get.
 */
package app.location.client;

public final class ListItr extends AbstractIndexedListIterator {
    public final ImmutableList list;

    public ListItr(ImmutableList list, int i) {
        super(list.size(), i);
        this.list = list;
    }

    @Override
    public final Object get(int i) {
        return this.list.get(i);
    }
}
