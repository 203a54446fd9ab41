package k2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import kotlin.random.RandomKt;
import kotlin.ranges.RangesKt;

import org.junit.Test;

public class kTest {
    private static List<Integer> list(Iterable<Integer> values) {
        List<Integer> out = new ArrayList<>();
        values.forEach(out::add);
        return out;
    }

    @Test
    public void helpersGiveWhatKotlinRangesGive() {
        assertEquals(5, k.b(3, 5));
        assertEquals(5L, k.c(3L, 5L));
        assertEquals(3, k.d(7, 3));
        assertEquals(4L, k.e(9L, 4L));
        assertEquals(10, k.f(15, 0, 10));
        assertEquals(-2L, k.g(-5L, -2L, 4L));
        assertEquals(list(RangesKt.step(RangesKt.downTo(10, 0), 3)), list(k.j(k.h(10, 0), 3)));
        assertEquals(list(RangesKt.until(0, 5)), list(k.k(0, 5)));
        assertTrue(k.k(3, 3).isEmpty());
        assertEquals(RangesKt.random(RangesKt.until(0, 1000), RandomKt.Random(7)), k.i(k.k(0, 1000), RandomKt.Random(7)));
        assertThrows(IllegalArgumentException.class, () -> k.j(k.h(3, 0), 0));
    }
}
