/*
 * Checks three small helpers. The joiner builds a delimited string inside a prefix and suffix.
 * ArrayIterator steps through a primitive array and refuses removal and non-array input.
 * WrappingIterator hands each element to a consumer through accept.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import app.util.iterators.ArrayIterator;
import app.util.iterators.WrappingIterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class UtilTest {
    @Test
    public void joinerUsesDelimiterPrefixAndSuffix() {
        assertEquals("[a, b]", StringJoinerHelper.join(", ", "[", "]").add("a").add("b").toString());
    }

    @Test
    public void iteratorsWalkArraysAndHandValuesToAVisitor() {
        ArrayIterator ints = new ArrayIterator(new int[]{4, 5});
        assertEquals(4, ints.next());
        assertEquals(5, ints.next());
        assertFalse(ints.hasNext());
        assertThrows(UnsupportedOperationException.class, ints::remove);
        // Only arrays are accepted, so a String fails when the iterator is constructed.
        assertThrows(IllegalArgumentException.class, () -> new ArrayIterator("x"));

        List<Object> seen = new ArrayList<>();
        WrappingIterator<String> wrapped = new WrappingIterator<>(Arrays.asList("a", "b").iterator());
        while (wrapped.hasNext()) {
            // Each next yields a holder whose accept passes its element to the consumer, so seen
            // collects the elements in order.
            wrapped.next().accept(seen::add);
        }
        assertEquals(Arrays.asList("a", "b"), seen);
    }
}
