package app.util.iterators;

import app.util.visitor.Visitable;

import java.util.Iterator;

/**
 * Iterator that wraps each value of the underlying iterator in a {@link ValueWrapper}.
 */
public class WrappingIterator<T> implements Iterator<Visitable> {

    private Iterator<T> iterator;

    public WrappingIterator(Iterator<T> i) {
        iterator = i;
    }

    @Override
    public Visitable next() {
        // A new wrapper is created on every call.
        return new ValueWrapper<>(iterator.next());
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public void remove() {
        // Works only if the underlying iterator supports removal.
        iterator.remove();
    }
}
