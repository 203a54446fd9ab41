/*
 * Drives the player screen against the playback service through the Playback helper. The helper
 * prepares an episode, records the service's states, runs or holds the service, and forgets
 * everything in `tearDown`. The play icon's tag shows the screen's view of playback: 1 while not
 * playing and 2 while playing. Tests wait on that tag, or on the like icon's white filter, before
 * clicking, so that each click lands on a settled screen. Backend checks go through RestBridge
 * calls, so likes, played marks and other user state are confirmed on the server rather than only
 * on screen.
 */
package com.sellelor.SelleLor.Dev.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.framework.CastState;
import com.google.gson.Gson;
import com.sellelor.SelleLor.Dev.TestBackend;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.service.Playback;
import com.sellelor.SelleLor.Dev.service.PlayerService;
import com.sellelor.SelleLor.Dev.service.SleepTimerIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.List;

import app.comments.CommentsFragment;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Episode prepared in `setUp`; a test may replace it before opening the player.
     */
    private Episode episode;
    /**
     * States the running service reports, in order; tests poll it for a given state.
     */
    private List<Integer> states;

    @Before
    public void setUp() throws Exception {
        episode = Playback.episode("1001");
        states = Playback.states();
    }

    private PlayerActivity open(boolean play) {
        Intent intent = new Intent(app, PlayerActivity.class).putExtra("argEpisodeExtra", episode);
        // The extra is added only for autoplay; without it the screen must wait for a tap on play.
        if (play) {
            intent.putExtra("extraStartPlaying", true);
        }
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        Playback.forget();
    }

    @Test
    public void autoplayWithNoCastDevicePlaysLocally() {
        PlayerActivity activity = open(true);
        assertTrue(activity.findViewById(R.id.fragment_player_cast) instanceof MediaRouteButton);
        ImageView icon = activity.findViewById(R.id.fragment_player_play_icon);
        Playback.until(() -> shadowOf(app).peekNextStartedService() != null);
        Intent start = shadowOf(app).peekNextStartedService();
        assertEquals(1, start.getIntExtra("argPlayCommand", 0));
        // Defaulting to CONNECTED makes a missing cast-state extra fail this check, so the start
        // intent must carry a state other than connected.
        assertNotEquals(CastState.CONNECTED, start.getIntExtra("argCastState", CastState.CONNECTED));

        ServiceController<PlayerService> service = Playback.run();
        Playback.until(() -> states.contains(1));
        // Once the service has reported state 1, the icon tag is 2, the playing state.
        assertEquals(2, icon.getTag());
        service.destroy();
        // Destroying the service must bring the icon back to tag 1.
        Playback.until(() -> Integer.valueOf(1).equals(icon.getTag()));
    }

    @Test
    public void sleepTimerStopsPlayback() throws Exception {
        PlayerActivity activity = open(false);
        ImageView icon = activity.findViewById(R.id.fragment_player_play_icon);
        // The screen must first settle in the not-playing state, or the click could be lost.
        Playback.until(() -> Integer.valueOf(1).equals(icon.getTag()));
        activity.findViewById(R.id.fragment_player_play).performClick();
        ServiceController<PlayerService> service = Playback.runHeld();

        activity.findViewById(R.id.fragment_player_sleep_timer).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Playback.until(SleepTimerIntentService::isSleepTimerActive);
        // Rather than waiting for the alarm to go off, its scheduled PendingIntent is sent
        // directly, which starts the timer service intent read on the next line.
        shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().operation.send();
        Intent timer = shadowOf(app).getNextStartedService();
        // Before the timer service handles its intent, the player service is still running; after
        // handling, the player service has stopped itself.
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        Robolectric.buildIntentService(SleepTimerIntentService.class, timer).create().handleIntent();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        Playback.release();
        // After release, the timer no longer reports itself active.
        assertFalse(SleepTimerIntentService.isSleepTimerActive());
        service.destroy();
    }

    @Test
    public void playingPastTheFirstMinuteMarksTheEpisodePlayed() throws Exception {
        // 55 s heard before (the seek a drag on the seek bar sends): under Robolectric the player's position can
        // move in real time, so the test plays the minute's last seconds rather than all of it.
        episode = Playback.episode("1003");
        PlayerService.sendSeekCommand(app, 5, episode, 55);
        // The seek runs in its own service instance, which is destroyed once it stops itself so
        // that playback starts on a fresh one.
        ServiceController<PlayerService> seek = Playback.run();
        Playback.until(() -> shadowOf(seek.get()).isStoppedBySelf());
        seek.destroy();
        PlayerActivity activity = open(false);
        ImageView icon = activity.findViewById(R.id.fragment_player_play_icon);
        Playback.until(() -> Integer.valueOf(1).equals(icon.getTag()));
        activity.findViewById(R.id.fragment_player_play).performClick();
        ServiceController<PlayerService> service = Playback.run();
        RestBridge api = RestBridge.getInstance(app);
        // The backend is polled until it reports the episode as played. An IOException is rethrown
        // as AssertionError because the lambda cannot throw checked exceptions.
        Playback.until(() -> {
            try {
                return api.getEpisode("1003").execute().body().getUserEpisode().getIsPlayed();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        service.destroy();
    }

    @Test
    public void likeAndUnlikeReachTheBackend() throws Exception {
        PlayerActivity activity = open(false);
        ImageView icon = activity.findViewById(R.id.fragment_player_like_image);
        // A white SRC_ATOP filter on the like icon is the sign that the control has finished its
        // request and is ready again.
        PorterDuffColorFilter ready = new PorterDuffColorFilter(app.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        // The first pass only reads the starting state; the two passes after it click once each.
        // So if the server starts unliked, the states read are false, true, false.
        // `assertNotEquals` with a null `before` passes on the first pass.
        Boolean before = null;
        for (int i = 0; i < 3; i++) {
            if (before != null) {
                activity.findViewById(R.id.fragment_player_like).performClick();
            }
            Playback.until(() -> ready.equals(icon.getColorFilter()));
            boolean liked = RestBridge.getInstance(app).getEpisode("1001").execute().body().getUserEpisode().getIsLiked();
            // The drawable must match the server's state: filled when liked, border when not.
            assertEquals(liked ? R.drawable.ic_favorite_black_24dp : R.drawable.ic_favorite_border_black_24dp,
                    shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertNotEquals(before, liked);
            before = liked;
        }
    }

    @Test
    public void aFailedLikeGivesTheControlBack() {
        PlayerActivity activity = open(false);
        ImageView icon = activity.findViewById(R.id.fragment_player_like_image);
        View like = activity.findViewById(R.id.fragment_player_like);
        PorterDuffColorFilter ready = new PorterDuffColorFilter(app.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        Playback.until(() -> ready.equals(icon.getColorFilter()));
        // Both directions are set to fail, so the click fails whatever the current like state is.
        TestBackend.failCall("likeEpisode", 1, false);
        TestBackend.failCall("unlikeEpisode", 1, false);
        like.performClick();
        // The control is disabled while its request is in flight.
        assertFalse(like.isClickable());
        // After the failure, the control must become clickable again with the ready filter
        // restored.
        Playback.until(() -> ready.equals(icon.getColorFilter()) && like.isClickable());
    }

    @Test
    public void aRecreatedPlayerKeepsItsScreenAndLeavesAStoppedEpisodeStopped() {
        Intent intent = new Intent(app, PlayerActivity.class).putExtra("argEpisodeExtra", episode).putExtra("extraStartPlaying", true);
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        ImageView icon = player.get().findViewById(R.id.fragment_player_play_icon);
        Playback.until(() -> shadowOf(app).peekNextStartedService() != null);
        ServiceController<PlayerService> service = Playback.run();
        Playback.until(() -> Integer.valueOf(2).equals(icon.getTag()));
        // Tapping play while playing stops playback, and the service is then destroyed, leaving
        // the episode stopped.
        player.get().findViewById(R.id.fragment_player_play).performClick();
        service.destroy();
        // Count of player-open analytics events before recreating, compared afterwards.
        long opened = opens();
        player.recreate();
        // After recreation, the screen shows the stopped tag again even though its intent still
        // asks for autoplay.
        Playback.until(() -> Integer.valueOf(1).equals(player.get().<ImageView>findViewById(R.id.fragment_player_play_icon).getTag()));
        // A recreated screen must not start the service again, nor log another player open.
        assertNull(shadowOf(app).peekNextStartedService());
        assertEquals(opened, opens());
    }

    private static long opens() {
        // Counts the "lstn_tap_open_player" messages logged under the FirebaseAnalytics tag.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(log -> log.msg.equals("lstn_tap_open_player")).count();
    }

    @Test
    public void openedWithJsonDataBackFromCommentsReturnsToThePlayer() {
        // Here the episode arrives as Gson JSON under a separate extra, not as a Serializable
        // object.
        Intent intent = new Intent(app, PlayerActivity.class).putExtra("extEpisodeData", new Gson().toJson(episode));
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        activity.findViewById(R.id.fragment_player_comment).performClick();
        // Idling the main looper runs the pending fragment transaction before the container is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.activity_player_container) instanceof CommentsFragment);
        // Back from comments must pop to the player fragment, not finish the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.activity_player_container) instanceof PlayerFragment);
    }

    @Test
    public void shareOffersTheTitleAndPermalink() {
        PlayerActivity activity = open(false);
        activity.findViewById(R.id.fragment_player_share).performClick();
        // The share tap starts a chooser whose EXTRA_INTENT carries the actual send intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is "Listen to " plus the title, a colon and the episode's permalink, e.g.
        // "Listen to Midnight Drive: " followed by the URL.
        assertEquals("Listen to Midnight Drive: " + episode.getPermalinkUrl(), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
