package k2;

/**
 * kotlin.ranges.IntRange (a progression with step 1) under the name k uses.
 */
public class g extends e {
    g(int first, int last) {
        super(first, last, 1);
    }
}
