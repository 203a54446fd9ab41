/*
 * Drives SearchActivity under Robolectric against the test backend with a signed-in session, and
 * checks its results list. The tests cover paging to the end, a new search typed into the menu's
 * field, the no-match message, rows built from results added by hand, and the offline message.
 * Each test starts the activity through search with the query in the launch intent. Helpers from
 * TrendingFragmentTest find views and read rows as text.
 */
package app.search;

import static app.browse.TrendingFragmentTest.find;
import static app.browse.TrendingFragmentTest.list;
import static app.browse.TrendingFragmentTest.rows;
import static com.sellelor.SelleLor.Dev.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellelor.SelleLor.Dev.R;
import com.google.gson.Gson;
import com.sellelor.SelleLor.Dev.TestBackend;
import com.sellelor.SelleLor.Dev.network.objects.Podcast;
import com.sellelor.SelleLor.Dev.network.objects.Result;
import com.sellelor.SelleLor.Dev.network.objects.UserResult;
import com.sellelor.SelleLor.Dev.ui.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.adapters.ResultsAdapter;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    /**
     * The Robolectric application, used to build launch intents and to reach the connectivity
     * service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test. start also drops RestBridge's cached instance, so each test gets a
     * bridge that is signed in afresh.
     */
    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.signIn("ben@example.com", "benpass1");
    }

    /**
     * setup takes the activity through create, start and resume, so the search begins from the
     * query extra before the activity is returned.
     */
    private SearchActivity search(String query) {
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent(app, SearchActivity.class).putExtra("intentExtraSearchQuery", query)).setup().get();
    }

    @Test
    public void pagesToTheEndThenSearchesAgain() throws Exception {
        SearchActivity activity = search("archive");
        RecyclerView results = list(activity.findViewById(R.id.fragment_search_list));
        // 46 hits, 20 a page: page 2 follows page 1 at once; page 3 only once the list nears its end.
        waitFor(() -> results.getAdapter().getItemCount() == 40);
        Thread.sleep(300); // time for a page 3 that nothing asked for
        // Runs anything a late page posted to the main thread before the count is checked again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, results.getAdapter().getItemCount());
        assertEquals(List.of("Archive Reel|Electronic|", "Archive Tape 1|Electronic|"), rows(results, 2).subList(0, 2));

        // A one-element array lets the anonymous observer add to a count the test can read. It
        // shows the rest arrive as inserted rows.
        int[] inserted = {0};
        results.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] += count;
            }
        });
        // Scrolling near the end is what asks for page 3. 46 - 40 = 6 rows should arrive.
        results.scrollToPosition(39);
        waitFor(() -> results.getAdapter().getItemCount() == 46);
        assertEquals(6, inserted[0]);
        // Brings the last row into view, so its title can be read once it is bound.
        results.scrollToPosition(45);
        waitFor(() -> rows(results, 1).contains("Archive Tape 45|"));

        // Opens the search menu item, which shows the search view whose text field is found next.
        shadowOf(activity).clickMenuItem(R.id.menu_search_item);
        EditText field = find(activity.findViewById(R.id.fragment_search_view), EditText.class);
        field.setText("night owl");
        // Submits as the keyboard's search key would. The list must then hold only the new query's
        // single match, so the 46 old rows are replaced, not added to.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(results, 1).equals(List.of("Night Owl Sessions|")));
    }

    @Test
    public void aSearchWithNoMatchShowsNothingToShow() {
        TextView noData = search("qqzz nothing").findViewById(R.id.fragment_search_no_data);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("Nothing to show", noData.getText().toString());
    }

    /**
     * Starts from a search with no match, so the adapter holds only the rows appended below.
     */
    @Test
    public void rowsKeepToTheirOwnResultWhenOtherTypesOrADateAreMissing() {
        SearchActivity activity = search("qqzz nothing");
        RecyclerView results = activity.findViewById(R.id.fragment_search_list);
        waitFor(() -> activity.findViewById(R.id.fragment_search_no_data).getVisibility() == View.VISIBLE);
        Gson gson = new Gson();
        // Three results: a profile, a podcast with a collection guid, and an episode with no date.
        // Gson's default lenient parsing accepts the single quotes.
        List<Result> found = new ArrayList<>(List.of(gson.fromJson("{'type':'profile','title':'Someone'}", Result.class),
                gson.fromJson("{'type':'podcast','title':'Followed','collection_guid':'303'}", Result.class),
                gson.fromJson("{'type':'episode','title':'Undated','podcast_title':'Lab Notes'}", Result.class)));
        // The user entries line up with found by index. The podcast's entry is the one marked as
        // following.
        List<UserResult> users = List.of(gson.fromJson("{'is_following':false}", UserResult.class),
                gson.fromJson("{'is_following':true}", UserResult.class), gson.fromJson("{}", UserResult.class));
        ((ResultsAdapter) results.getAdapter()).appendResults(found, users, 1, 1);
        // Three results give only two rows. The profile result adds none.
        waitFor(() -> results.getChildCount() == 2);
        assertEquals(List.of("Followed|", "Undated|Lab Notes|"), rows(results, 2));
        // Clicking the podcast row opens the podcast screen. The Podcast in its extra must carry
        // the following flag taken from the second user entry.
        results.getChildAt(0).performClick();
        Intent podcast = shadowOf(activity).getNextStartedActivity();
        assertTrue(((Podcast) podcast.getSerializableExtra("argPodcastExtra")).isFollowing());
    }

    @Test
    public void offlineShowsTheMessage() {
        // With no active network the device counts as offline before the activity starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SearchActivity activity = search("archive");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_search_offline).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.fragment_search_list)).getAdapter().getItemCount());
    }
}
