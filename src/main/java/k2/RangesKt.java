/*
 * Gives Java callers static int and long helpers from the Kotlin standard library: clamping a
 * value, building descending, stepped and half-open int progressions, and drawing a random int
 * from a range.
 */
package k2;

import kotlin.random.Random;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

/**
 * Every method passes its arguments unchanged to the method of the same name on
 * kotlin.ranges.RangesKt and returns that result.
 */
public final class RangesKt {
    public static int coerceAtLeast(int value, int minimum) {
        return kotlin.ranges.RangesKt.coerceAtLeast(value, minimum);
    }

    public static long coerceAtLeast(long value, long minimum) {
        return kotlin.ranges.RangesKt.coerceAtLeast(value, minimum);
    }

    public static int coerceAtMost(int value, int maximum) {
        return kotlin.ranges.RangesKt.coerceAtMost(value, maximum);
    }

    public static long coerceAtMost(long value, long maximum) {
        return kotlin.ranges.RangesKt.coerceAtMost(value, maximum);
    }

    /**
     * coerceIn(15, 0, 10) gives 10 and coerceIn(-3, 0, 10) gives 0; a minimum above the maximum
     * throws IllegalArgumentException.
     */
    public static int coerceIn(int value, int minimum, int maximum) {
        return kotlin.ranges.RangesKt.coerceIn(value, minimum, maximum);
    }

    public static long coerceIn(long value, long minimum, long maximum) {
        return kotlin.ranges.RangesKt.coerceIn(value, minimum, maximum);
    }

    /**
     * Both ends are included: downTo(5, 1) yields 5, 4, 3, 2, 1.
     */
    public static IntProgression downTo(int from, int to) {
        return kotlin.ranges.RangesKt.downTo(from, to);
    }

    public static int random(IntRange range, Random random) {
        return kotlin.ranges.RangesKt.random(range, random);
    }

    /**
     * The step must be positive, otherwise IllegalArgumentException is thrown.
     */
    public static IntProgression step(IntProgression progression, int step) {
        return kotlin.ranges.RangesKt.step(progression, step);
    }

    /**
     * The end is excluded: until(0, 3) yields 0, 1, 2, and until(3, 3) is empty.
     */
    public static IntRange until(int from, int to) {
        return kotlin.ranges.RangesKt.until(from, to);
    }
}
