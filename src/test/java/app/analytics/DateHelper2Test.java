package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateHelper2Test {
    @Test
    public void parsesServerDatesAndFormatsThemRelativeToNow() throws Exception {
        assertEquals(1577934245000L, DateHelper2.parseDate("2020-01-02T03:04:05Z").getTime());
        assertEquals(1577930645000L, Iso8601Parser.parseIso8601("2020-01-02T03:04:05+01:00").getTime());
        assertThrows(ParseException.class, () -> Iso8601Parser.parseIso8601("2020-01-02Z"));
        assertEquals(new GregorianCalendar(2020, 0, 2, 3, 4, 5).getTime(), DateHelper2.parseDate("2020-01-02 03:04:05"));
        assertEquals("5 minutes ago", DateHelper2.formatRelativeTime(new Date(System.currentTimeMillis() - 5 * 60_000)));
    }
}
