/*
 * Checks each helper in k2.RangesKt against the matching function in kotlin.ranges.RangesKt,
 * comparing values and iteration order.
 */
package k2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import kotlin.random.RandomKt;

import org.junit.Test;

public class RangesKtTest {
    /**
     * Copies any Iterable into a list, so Kotlin progressions and ranges can be compared with
     * `assertEquals`.
     */
    private static List<Integer> list(Iterable<Integer> values) {
        List<Integer> out = new ArrayList<>();
        values.forEach(out::add);
        return out;
    }

    @Test
    public void helpersGiveWhatKotlinRangesGive() {
        assertEquals(5, RangesKt.coerceAtLeast(3, 5));
        assertEquals(5L, RangesKt.coerceAtLeast(3L, 5L));
        assertEquals(3, RangesKt.coerceAtMost(7, 3));
        assertEquals(4L, RangesKt.coerceAtMost(9L, 4L));
        assertEquals(10, RangesKt.coerceIn(15, 0, 10));
        assertEquals(-2L, RangesKt.coerceIn(-5L, -2L, 4L));
        // 10 down to 0 in steps of 3 must yield 10, 7, 4, 1 in both.
        assertEquals(list(kotlin.ranges.RangesKt.step(kotlin.ranges.RangesKt.downTo(10, 0), 3)), list(RangesKt.step(RangesKt.downTo(10, 0), 3)));
        assertEquals(list(kotlin.ranges.RangesKt.until(0, 5)), list(RangesKt.until(0, 5)));
        // An until range whose ends are equal is empty.
        assertTrue(RangesKt.until(3, 3).isEmpty());
        // Both picks use a Random seeded with 7, so equal results mean the same value is drawn
        // from the same range.
        assertEquals(kotlin.ranges.RangesKt.random(kotlin.ranges.RangesKt.until(0, 1000), RandomKt.Random(7)), RangesKt.random(RangesKt.until(0, 1000), RandomKt.Random(7)));
        // A step of 0 must be rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> RangesKt.step(RangesKt.downTo(3, 0), 0));
    }
}
