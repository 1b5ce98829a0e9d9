/*
 * Presents a list view whose elements are the source's elements passed through mapper. Size and
 * emptiness come straight from the source, and removals act on it.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class MappedList extends AbstractList implements RandomAccess, Serializable {
    public final List source;
    public final Transform mapper;

    public MappedList(List list, Transform function) {
        list.getClass();
        this.source = list;
        this.mapper = function;
    }

    @Override
    public final Object get(int i) {
        // Nothing is cached: each get applies the mapper again to the source element.
        return this.mapper.apply(this.source.get(i));
    }

    @Override
    public final boolean isEmpty() {
        return this.source.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return listIterator();
    }

    @Override
    public final ListIterator listIterator(int i) {
        return new MappedListIterator(this, this.source.listIterator(i), (byte) 0);
    }

    @Override
    public final Object remove(int i) {
        // Removes from the source and returns the mapped form of the removed element.
        return this.mapper.apply(this.source.remove(i));
    }

    @Override
    public final void removeRange(int i, int i2) {
        // Clears the range directly in the source through its subList view.
        this.source.subList(i, i2).clear();
    }

    @Override
    public final int size() {
        return this.source.size();
    }
}
