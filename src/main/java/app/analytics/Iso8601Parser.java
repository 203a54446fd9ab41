/*
 * Parses a UTC timestamp ending in "Z" by rewriting the suffix into a numeric offset that the
 * SimpleDateFormat "Z" pattern accepts.
 */
package app.analytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Iso8601Parser {
    @Deprecated
    public static Date parseIso8601(String date) throws ParseException {
        final String fixedUpDate = date.replace("Z", "+00:00");
        final String adjustedDate;
        try {
            // Drops the character at index 22, the offset's colon. For example
            // "2020-01-01T10:00:00Z" becomes "...+00:00" and then "...+0000"; a string shorter
            // than 23 characters throws.
            adjustedDate = fixedUpDate.substring(0,22) + fixedUpDate.substring(23);
        }
        catch (IndexOutOfBoundsException e) {
            throw new ParseException("Invalid length", 0);
        }
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(adjustedDate);
    }
}
