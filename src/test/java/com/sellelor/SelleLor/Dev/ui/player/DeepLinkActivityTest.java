/*
 * Checks that an https episode link resolves to the deep-link activity, which then opens the
 * player. The player in turn asks the playback service to play the linked episode. `setUp`
 * prepares episode 1003 through Playback before each test.
 */
package com.sellelor.SelleLor.Dev.ui.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.sellelor.SelleLor.Dev.TestBackend;
import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.service.Playback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Playback.episode("1003");
    }

    @Test
    public void linkOpensThePlayerPlayingItsEpisode() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.sellelor.com/episode/1003"));
        // The manifest's intent filter must send this URL to the deep-link activity and not to
        // some other screen.
        assertEquals(DeepLinkActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        // The deep-link activity finishes once it has started the player, so waiting for
        // `isFinishing` means the player intent is already queued.
        TestBackend.waitFor(activity::isFinishing);

        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals("1003", ((Episode) player.getSerializableExtra("argEpisodeExtra")).getEpisodeGuid());
        // Running the player on the exact intent the link produced checks the whole path from link
        // to playback.
        Robolectric.buildActivity(PlayerActivity.class, player).setup();
        Playback.until(() -> shadowOf(app).peekNextStartedService() != null);
        Intent play = shadowOf(app).getNextStartedService();
        // The default of 0 makes a missing command fail the check; the player must send command 1
        // along with the episode.
        assertEquals(1, play.getIntExtra("argPlayCommand", 0));
        assertEquals("1003", ((Episode) play.getSerializableExtra("argEpisodeExtra")).getEpisodeGuid());
    }
}
