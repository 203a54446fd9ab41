/*
 * Checks four of the app's text helpers under Robolectric with the default English resources
 * unless a test sets a locale. These are date parsing and relative formatting, notification
 * sentences chosen by a key, and localized city and category names. The expected millisecond
 * values are exact UTC instants, so the zone suffix of each input decides the result. For
 * notifications, the list order of the arguments can differ from their order in the built
 * sentence. An unknown key builds an empty string. Names fall back to the server's name when there
 * is no localized one, and to an empty string when no name is set at all.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.sellelor.SelleLor.Dev.network.objects.Category;
import com.sellelor.SelleLor.Dev.network.objects.City;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTextTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void parsesServerDatesAndFormatsThemRelativeToNow() throws Exception {
        // 2020-01-02 03:04:05 UTC is 1577934245 seconds after the epoch, because 18262 days give
        // 1577923200 and 3 h 4 m 5 s add 11045.
        assertEquals(1577934245000L, DateHelper2.parseDate("2020-01-02T03:04:05Z").getTime());
        // With a +01:00 offset, the same wall-clock time is one hour earlier in UTC, so the result
        // is 3,600,000 ms less than the line above.
        assertEquals(1577930645000L, Iso8601Parser.parseIso8601("2020-01-02T03:04:05+01:00").getTime());
        // A date with no time part is rejected with ParseException.
        assertThrows(ParseException.class, () -> Iso8601Parser.parseIso8601("2020-01-02Z"));
        // Without a zone, the text is read in the default time zone, which GregorianCalendar also
        // uses; its month 0 is January.
        assertEquals(new GregorianCalendar(2020, 0, 2, 3, 4, 5).getTime(), DateHelper2.parseDate("2020-01-02 03:04:05"));
        // This is computed from the current time, so it checks the wording rather than an exact
        // instant.
        assertEquals("5 minutes ago", DateHelper2.formatRelativeTime(new Date(System.currentTimeMillis() - 5 * 60_000)));
    }

    @Test
    public void notificationTextFollowsItsKey() {
        assertEquals("ann is following you", NotificationTextBuilder.buildNotificationText(context, Arrays.asList("ann"), "notify_new_follower"));
        // The arguments arrive as ("Title", "Bob"), but the author comes first in the sentence, so
        // the key's template places each argument.
        assertEquals("Bob published a new episode: Title", NotificationTextBuilder.buildNotificationText(context, Arrays.asList("Title", "Bob"), "notify_friend_episode"));
        assertEquals("Test:x", NotificationTextBuilder.buildNotificationText(context, Arrays.asList("x"), "notify_test"));
        assertEquals("", NotificationTextBuilder.buildNotificationText(context, Arrays.asList("x"), "unknown"));
    }

    @Test
    @Config(qualifiers = "es")
    public void spanishLocaleGetsTheSpanishNameWhereOneIsKnown() {
        City city = new City();
        city.setCityGuid("34");
        city.setCityName("London");
        assertEquals("Londres", LocalizedNames.getLocalizedCityName(city, context));
        Category category = new Category();
        category.setCategoryGuid("999");
        category.setCategoryName("Other");
        assertEquals("Other", LocalizedNames.getLocalizedCategoryName(category, context));
    }

    @Test
    public void otherLocalesKeepTheServerName() {
        Category category = new Category();
        category.setCategoryGuid("2");
        // With no name set and no localized one for this locale, the result is an empty string
        // rather than null.
        assertEquals("", LocalizedNames.getLocalizedCategoryName(category, context));
        category.setCategoryName("Comedy");
        assertEquals("Comedy", LocalizedNames.getLocalizedCategoryName(category, context));
    }
}
