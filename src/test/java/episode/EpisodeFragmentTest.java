/*
 * Opens the episode details screen for episode 1001 as the API returns it. It checks that the
 * title, podcast name and description are shown, and that tapping Play starts the player on that
 * episode with autoplay set. The episode is fetched through RestBridge after starting the backend
 * and signing in, so the screen gets the same object the app would pass along.
 */
package episode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.TestBackend;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.ui.episode.EpisodeActivity;
import com.sellelor.SelleLor.Dev.ui.player.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EpisodeFragmentTest {

    /** As an episode row's info button opens it: the details, and Play starts the player on it. */
    @Test
    public void showsDetailsAndPlays() throws Exception {
        TestBackend.start();
        TestBackend.signIn("ann@example.com", "annpass1");
        // The screen is given the episode object from the API response, not one built by hand, so
        // its fields are exactly what the backend serves.
        Episode episode = RestBridge.getInstance(RuntimeEnvironment.getApplication()).getEpisode("1001").execute().body().getEpisode();
        EpisodeActivity screen = Robolectric.buildActivity(EpisodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EpisodeActivity.class).putExtra("argEpisodeExtra", episode)).setup().get();
        assertEquals("Midnight Drive", ((TextView) screen.findViewById(R.id.fragment_episode_title)).getText().toString());
        assertEquals("Night Owl Sessions", ((TextView) screen.findViewById(R.id.fragment_episode_podcast)).getText().toString());
        // Title, podcast name and description must match the seeded episode 1001.
        assertEquals("Slow guitar for the road.", ((TextView) screen.findViewById(R.id.fragment_episode_description)).getText().toString());

        screen.findViewById(R.id.fragment_episode_play).performClick();
        // The Play tap is checked through the intent it queues, not by running the player.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1001", ((Episode) started.getSerializableExtra("argEpisodeExtra")).getEpisodeGuid());
        // The default of false makes a missing autoplay extra fail the check.
        assertTrue(started.getBooleanExtra("extraStartPlaying", false));
    }
}
