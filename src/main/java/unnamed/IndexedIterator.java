/*
 * Pairs each value of the wrapped iterator with a count that starts at zero.
 */
package unnamed;

import java.util.Iterator;

/** Kotlin's withIndex() iterator: each value with its index. */
public final class IndexedIterator implements Iterator<IndexedEntry> {
    private final Iterator<?> iterator;
    private int index;

    public IndexedIterator(Iterator<?> iterator) {
        this.iterator = iterator;
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public IndexedEntry next() {
        // The index grows only after next succeeds, so the first entry is 0.
        return new IndexedEntry(index++, iterator.next());
    }
}
