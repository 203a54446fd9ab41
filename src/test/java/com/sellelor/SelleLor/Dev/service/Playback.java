package com.sellelor.SelleLor.Dev.service;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.exoplayer2.ExoPlayer;
import com.sellelor.SelleLor.Dev.TestBackend;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.objects.Episode;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.database.DatabaseHelper;

/** Test support for the player and offline tests: the backend's episode, the service run as the system runs it, a moving clock. */
public final class Playback {

    /** Starts on a fresh database, signed in as ann, and returns the backend's episode. */
    public static Episode episode(String guid) throws Exception {
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        TestBackend.start();
        TestBackend.signIn("ann@example.com", "annpass1");
        return RestBridge.getInstance(RuntimeEnvironment.getApplication()).getEpisode(guid).execute().body().getEpisode();
    }

    /**
     * Forgets the last played episode, which the mini player of every later screen would otherwise show, once the
     * destroyed services' player threads have ended (a player still running would read it).
     */
    public static void forget() throws Exception {
        until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("PlayerServiceHandler")));
        Field episode = PlayerService.class.getDeclaredField("currentEpisode");
        episode.setAccessible(true);
        episode.set(null, null);
    }

    /** The play states the service broadcasts from now on. */
    public static List<Integer> states() {
        List<Integer> states = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getIntExtra("com.sellelor.SelleLor.Dev.player.PlayStateChanged", -1));
            }
        }, new IntentFilter("com.sellelor.SelleLor.Dev.player.PlayStateChanged"));
        return states;
    }

    /** Runs the service the app last started, as the system would. */
    public static ServiceController<PlayerService> run() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1);
    }

    /** The player's position when runHeld held its thread (ms). */
    public static long heldAt;
    private static CountDownLatch release;

    /**
     * Like run, but the player thread stops right after the command: the player's callbacks wait (here the 65 s
     * episode can end as soon as it plays) until release().
     */
    public static ServiceController<PlayerService> runHeld() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class, intent).create();
        CountDownLatch gate = new CountDownLatch(1);
        CountDownLatch held = new CountDownLatch(1);
        release = new CountDownLatch(1);
        Handler handler = field(service.get(), "playerHandler");
        handler.post(() -> await(gate));
        service.startCommand(0, 1);
        handler.post(() -> {
            heldAt = ((ExoPlayer) field(service.get(), "exoPlayer")).getCurrentPosition();
            held.countDown();
            await(release);
        });
        gate.countDown();
        held.await(5, TimeUnit.SECONDS);
        return service;
    }

    public static void release() {
        release.countDown();
    }

    private static void await(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(PlayerService service, String name) {
        try {
            Field field = PlayerService.class.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(service);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Moves the clock in small steps until the condition holds (checked before each step); fails after 20 s. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
