package k2;

import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * The range helpers k passes on to: each one is kotlin.ranges.RangesKt's function of the same job
 * (b/c coerceAtLeast, d/e coerceAtMost, f/g coerceIn, h downTo, i random, j step, k until).
 */
public class m_2 {
    public static int b(int value, int minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    public static long c(long value, long minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    public static int d(int value, int maximum) {
        return RangesKt.coerceAtMost(value, maximum);
    }

    public static long e(long value, long maximum) {
        return RangesKt.coerceAtMost(value, maximum);
    }

    public static int f(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    public static long g(long value, long minimum, long maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    public static e h(int from, int to) {
        return e.of(RangesKt.downTo(from, to));
    }

    public static int i(g range, Random random) {
        return RangesKt.random(new IntRange(range.getFirst(), range.getLast()), random);
    }

    public static e j(e progression, int step) {
        return e.of(RangesKt.step(progression, step));
    }

    public static g k(int from, int to) {
        final IntRange range = RangesKt.until(from, to);
        return new g(range.getFirst(), range.getLast());
    }
}
