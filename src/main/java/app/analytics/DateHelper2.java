/*
 * Turns dates into relative-time text and parses date strings in two formats. parseDate sends any
 * string containing "Z" to Iso8601Parser and reads all others as "yyyy-MM-dd HH:mm:ss" in the
 * default time zone.
 */
package app.analytics;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class DateHelper2 {

    public static String formatRelativeTime(Date date)
    {
        // From API level O the PrettyTime library formats the gap. Older devices use the platform
        // span string, with minutes as the smallest unit, and get "" if that call throws.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            return (new PrettyTime()).format(date);
        else
            try {
                return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
            } catch (java.lang.Exception e) {
                e.printStackTrace();
                return "";
            }
    }



    public static Date parseDate(String strDate) throws ParseException {
        SimpleDateFormat sdf;
        if (strDate.contains("Z")) {
            return Iso8601Parser.parseIso8601(strDate);
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            return sdf.parse(strDate);
        }
    }
}
