/*
 * Creates a java.util.StringJoiner from a delimiter, prefix and suffix through one static call.
 */
package app.util;

import java.util.StringJoiner;

public final class StringJoinerHelper
{
    public static StringJoiner join(CharSequence delimiter, CharSequence prefix, CharSequence suffix)
    {
        return new StringJoiner(delimiter, prefix, suffix);
    }
}
