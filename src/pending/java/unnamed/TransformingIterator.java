/*
 * Iterates in one of two ways chosen by the constructor. Kind 0 maps each element of a sequence
 * through its transformer; kind 1 walks a view tree depth-first, returning each view before its
 * children. Removal always throws.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

public final class TransformingIterator implements Iterator, ReadOnlyMarker {

    public final byte kind;

    /**
     * Holds the sequence for kind 0, or for kind 1 a stack of parent iterators waiting to resume.
     */
    public final Object source;

    /**
     * The iterator currently being drained; kind 1 replaces it as the walk enters and leaves view
     * groups.
     */
    public Iterator delegate;

    public TransformingIterator(IndexedIterator iterator) {
        this.kind = 1;
        this.source = new ArrayList<>();
        this.delegate = iterator;
    }

    public TransformingIterator(TransformingSequence sequence) {
        this.kind = 0;
        this.source = sequence;

        // The inner sequence must be an IterableSource; any other type throws ClassCastException.
        this.delegate = ((IterableSource) sequence.sequence).iterator();
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.delegate.hasNext();
            case 1:
                return this.delegate.hasNext();
            default:
                return this.delegate.hasNext();
        }
    }

    @Override
    public final Object next() {
        byte kind = this.kind;
        Object source = this.source;

        switch (kind) {
            case 0:
                return ((Producer) ((TransformingSequence) source).transformer).invoke(this.delegate.next());
            default: {
                Object next = this.delegate.next();
                ArrayList stack = (ArrayList) source;
                View view = (View) next;
                ViewGroup group;
                if (view instanceof ViewGroup) {
                    group = (ViewGroup) view;
                } else {
                    group = null;
                }
                Iterator children;
                // A ViewGroup with children pushes the current iterator and descends, while a leaf
                // or empty group stays at this level.
                if (group != null) {
                    children = new IndexedIterator(group, (byte) 2);
                } else {
                    children = null;
                }
                if (children == null || !children.hasNext()) {
                    // Climb back to the nearest parent iterator that still has views
                    while (!this.delegate.hasNext() && !stack.isEmpty()) {
                        this.delegate = (Iterator) ListUtils.last(stack);
                        if (stack.isEmpty()) {
                            Errors.raise("List is empty.");
                            return null;
                        }
                        stack.remove(stack.size() - 1);
                    }
                    return next;
                }
                // Saving the parent iterator lets the walk resume with the next sibling once this
                // group's children run out.
                stack.add(this.delegate);
                this.delegate = children;
                return next;
            }
        }
    }

    @Override
    public final void remove() {
        byte kind = this.kind;

        switch (kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
