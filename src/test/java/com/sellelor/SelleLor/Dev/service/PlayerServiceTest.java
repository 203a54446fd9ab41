/*
 * Drives PlayerService under Robolectric through its static play and seek commands, then starts
 * the service through the Playback helper. It checks the foreground notification, when the service
 * stops itself, and the playback position saved in PlaybackPositionStore. setUp takes episode
 * "1001" and the shared list of recorded states from Playback, and tearDown calls Playback.forget
 * after every test. A test that starts playback with runHeld calls release before it destroys the
 * service controller, and uses until to poll for conditions the service reaches later.
 */
package com.sellelor.SelleLor.Dev.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.CursorWrapper;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.ui.player.PlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

import java.util.List;

import db.PlaybackPositionStore;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    /**
     * Robolectric's application, used as the context for every command and for reading the
     * position store.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Episode episode;
    /**
     * Shared state list from Playback; tests read its last entry or check whether it contains a
     * value, so entries accumulate in order during a test.
     */
    private List<Integer> states;

    @Before
    public void setUp() throws Exception {
        episode = Playback.episode("1001");
        states = Playback.states();
    }

    @After
    public void tearDown() throws Exception {
        // Clears Playback's state so positions and states from one test cannot leak into the next.
        Playback.forget();
    }

    @Test
    public void playShowsTheNotificationAndStopEndsTheService() throws Exception {
        // Baseline count of seek bar threads, so the end of the test can check that destroying the
        // service let its own thread finish.
        long seekbarThreads = seekbarThreads();
        PlayerService.sendPlayCommand(app, 1, episode);
        ServiceController<PlayerService> service = Playback.runHeld();
        ShadowService shadow = shadowOf(service.get());
        assertEquals(20680, shadow.getLastForegroundNotificationId());
        // The notification's content intent must open PlayerActivity with the same episode under
        // "argEpisodeExtra".
        Intent open = shadowOf(shadow.getLastForegroundNotification().contentIntent).getSavedIntent();
        assertEquals(PlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1001", ((Episode) open.getSerializableExtra("argEpisodeExtra")).getEpisodeGuid());

        // The service must still be running after the first command; only the second command, with
        // 2, makes it stop itself.
        assertFalse(shadow.isStoppedBySelf());
        PlayerService.sendPlayCommand(app, 2, episode);
        assertTrue(shadow.isStoppedBySelf());
        // Playback is released before destroy so the held start can finish and record its final
        // state.
        Playback.release();
        service.destroy();
        // Waits until the last recorded state is 2 and the number of seek bar threads is back to
        // the baseline taken at the start.
        Playback.until(() -> states.get(states.size() - 1) == 2 && seekbarThreads() == seekbarThreads);
    }

    /**
     * Scans every live thread and counts those whose name is exactly "SeekbarHandler".
     */
    private static long seekbarThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("SeekbarHandler")).count();
    }

    @Test
    public void aLostNetworkStopsPlayback() throws Exception {
        PlayerService.sendPlayCommand(app, 1, episode);
        ServiceController<PlayerService> service = Playback.runHeld();
        // A null active network makes the device look offline; the broadcast then reports the
        // change, and idling the main looper delivers it before the assert.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        Playback.release();
        service.destroy();
    }

    @Test
    public void playResumesWhereTheSeekLeftOffAndTheEndForgetsThePosition() throws Exception {
        // Seeks to 63 on the episode without playing; the store keeps milliseconds, so 63 becomes
        // 63000.
        PlayerService.sendSeekCommand(app, 5, episode, 63);
        ServiceController<PlayerService> seek = Playback.run();
        // A seek-only run stops itself once the position is written, so the test waits for that
        // before reading the store.
        Playback.until(() -> shadowOf(seek.get()).isStoppedBySelf());
        seek.destroy();
        assertEquals(63000, storedPosition());

        PlayerService.sendPlayCommand(app, 1, episode);
        ServiceController<PlayerService> play = Playback.runHeld();
        // The held start must report the 63000 saved by the seek, showing that play resumes from
        // the stored position.
        assertEquals(63000, Playback.heldAt);
        Playback.release();
        // Once playback reaches state 1 and the service stops itself, the episode has ended and
        // its stored row is gone, so the read below gives -1.
        Playback.until(() -> states.contains(1) && shadowOf(play.get()).isStoppedBySelf());
        play.destroy();
        assertEquals(-1, storedPosition());
    }

    /**
     * Returns the saved position for guid "1001", or -1 when no row exists; the cursor is closed
     * in finally even if reading the column fails.
     */
    private long storedPosition() {
        CursorWrapper cursor = new PlaybackPositionStore().setGuid("1001").query(app);
        try {
            return cursor.moveToNext() ? cursor.getLong(cursor.getColumnIndex("playPosition")) : -1;
        } finally {
            cursor.close();
        }
    }
}
