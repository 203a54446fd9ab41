/*
 * Robolectric test against the test backend. A signed-in user searches "night owl", opens the
 * first hit's podcast screen and checks its header and episode rows. The user then follows and
 * unfollows, with each change checked on the backend. Rows are compared as the "|"-joined text
 * given by the shared helpers from TrendingFragmentTest.
 */
package podcast;

import static app.browse.TrendingFragmentTest.find;
import static app.browse.TrendingFragmentTest.list;
import static app.browse.TrendingFragmentTest.open;
import static app.browse.TrendingFragmentTest.rows;
import static com.sellelor.SelleLor.Dev.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.TestBackend;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.objects.Podcast;
import com.sellelor.SelleLor.Dev.ui.podcast.PodcastActivity;
import com.sellelor.SelleLor.Dev.ui.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PodcastFragmentTest {

    /**
     * Reads the followed podcasts from the backend in one request and matches them by title. Any
     * error becomes an AssertionError, so a failed call fails the test instead of reading as not
     * followed.
     */
    private static boolean follows(String title) {
        try {
            List<Podcast> following = RestBridge.getInstance(RuntimeEnvironment.getApplication())
                    .getFollowing("by_name", 20, 1).execute().body().getFollowing();
            return following.stream().anyMatch(p -> p.getTitle().equals(title));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opened from a search hit: the header with the episode count, the episodes, follow and unfollow. */
    @Test
    public void showsEpisodesAndFollowsFromSearch() {
        TestBackend.start();
        TestBackend.signIn("fay@example.com", "faypass1");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchActivity.class).putExtra("intentExtraSearchQuery", "night owl")).setup().get();
        RecyclerView hits = list(search.findViewById(R.id.fragment_search_list));
        PodcastActivity screen = open(search, hits.getChildAt(0), PodcastActivity.class);

        RecyclerView episodes = list(screen.findViewById(R.id.activity_podcast_container));
        // Loading is asynchronous, so it waits until the list holds four items and the header's
        // text ends with the count of three episodes.
        waitFor(() -> episodes.getAdapter().getItemCount() == 4 && rows(episodes, 5).get(0).endsWith("|3 episodes|"));
        assertEquals("Night Owl Sessions|by Night Owl Studio|Rock|", rows(episodes, 3).get(0));
        assertEquals("Last Call Guitars|Rock|", rows(episodes, 2).get(1));

        Button follow = find(episodes.getChildAt(0), Button.class);
        assertEquals("Follow", follow.getText().toString());
        // The label is checked at once, while the follow itself is confirmed by polling the
        // backend.
        follow.performClick();
        assertEquals("Unfollow", follow.getText().toString());
        waitFor(() -> follows("Night Owl Sessions"));
        follow.performClick();
        assertEquals("Follow", follow.getText().toString());
        waitFor(() -> !follows("Night Owl Sessions"));
    }
}
