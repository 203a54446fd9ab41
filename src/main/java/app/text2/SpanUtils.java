package app.text2;

import android.text.Spanned;

/**
 * Both checks return false for text that is not Spanned. getSpanStart and getSpanEnd return -1 for
 * a span not attached to the text, so passing -1 also matches a missing span.
 */
public abstract class SpanUtils {

    /**
     * Compare span start with given value
     *
     * @param start    Value to compare
     * @param text     Possible spanned object
     * @param span     Target span
     * @return true if the position of given span start is same with other value
     */
    public static boolean hasSpanStart(int start, CharSequence text, Object span) {
        return text instanceof Spanned
                && ((Spanned) text).getSpanStart(span) == start;

    }

    /**
     * Compare span end with given value
     *
     * @param end    Value to compare
     * @param text   Possible spanned object
     * @param span   Target span
     * @return       `true` if the position of given span end is same with other value
     */
    public static boolean hasSpanEnd(int end, CharSequence text, Object span) {
        return text instanceof Spanned
                && ((Spanned) text).getSpanEnd(span) == end;
    }
}
