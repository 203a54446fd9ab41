/*
 * Checks the mini player inside EpisodeActivity as the player service starts and stops. While
 * playing, it becomes visible with the episode title and a pause icon. Once the service is
 * destroyed it shows a play icon. Tapping its button sends a play command for the same episode,
 * and tapping it elsewhere opens PlayerActivity. Playback supplies the backend's episode, records
 * the broadcast play states and runs the service as the system would.
 */
package app.ui.miniplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.service.Playback;
import com.sellelor.SelleLor.Dev.service.PlayerService;
import com.sellelor.SelleLor.Dev.ui.episode.EpisodeActivity;
import com.sellelor.SelleLor.Dev.ui.player.PlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiniPlayerFragmentTest {

    /**
     * Waits for the player threads to end, then clears the last played episode. Otherwise later
     * tests' mini players would show it.
     */
    @After
    public void tearDown() throws Exception {
        Playback.forget();
    }

    @Test
    public void followsTheServiceAndOpensThePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Episode episode = Playback.episode("1002");
        // Recording begins before any command, so every state the service broadcasts is kept.
        List<Integer> states = Playback.states();
        EpisodeActivity activity = Robolectric.buildActivity(EpisodeActivity.class,
                new Intent(app, EpisodeActivity.class).putExtra("argEpisodeExtra", episode)).setup().get();
        View mini = activity.getSupportFragmentManager().findFragmentById(R.id.activity_episode_miniplayer).requireView();
        ImageView icon = mini.findViewById(R.id.fragment_miniplayer_button_icon);

        // This only queues a service start. Playback.run then picks up that intent and starts the
        // service.
        PlayerService.sendPlayCommand(app, 1, episode);
        ServiceController<PlayerService> service = Playback.run();
        // Moves the clock until state 1 has been broadcast. The checks below show the playing look
        // that goes with it.
        Playback.until(() -> states.contains(1));
        assertEquals(View.VISIBLE, mini.getVisibility());
        assertEquals(episode.getTitle(), ((TextView) mini.findViewById(R.id.fragment_miniplayer_episode)).getText().toString());
        assertEquals(R.drawable.ic_pause_black_24dp, shadowOf(icon.getDrawable()).getCreatedFromResId());

        service.destroy();
        // Only the latest state counts. After destroy it must be 2, which goes with the play icon.
        Playback.until(() -> states.get(states.size() - 1) == 2);
        assertEquals(R.drawable.ic_play_arrow_black_24dp, shadowOf(icon.getDrawable()).getCreatedFromResId());
        mini.findViewById(R.id.fragment_miniplayer_button).performClick();
        // The button sends a new start with play command 1 for the same episode, rather than
        // touching the destroyed service.
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(1, play.getIntExtra("argPlayCommand", 0));
        assertEquals("1002", ((Episode) play.getSerializableExtra("argEpisodeExtra")).getEpisodeGuid());

        mini.performClick();
        // Tapping the mini player itself opens the full player screen for the same episode.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1002", ((Episode) open.getSerializableExtra("argEpisodeExtra")).getEpisodeGuid());
    }
}
