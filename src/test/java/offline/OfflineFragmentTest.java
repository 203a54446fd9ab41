/*
 * Robolectric tests of offline episodes, driving Robolectric's DownloadManager by hand. A download
 * started from the episode screen is stored as a row. A successful end marks the row downloaded,
 * lists the episode on the offline drawer screen and lets the player reach state 1 with only the
 * local file playable. A failed end deletes the row. Each test starts from episode "1005" via
 * Playback and calls Playback.forget afterwards.
 */
package offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.service.Playback;
import com.sellelor.SelleLor.Dev.service.PlayerService;
import com.sellelor.SelleLor.Dev.ui.episode.EpisodeActivity;
import com.sellelor.SelleLor.Dev.ui.main.MainActivity;
import com.sellelor.SelleLor.Dev.ui.player.PlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import app.sellelor.EpisodeCursor;
import app.sellelor.EpisodeQuery;

@RunWith(RobolectricTestRunner.class)
public class OfflineFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's DownloadManager records each enqueued request; the test reads it back by id to
     * check its URI, set its status and find its destination.
     */
    private final DownloadManager downloads = app.getSystemService(DownloadManager.class);
    private Episode episode;

    @Before
    public void setUp() throws Exception {
        episode = Playback.episode("1005");
    }

    /** Taps the episode screen's download action; returns the stored row's download id. */
    private long download() {
        Robolectric.buildActivity(EpisodeActivity.class, new Intent(app, EpisodeActivity.class)
                .putExtra("argEpisodeExtra", episode)).setup().get().findViewById(R.id.fragment_episode_download).performClick();
        // The download id is only known from the stored row, found by the episode's download URL.
        EpisodeCursor row = new EpisodeQuery().whereMediaUrlIn(episode.getDownloadMediaUrl()).query(app);
        assertTrue(row.moveToNext());
        long id = row.getLong(row.getColumnIndex("downloadId"));
        row.close();
        assertEquals(episode.getDownloadMediaUrl(), shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
        return id;
    }

    /** The system's download ends with the status and tells the app. */
    private void finish(long id, int status) {
        // Robolectric's DownloadManager never completes a download itself, so the test sets the
        // status and sends the completion broadcast the system would.
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the receiver and any work it posts to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int downloaded() {
        EpisodeCursor cursor = new EpisodeQuery().whereDownloaded(true).query(app);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @After
    public void tearDown() throws Exception {
        Playback.forget();
    }

    @Test
    public void downloadedEpisodeIsListedAndPlaysItsLocalCopy() throws Exception {
        byte[] media;
        // Fetched before the URL is pointed at the missing path.
        try (InputStream in = new URL(episode.getDownloadMediaUrl()).openStream()) {
            media = in.readAllBytes();
        }
        // Only the local copy can play: the remote URL answers 404.
        String gone = episode.getDownloadMediaUrl().replace("/media/", "/gone/");
        episode.setDownloadMediaUrl(gone);
        episode.setMediaUrl(gone);
        long id = download();
        // The row exists, but it is not marked downloaded until completion is reported.
        assertEquals(0, downloaded());
        // The test writes the file where the request says the system would put it.
        File local = new File(shadowOf(shadowOf(downloads).getRequest(id)).getDestination().getPath());
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), media);
        finish(id, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(1, downloaded());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Acts as a tap on the drawer entry tagged drawer_offline, passing no view and position 0.
        main.onItemClick(null, 0, new PrimaryDrawerItem().withTag(R.string.drawer_offline));
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment in the main container has a ListView of episode titles as its root view.
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.activity_main_container).requireView();
        assertEquals(1, list.getCount());
        assertEquals(episode.getTitle(), list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);
        // Tapping the row queues a start of PlayerActivity rather than running it.
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());

        List<Integer> states = Playback.states();
        Robolectric.buildActivity(PlayerActivity.class, player).setup();
        // Waits for the player screen to start a service, then runs that service via Playback.
        Playback.until(() -> shadowOf(app).peekNextStartedService() != null);
        ServiceController<PlayerService> service = Playback.run();
        // Since the remote URL answers 404, reaching state 1 has to come from the local copy.
        Playback.until(() -> states.contains(1));
        service.destroy();
    }

    @Test
    public void failedDownloadRemovesTheRow() {
        long id = download();
        finish(id, DownloadManager.STATUS_FAILED);
        // Looked up by download id: a failed download leaves no row.
        EpisodeCursor row = new EpisodeQuery().whereDownloadIdIn(id).query(app);
        assertEquals(0, row.getCount());
        row.close();
    }
}
