/*
 * Iterates any Java array, primitive ones included, through reflection and yields elements as
 * Objects with primitives boxed; a non-array argument is rejected, and removal is unsupported.
 */
package app.util.iterators;

import java.lang.reflect.Array;
import java.util.Iterator;

public class ArrayIterator implements Iterator<Object> {

    private final Object array;
    private int index = 0;

    public ArrayIterator(Object o) {
        if(!o.getClass().isArray())
            throw new IllegalArgumentException("not an array");
        this.array = o;
    }

    @Override
    public boolean hasNext() {
        return index < Array.getLength(array);
    }

    @Override
    public Object next() {
        return Array.get(array, index++);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("cannot remove items from an array");
    }
}
