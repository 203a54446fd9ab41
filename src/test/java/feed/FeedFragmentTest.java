/*
 * Opens the feed from the drawer of the main screen for the home account. Before the main screen
 * starts, it follows profile owners and likes episode 1001 through the API. `showFeed` taps the
 * drawer entry and waits until the list holds an expected number of rows. `row` scrolls through
 * the list until it finds a row whose action text starts with a given prefix, binding each row as
 * it goes. Tests then check the row layout per action type, the retry of a failed page, and what
 * tapping rows or searching opens.
 */
package feed;

import static app.playlists.PlaylistsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.TestBackend;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.network.objects.Podcast;
import com.sellelor.SelleLor.Dev.ui.main.MainActivity;
import com.sellelor.SelleLor.Dev.ui.player.PlayerActivity;
import com.sellelor.SelleLor.Dev.ui.podcast.PodcastActivity;
import com.sellelor.SelleLor.Dev.ui.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sam's feed from the drawer. Sam (home account) follows the five podcast owners and likes 1001,
 * which makes 17 rows (12 publish, 4 follow, 1 like): two pages of 10. Sam is used so that Ann's
 * follows and likes, which other screens show, stay as seeded.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {

    /**
     * Main screen opened in `openFeed`; every test starts from it.
     */
    private MainActivity main;
    /**
     * Assigned inside the `showFeed` wait, since the list view only exists once the feed is shown.
     */
    private RecyclerView list;

    @Before
    public void openFeed() throws Exception {
        TestBackend.start();
        TestBackend.signIn("sam", "sampass1");
        RestBridge api = RestBridge.getInstance(RuntimeEnvironment.getApplication());
        // These follows and the like below create the follow and like rows the tests look for, so
        // they must happen before the screen opens.
        for (String owner : new String[] {"5001", "5002", "5003", "5005"}) {
            api.followProfile(owner).execute();
        }
        api.addFavorite("1001").execute();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void showFeed(int rows) {
        tap(main, "Feed");
        // The assignment inside the condition keeps looking the list up until it exists, and the
        // count check waits until the given number of rows has loaded.
        TestBackend.waitFor(() -> (list = main.findViewById(R.id.fragment_feed_list)) != null && list.getAdapter().getItemCount() == rows);
    }

    /** The action text of the first row whose action text starts with prefix; the row is scrolled into view. */
    private RecyclerView.ViewHolder row(String prefix) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling first makes the row at this position bind, so its view holder exists
            // before it is read.
            list.scrollToPosition(i);
            // `at` is a copy of `i` that the lambda can capture, since the loop variable changes.
            int at = i;
            TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(at) != null);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView action = holder.itemView.findViewById(R.id.item_feed_action);
            if (action != null && action.getText().toString().startsWith(prefix)) {
                return holder;
            }
        }
        // Reaching the end without a match fails the test, naming the prefix it looked for.
        throw new AssertionError("no row " + prefix);
    }

    @Test
    public void pagesHoldRowsPerAction() {
        showFeed(17);
        row("Night Owl Studio published a new episode");
        View follow = row("Sam Reed (home) followed Blue Note Hour").itemView;
        // Follow rows hide both the play button and the stats.
        assertEquals(View.GONE, follow.findViewById(R.id.item_feed_play).getVisibility());
        assertEquals(View.GONE, follow.findViewById(R.id.item_feed_stats_container).getVisibility());
        RecyclerView.ViewHolder like = row("Sam Reed (home) liked an episode");
        // A like row shows the title of the liked episode.
        assertEquals("Midnight Drive", ((TextView) like.itemView.findViewById(R.id.item_feed_title)).getText().toString());
    }

    @Test
    public void aFailedPageIsAskedForAgainAtTheEndOfTheList() {
        // With a feed call set to fail, the list first settles at only the first page of 10 rows.
        TestBackend.failCall("getFeed", 2, false);
        showFeed(10);
        // Each attempt scrolls to the top, lets the main looper run, then scrolls to the last
        // loaded row, 9, so the end of the list is reached again and the missing page is asked
        // for. This repeats until all 17 rows are there.
        TestBackend.waitFor(() -> {
            list.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idle();
            list.scrollToPosition(9);
            return list.getAdapter().getItemCount() == 17;
        });
    }

    @Test
    public void rowsOpenEpisodeInPlayerAndPodcastScreen() {
        showFeed(17);
        row("Sam Reed (home) liked an episode").itemView.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1001", ((Episode) play.getSerializableExtra("argEpisodeExtra")).getEpisodeGuid());
        // Only the presence of the autoplay extra is checked here, not its value.
        assertTrue(play.hasExtra("extraStartPlaying"));
        row("Sam Reed (home) followed Blue Note Hour").itemView.performClick();
        Intent podcast = shadowOf(main).getNextStartedActivity();
        assertEquals(PodcastActivity.class.getName(), podcast.getComponent().getClassName());
        // The follow row opens the followed podcast, 302, not the follower's profile.
        assertEquals("302", ((Podcast) podcast.getSerializableExtra("argPodcastExtra")).getCollectionGuid());
    }

    @Test
    public void searchFromFeedOpensSearch() {
        showFeed(17);
        Toolbar toolbar = main.findViewById(R.id.activity_main_toolbar);
        // Opens the search view through the toolbar menu item, as a tap on it would.
        toolbar.getMenu().performIdentifierAction(R.id.menu_search_item, 0);
        MaterialSearchView search = main.findViewById(R.id.activity_main_search_view);
        // The search view's first child is cast to the text field the query is typed into.
        EditText text = (EditText) search.getChildAt(0);
        text.setText("owl");
        // Submitting with the search IME action is what starts the search screen carrying the
        // query.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("owl", intent.getStringExtra("intentExtraSearchQuery"));
    }
}
