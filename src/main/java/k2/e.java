package k2;

import kotlin.ranges.IntProgression;

/**
 * kotlin.ranges.IntProgression under the name k uses.
 */
public class e extends IntProgression {
    e(int first, int last, int step) {
        super(first, last, step);
    }

    static e of(IntProgression progression) {
        return new e(progression.getFirst(), progression.getLast(), progression.getStep());
    }
}
