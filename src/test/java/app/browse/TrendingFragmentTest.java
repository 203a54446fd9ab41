/*
 * Drives MainActivity's browse tabs against the test backend after signing in. The static helpers
 * are shared with other tests. tab, list and find locate a page's list and wait until it has rows.
 * rows flattens each shown row's visible texts into a string, open turns a row tap into the
 * started activity, and reattach simulates a back-stack round trip. The tests check row contents
 * and order, navigation into city and category screens, and that the tab fragments leave with the
 * hub. Each reattach assertion checks that detaching and re-attaching keeps a single child
 * fragment with the same rows.
 */
package app.browse;

import static com.sellelor.SelleLor.Dev.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.TestBackend;
import com.sellelor.SelleLor.Dev.ui.main.MainActivity;
import com.sellelor.SelleLor.Dev.ui.trending.CategoryActivity;
import com.sellelor.SelleLor.Dev.ui.trending.CityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.playlists.PlaylistsTest;
import app.podcasts.EpisodeListFragment;
import app.podcasts.PodcastListFragment;
import feed.FeedFragment;

/** The browse hub, MainActivity's first screen: its six tabs and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class TrendingFragmentTest {
    private MainActivity main;
    private ViewPager pager;

    @Before
    public void setUp() {
        // The backend must be running, and the user signed in, before the activity is built,
        // because its first requests start during setup.
        TestBackend.start();
        TestBackend.signIn("ann@example.com", "annpass1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = main.findViewById(R.id.fragment_trending_viewpager);
    }

    /** The list of a tab, once it shows rows. */
    private RecyclerView tab(int position) {
        // instantiateItem gives the pager's fragment for that position.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return list(page.getView());
    }

    /** The first list under a view, once it shows rows. */
    public static RecyclerView list(View view) {
        RecyclerView list = find(view, RecyclerView.class);
        // The list's rows arrive after an asynchronous load, so this waits until at least one
        // child exists.
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** The first texts of the shown rows, "a|b|" per row (dates are left out: they follow the time zone). */
    public static List<String> rows(RecyclerView list, int fields) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Example: visible texts "A", "News" and "Today" give "A|News|Today|"; with fields = 2
            // the row becomes "A|News|". Rows with fewer texts keep all of them.
            String[] texts = text(list.getChildAt(i)).split("\\|");
            rows.add(String.join("|", List.of(texts).subList(0, Math.min(fields, texts.length))) + "|");
        }
        return rows;
    }

    private static String text(View v) {
        if (v instanceof TextView) {
            // Invisible or gone TextViews contribute nothing, so hidden fields do not shift the
            // positions of the later ones.
            return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "|" : "";
        }
        StringBuilder s = new StringBuilder();
        // The instanceof check in the loop condition lets a non-group view end the loop with an
        // empty result.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    public static <T> T find(View v, Class<T> type) {
        // The search is depth-first and checks a view before its children, so the outermost match
        // wins; it returns null when nothing matches.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row and starts the activity the tap asked for, as Android would. */
    public static <A extends FragmentActivity> A open(Activity from, View row, Class<A> type) {
        row.performClick();
        // Robolectric only records started intents, so the test reads the intent and builds the
        // target activity from it.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Takes the container's screen off and puts it back, as the back stack does; returns its child fragments. */
    public static List<Fragment> reattach(FragmentActivity activity, int container) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment screen = manager.findFragmentById(container);
        // Each commitNow runs at once: the detach destroys the screen's view, and the attach
        // builds it again.
        manager.beginTransaction().detach(screen).commitNow();
        manager.beginTransaction().attach(screen).commitNow();
        return screen.getChildFragmentManager().getFragments();
    }

    @Test
    public void trendingAndFeaturedPodcasts() {
        RecyclerView trending = tab(0);
        // The adapter holds all six podcasts, while rows() sees only the rows that are laid out.
        assertEquals(6, trending.getAdapter().getItemCount());
        assertEquals(List.of("The Daily Brief|News|", "Night Owl Sessions|Rock|"), rows(trending, 2).subList(0, 2));
        // The featured tab lists the same podcasts in a different order from trending.
        assertEquals(List.of("Night Owl Sessions|Rock|", "The Daily Brief|News|", "Lab Notes|Science|"), rows(tab(1), 2));
    }

    @Test
    public void cityOpensItsPodcasts() {
        RecyclerView cities = tab(2);
        assertEquals(List.of("Austin|", "Berlin|", "Madrid|", "Toronto|"), rows(cities, 1));
        // Child 2 is the Madrid row.
        CityActivity city = open(main, cities.getChildAt(2), CityActivity.class);
        assertEquals(List.of("Laugh Track|Comedy|", "Archive Reel|Electronic|"), rows(list(city.findViewById(R.id.activity_city_container)), 2));
        // One child after reattach shows that rebuilding the view did not add a second episode
        // list.
        assertEquals(1, reattach(city, R.id.activity_city_container).size());
        assertEquals(List.of("Laugh Track|Comedy|", "Archive Reel|Electronic|"), rows(list(city.findViewById(R.id.activity_city_container)), 2));
    }

    @Test
    public void theTabsGoWithTheHubWhenAnotherScreenReplacesIt() {
        // Loads the first tab so that its fragments exist before the hub is replaced.
        tab(0);
        PlaylistsTest.tap(main, "Feed");
        // The switch to the feed is asynchronous, so the test waits for the container to hold a
        // FeedFragment.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.activity_main_container) instanceof FeedFragment);
        for (Fragment left : main.getSupportFragmentManager().getFragments()) {
            assertFalse(left.toString(), left instanceof PodcastListFragment || left instanceof EpisodeListFragment
                    || left instanceof CityListFragment || left instanceof CategoryListFragment);
        }
    }

    @Test
    public void club100kEpisodes() {
        RecyclerView club = tab(3);
        assertEquals(5, club.getAdapter().getItemCount());
        assertEquals("Markets at Dawn|News|", rows(club, 2).get(0));
    }

    @Test
    public void categoryOpensItsEpisodesWithSort() {
        // Tab 5 lists general categories and tab 4 lists music genres; child 1 of the music tab is
        // Jazz.
        assertEquals(List.of("News|", "Comedy|", "Science|"), rows(tab(5), 1));
        RecyclerView music = tab(4);
        assertEquals(List.of("Rock|", "Jazz|", "Electronic|"), rows(music, 1));
        CategoryActivity category = open(main, music.getChildAt(1), CategoryActivity.class);
        View screen = category.findViewById(R.id.activity_category_container);
        assertEquals(List.of("Brushes and Brass|Jazz|", "Modal Mondays|Jazz|"), rows(list(screen), 2));

        shadowOf(category).clickMenuItem(R.id.menu_sort_popular);
        // find is used instead of list because the list already has rows and only its order is
        // expected to change.
        RecyclerView sorted = find(screen, RecyclerView.class);
        // Re-sorting reloads asynchronously, so the test waits for the popular order instead of
        // asserting at once.
        waitFor(() -> rows(sorted, 1).equals(List.of("Modal Mondays|", "Brushes and Brass|")));
        assertEquals(1, reattach(category, R.id.activity_category_container).size());
        // After reattach the popular order remains, so the chosen sort survives the view being
        // rebuilt.
        assertEquals(List.of("Modal Mondays|", "Brushes and Brass|"), rows(list(screen), 1));
    }
}
