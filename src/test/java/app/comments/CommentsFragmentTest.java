/*
 * Runs the comments screen from the player against the test backend. Setup fetches episode 1001
 * synchronously, starts PlayerActivity with it and taps the comment button. Each test then waits
 * for the first comment to appear, because the comments load asynchronously. The posting test adds
 * a comment through the menu and the dialog. It then checks both the screen and a fresh request to
 * the backend, so it covers display and storage separately.
 */
package app.comments;

import static app.playlists.PlaylistsTest.answer;
import static app.playlists.PlaylistsTest.find;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.TestBackend;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.objects.Comment;
import com.sellelor.SelleLor.Dev.ui.player.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Comments of episode 1001 (one by ben, one by ann with HTML), opened from the player. */
@RunWith(RobolectricTestRunner.class)
public class CommentsFragmentTest {

    private RestBridge api;
    private PlayerActivity player;

    @Before
    public void openFromPlayer() throws Exception {
        TestBackend.start();
        TestBackend.signIn("ann@example.com", "annpass1");
        api = RestBridge.getInstance(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("argEpisodeExtra", api.getEpisode("1001").execute().body().getEpisode());
        player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // Tapping the comment button opens the comments screen on top of the player.
        player.findViewById(R.id.fragment_player_comment).performClick();
    }

    @Test
    public void listsCommentsWithAuthorsAndRenderedHtml() {
        View root = player.getWindow().getDecorView();
        TestBackend.waitFor(() -> find(root, "Perfect for a late drive.") != null);
        assertTrue(find(root, "Ben Ortiz") != null);
        // The HTML comment is found by its plain text, which shows that the markup was rendered
        // rather than shown as tags.
        assertTrue(find(root, "The second half is the best part.") != null);
    }

    @Test
    public void postedCommentIsListedAndStored() throws Exception {
        // The test waits for the list to load first, so the menu item exists and the new comment
        // is added to a loaded list.
        TestBackend.waitFor(() -> find(player.getWindow().getDecorView(), "Perfect for a late drive.") != null);
        shadowOf(player).clickMenuItem(R.id.menu_comment_add);
        answer(R.id.dialog_add_comment_text, "Loved the ending");
        TestBackend.waitFor(() -> find(player.getWindow().getDecorView(), "Loved the ending") != null);
        boolean stored = false;
        // A page size of 1000 on page 1 fetches every comment of the episode in one request.
        for (Comment c : api.getComments("1001", 1000, 1).execute().body().getComments()) {
            // The |= operator keeps the flag true once any comment matches.
            stored |= c.getContent().equals("Loved the ending");
        }
        assertTrue(stored);
    }
}
