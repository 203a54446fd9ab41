/*
 * Plays podcast episodes from a foreground service, either locally through ExoPlayer or on a
 * connected Cast device. The static sendPlayCommand and sendSeekCommand either start the service
 * with a command bundle or post EventBus events for status and stop requests. onStartCommand hands
 * each bundle to PlayerHandler on a background thread, which checks the episode and then starts
 * ExoPlayer or asks CastHandler to load it. playState and the static currentEpisode are shared by
 * the player thread, the main thread and the seekbar handlers, and every change goes out as a
 * local broadcast. Positions are saved through PlaybackPositionWriter, read back from
 * PlaybackPositionStore on the next play, and ExoPlayer is released on its own thread after
 * stopPlayback has ended the service.
 */
package com.sellelor.SelleLor.Dev.service;

import db.PlaybackPositionStore;
import db.PlaybackPositionWriter;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.NotificationTarget;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.ui.player.PlayerActivity;

import events.CastStopRequestEvent;
import events.PlayerStatusRequestEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.analytics.ListenerEventLogger;
import app.analytics.NetworkUtils;

/**
 * The service is only started, never bound (onBind returns null), and it stops itself through
 * stopPlayback, so each play or seek may run in a fresh instance that reads the static fields left
 * by the previous one.
 */
public class PlayerService extends Service {

    /**
     * Static, and nothing in this class resets it to null, so the last episode survives a stopped
     * service and a status request can still attach it before any instance exists.
     */
    private static volatile Episode currentEpisode;
    /**
     * Set only by a transient focus loss while playing and cleared by stopPlayback, so a focus
     * gain resumes playback only when it was this class that paused it.
     */
    private static boolean resumeOnFocus = false;
    /**
     * Set in onCreate and cleared in onDestroy; sendPlayCommand reads it to answer a status
     * request without starting the service.
     */
    private static boolean serviceRunning = false;
    // play states: 1 playing, 2 stopped, 3 buffering
    private volatile int playState = 2;

    /**
     * ExoPlayer is built on this handler's looper, so every player call, including those from the
     * focus listener and seekbar ticks, is posted here.
     */
    private PlayerHandler playerHandler;
    private CastHandler castHandler;
    /**
     * Created on the main thread in onCreate; it is used to start Glide loads, which must start
     * from the main thread.
     */
    private Handler mainHandler;
    /**
     * Holds a SeekbarHandler on its own thread for local playback or a CastSeekbarHandler on the
     * main looper for casting; the instanceof checks tell them apart so that only the own thread
     * is ever quit.
     */
    private Handler seekbarHandler;

    private ExoPlayer exoPlayer;
    private RemoteMediaClient remoteClient;
    private AudioManager audioManager;
    private DownloadManager downloadManager;

    /**
     * Because the player's application looper is the PlayerHandler thread, these callbacks run on
     * that thread.
     */
    private final Player.Listener playerListener = new Player.Listener() {
        // Any playback error is sent to listeners first and then ends the service; the player
        // itself is released later by onDestroy.
        @Override
        public void onPlayerError(PlaybackException error) {
            error.printStackTrace();
            broadcastError(error);
            stopPlayback();
        }

        // Values held in playState are 1 playing, 2 stopped and 3 buffering; 6 and 7 are only ever
        // broadcast, never stored.
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    // Buffering is reported only on the transition into it, so repeated buffering
                    // callbacks send one broadcast.
                    if (playState != 3) {
                        playState = 3;
                        broadcastPlayState(3);
                    }
                    break;
                case Player.STATE_READY:
                    // Ready counts as playing only when it follows buffering with playWhenReady
                    // set; a ready state after a focus pause (playWhenReady false) leaves
                    // playState unchanged.
                    if (playWhenReady && playState == 3) {
                        playState = 1;
                        broadcastPlayState(1);
                    }
                    break;
                case Player.STATE_ENDED:
                    // At the end of the episode the saved position is deleted so the next play
                    // starts from zero, listeners get a final seekbar of 0 of 100, and the service
                    // stops.
                    PlaybackPositionStore playbackPositionStore = new PlaybackPositionStore();
                    playbackPositionStore.setGuid(currentEpisode.getEpisodeGuid());
                    playbackPositionStore.delete(getApplicationContext());
                    broadcastSeekbar(0, 100);
                    stopPlayback();
                    break;
            }
        }
    };

    /**
     * Callers pass seconds (positions divided by 1000), and the total is the episode duration as
     * returned by the episode object.
     */
    private void broadcastSeekbar(int current, int total) {
        Intent seekbarIntent = new Intent("com.sellelor.SelleLor.Dev.player.SeekbarChanged");

        if (currentEpisode != null) {
            seekbarIntent.putExtra("com.sellelor.SelleLor.Dev.player.Episode", currentEpisode);
        }

        seekbarIntent.putExtra("com.sellelor.SelleLor.Dev.player.SeekbarCurrent",
                current);

        seekbarIntent.putExtra("com.sellelor.SelleLor.Dev.player.SeekbarTotal",
                total);

        LocalBroadcastManager.getInstance(this).sendBroadcast(seekbarIntent);
    }

    /**
     * The parameter shadows the field, so this sends the given value, such as 6 or 7, without
     * changing the stored playState.
     */
    private void broadcastPlayState(int playState) {
        Intent playStateIntent = new Intent("com.sellelor.SelleLor.Dev.player.PlayStateChanged");

        if (currentEpisode != null) {
            playStateIntent.putExtra("com.sellelor.SelleLor.Dev.player.Episode", currentEpisode);
        }

        playStateIntent.putExtra("com.sellelor.SelleLor.Dev.player.PlayStateChanged",
                playState);

        LocalBroadcastManager.getInstance(this).sendBroadcast(playStateIntent);
    }

    /**
     * Looks up the row stored for the current episode's guid and returns its playPosition in
     * milliseconds, or 0 when there is no row; currentEpisode must be non-null. The value goes
     * straight to ExoPlayer.seekTo and RemoteMediaClient.load, and is divided by 1000 for seekbar
     * broadcasts.
     */
    private long getSavedPosition() {
        PlaybackPositionStore playbackPositionStore = new PlaybackPositionStore();

        playbackPositionStore.setGuid(currentEpisode.getEpisodeGuid());

        CursorWrapper cursor = playbackPositionStore.query(getApplicationContext());
        long startPos = 0;

        if (cursor != null && cursor.moveToNext()) {
            startPos = cursor.getLong(cursor.getColumnIndex("playPosition"));
        }
        // Closed also when the store has no row.
        if (cursor != null) {
            cursor.close();
        }

        return startPos;
    }

    /**
     * Must run on the player looper, which is why onDestroy posts it there. The position is saved
     * only in the ready state, and a failed save is caught so that stop, listener removal and
     * release still run.
     */
    private void releasePlayer() {
        try {
            if (exoPlayer.getPlaybackState() == ExoPlayer.STATE_READY) {
                savePlayerPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        exoPlayer.stop();
        exoPlayer.removeListener(playerListener);
        exoPlayer.release();
    }

    /**
     * NotificationTarget redraws the icon view of the already posted notification once the bitmap
     * arrives; the placeholder is the same grey rectangle shown before loading.
     */
    private void loadArtwork(Episode episode, NotificationTarget notificationTarget) {
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(episode.getImageUrl())
                .apply(new RequestOptions().transforms(new CenterCrop()).placeholder(R.drawable.light_grey_rect))
                .into(notificationTarget);
    }

    /**
     * Saves the approximate Cast stream position in milliseconds; it needs remoteClient set, which
     * the only caller checks.
     */
    private void saveCastPosition() {
        PlaybackPositionWriter positionWriter = new PlaybackPositionWriter();
        positionWriter.setEpisodeGuid(currentEpisode.getEpisodeGuid());
        positionWriter.setPosition(remoteClient.getApproximateStreamPosition());
        positionWriter.save(getApplicationContext());
    }

    /**
     * Reads the player, so it must run on the player looper; both callers, releasePlayer and the
     * seek branch of PlayerHandler, do.
     */
    private void savePlayerPosition() {
        PlaybackPositionWriter positionWriter = new PlaybackPositionWriter();
        positionWriter.setEpisodeGuid(currentEpisode.getEpisodeGuid());
        positionWriter.setPosition(exoPlayer.getCurrentPosition());
        positionWriter.save(getApplicationContext());
    }

    /**
     * The same listener object is passed to abandonAudioFocus in stopPlayback, which is what
     * releases this request.
     */
    private boolean requestAudioFocus() {
        int result = audioManager.requestAudioFocus(audioFocusListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        // Playback starts only when focus is granted outright; any other result makes the caller
        // stop the service.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    // play commands: 1 play, 2 stop, 4 status request, 5 seek
    public static void sendPlayCommand(Context context, int playCommand, Episode episodeExtra) {
        // A status request with no running service is answered here with a stopped state (2) and
        // no service start. A running service gets status and stop requests as EventBus events
        // handled by its subscribers, while play, seek and other commands start the service with a
        // bundle. The cast state is read here, at send time, for play and seek. A failed start is
        // logged to Crashlytics with the command number and never thrown to the caller.
        if (playCommand == 4 && !serviceRunning) {
            Intent playStateIntent = new Intent("com.sellelor.SelleLor.Dev.player.PlayStateChanged");

            if (currentEpisode != null) {
                playStateIntent.putExtra("com.sellelor.SelleLor.Dev.player.Episode", currentEpisode);
            }

            playStateIntent.putExtra("com.sellelor.SelleLor.Dev.player.PlayStateChanged",
                    2);

            LocalBroadcastManager.getInstance(context).sendBroadcast(playStateIntent);
        } else if (playCommand == 4) {
            EventBus.getDefault().post(new PlayerStatusRequestEvent());
        } else if (playCommand == 2) {
            EventBus.getDefault().post(new CastStopRequestEvent());
        } else {
            try {
                Intent playerIntent = new Intent(context, PlayerService.class);
                Bundle bundle = new Bundle();

                bundle.putSerializable("argEpisodeExtra", episodeExtra);
                bundle.putInt("argPlayCommand", playCommand);

                // Only play and seek need the cast state, because only those branches of
                // PlayerHandler choose between ExoPlayer and the Cast client.
                if (playCommand == 1 || playCommand == 5) {
                    CastContext castContext = CastContext.getSharedInstance(context.getApplicationContext());
                    int castState = castContext.getCastState();
                    bundle.putInt("argCastState", castState);
                }

                playerIntent.putExtras(bundle);
                ContextCompat.startForegroundService(context, playerIntent);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log("start command: #" + playCommand);
                FirebaseCrashlytics.getInstance().log("service isRunning: " + serviceRunning);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Unlike sendPlayCommand this adds argEpisodeSeekPosition, in seconds, which the seek branch
     * of PlayerHandler requires, but no argCastState, so that value reads as 0 there and is not
     * CastState.CONNECTED.
     */
    public static void sendSeekCommand(Context context, int playCommand, Episode episodeExtra, int position) {
        Intent playerIntent = new Intent(context, PlayerService.class);
        Bundle bundle = new Bundle();

        bundle.putSerializable("argEpisodeExtra", episodeExtra);
        bundle.putInt("argPlayCommand", playCommand);
        bundle.putInt("argEpisodeSeekPosition", position);

        playerIntent.putExtras(bundle);
        ContextCompat.startForegroundService(context, playerIntent);
    }

    /**
     * Each ExoPlayer change is posted to playerHandler because the player may only be touched on
     * its own looper; ducking lowers the volume to 0.3 and a gain restores 1.0.
     */
    final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        private void resumePlayback() {
            exoPlayer.setPlayWhenReady(true);
        }

        private void pauseAudio() {
            exoPlayer.setPlayWhenReady(false);
        }

        private void restoreVolume() {
            exoPlayer.setVolume(1.0f);
        }

        private void duckVolume() {
            exoPlayer.setVolume(0.3f);
        }

        // A transient pause only clears playWhenReady and leaves playState at 1, which is what
        // lets a later gain see playing and resume. A permanent loss ends the service instead.
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    stopPlayback();
                    break;

                case AudioManager.AUDIOFOCUS_GAIN:
                    // Example: a call arrives while playing, so resumeOnFocus becomes true and the
                    // player pauses; when focus returns, playState is still 1 and playback
                    // resumes. The volume is restored on every gain, ducked or not.
                    if (playState == 1 && currentEpisode != null && resumeOnFocus) {
                        playerHandler.post(this::resumePlayback);
                    }
                    playerHandler.post(this::restoreVolume);
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    playerHandler.post(this::duckVolume);
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (playState == 1) {
                        resumeOnFocus = true;
                        playerHandler.post(this::pauseAudio);
                    }
                    break;
            }
        }
    };

    /**
     * Called first in onCreate so the service enters the foreground quickly after
     * startForegroundService; it shows only the app name until showNotification replaces it.
     */
    private void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    "player_channel01",
                    "Podcast Player",
                    NotificationManager.IMPORTANCE_LOW
            );
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(serviceChannel);
        }

        Notification notification = new NotificationCompat.Builder(this, "player_channel01")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setSilent(true)
                .setChannelId("player_channel01")
                .setCategory(Notification.CATEGORY_TRANSPORT)
                .build();

        // The same id is used by showNotification and its NotificationTarget, so later posts
        // replace this notification instead of adding a second one.
        startForeground(20680, notification);
    }

    /**
     * Runs on the player thread from the play branch of PlayerHandler. Tapping the notification
     * opens PlayerActivity with the episode, and FLAG_UPDATE_CURRENT replaces the extras of the
     * request code 0 intent on every call.
     */
    private void showNotification(Episode episode) {
        Context context = getApplicationContext();

        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("argEpisodeExtra", episode);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        RemoteViews remoteViewsNotification = new RemoteViews(getPackageName(), R.layout.remoteview_notification);
        remoteViewsNotification.setImageViewResource(R.id.remoteview_notification_icon, R.drawable.light_grey_rect);
        remoteViewsNotification.setTextViewText(R.id.remoteview_notification_headline, episode.getPodcastTitle());
        remoteViewsNotification.setTextViewText(R.id.remoteview_notification_short_message, episode.getTitle());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    "player_channel01",
                    "Podcast Player",
                    NotificationManager.IMPORTANCE_LOW
            );
            serviceChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(serviceChannel);
        }

        Notification notification = new NotificationCompat.Builder(this, "player_channel01")
                .setSmallIcon(R.drawable.ic_play_arrow_black_24dp)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setSilent(true)
                .setCustomBigContentView(remoteViewsNotification)
                .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
                .setCategory(Notification.CATEGORY_TRANSPORT)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.light_grey_rect))
                .setChannelId("player_channel01")
                .build();

        // The notification must be posted before the NotificationTarget exists, because the target
        // re-posts this notification under the same id once the artwork bitmap is ready.
        startForeground(20680, notification);

        NotificationTarget notificationTarget = new NotificationTarget(
                this,
                R.id.remoteview_notification_icon,
                remoteViewsNotification,
                notification,
                20680);

        // Glide must start from the main thread, so the load goes through mainHandler rather than
        // running on the player thread.
        mainHandler.post(() -> loadArtwork(episode, notificationTarget));
    }

    /**
     * Safe to call from any of the service's threads; stopSelf only requests the stop, and the
     * player is released later in onDestroy.
     */
    private void stopPlayback() {
        stopForeground(true);
        stopSelf();
        resumeOnFocus = false;
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    /**
     * The exception object itself is put into the intent as a serializable extra.
     */
    private void broadcastError(Exception e) {
        Intent intent = new Intent("com.sellelor.SelleLor.Dev.player.PlayerError");
        intent.putExtra("com.sellelor.SelleLor.Dev.player.PlayerError", e);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        startForegroundNotification();

        HandlerThread handlerThread = new HandlerThread("PlayerServiceHandler");
        handlerThread.start();

        playerHandler = new PlayerHandler(handlerThread.getLooper());
        // The no-argument Handler binds to the current thread's looper, and onCreate runs on the
        // main thread.
        mainHandler = new Handler();
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        // Making the player thread ExoPlayer's application looper means every player call and
        // listener callback belongs to that thread.
        exoPlayer = new ExoPlayer.Builder(this)
                .setLooper(playerHandler.getLooper())
                .build();

        exoPlayer.addListener(playerListener);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        castHandler = new CastHandler(Looper.getMainLooper());

        // Registration lets the status and stop events posted by sendPlayCommand reach this
        // instance.
        EventBus.getDefault().register(this);

        serviceRunning = true;
    }

    /**
     * Events are unregistered first so no request reaches a dying instance. The release is queued
     * before quitSafely so it still runs. The seekbar thread is quit only when it is a
     * SeekbarHandler, because a CastSeekbarHandler runs on the main looper, which must never be
     * quit.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        serviceRunning = false;
        playerHandler.post(this::releasePlayer);
        // The player and seekbar threads end once what is queued on them (the release) has run.
        playerHandler.getLooper().quitSafely();
        if (seekbarHandler instanceof SeekbarHandler) {
            seekbarHandler.getLooper().quitSafely();
        }
        playState = 2;
        broadcastPlayState(2);
    }

    /**
     * Goes through the same EventBus stop path as an explicit stop, ending any cast session as
     * well.
     */
    @Override
    public void onLowMemory() {
        sendPlayCommand(this, 2, null);
    }

    /**
     * Runs on the main thread. It reports the saved position rather than the live one, for example
     * 125400 ms sent as 125, and needs currentEpisode set. An instance that is not playing or
     * buffering stops again after answering.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayerStatusRequestEvent event) {
        broadcastPlayState(playState);
        broadcastSeekbar((int) (getSavedPosition() / 1000), currentEpisode.getDuration());
        if (playState != 1 && playState != 3) {
            stopPlayback();
        }
    }

    /**
     * Every command becomes a message on the player thread, so commands run one at a time in
     * arrival order. A sticky restart delivers a null intent, and then nothing is queued.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Message msg = playerHandler.obtainMessage();
            msg.setData(intent.getExtras());
            playerHandler.sendMessage(msg);
        }
        return START_STICKY;
    }

    /**
     * Swiping the app away ends playback; any exception from stopping is ignored.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        try {
            stopPlayback();
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Message 10 falls into the default branch of CastHandler, which saves the Cast position and
     * stops the remote player before this service stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CastStopRequestEvent event) {
        if (CastContext.getSharedInstance(getApplicationContext()).getCastState() == CastState.CONNECTED) {
            castHandler.sendEmptyMessage(10);
        }
        stopPlayback();
    }

    /**
     * Runs every command from onStartCommand on the background thread that owns ExoPlayer.
     */
    private final class PlayerHandler extends Handler {

        public PlayerHandler(Looper looper) {
            super(looper);
        }

        /**
         * The order of checks matters: the episode is resolved, then commands for another episode
         * are filtered, repeats are answered, and only then does play or seek do any work.
         */
        @Override
        public synchronized void handleMessage(Message msg) {
            Bundle data = msg.getData();
            int playCommand = data.getInt("argPlayCommand");
            int castState = data.getInt("argCastState");
            Episode episodeExtra = (Episode) data.getSerializable("argEpisodeExtra");

            if (exoPlayer == null) {
                broadcastError(new Exception("Service onCreate not called?"));
                stopPlayback();
                return;
            }

            // The first command after the process starts adopts its episode as the current one.
            if (currentEpisode == null) {
                currentEpisode = episodeExtra;
            }

            if (currentEpisode != null && episodeExtra == null) {
                // a command without an episode applies to the current one
                episodeExtra = currentEpisode;
            }

            // A missing episode or an empty media URL ends the service with the generic playback
            // error.
            if (currentEpisode == null
                    || episodeExtra == null
                    || TextUtils.isEmpty(currentEpisode.getMediaUrl())) {
                broadcastError(new Exception(getString(R.string.playback_error)));
                stopPlayback();
                return;
            }

            // Only a play command may switch episodes, and the old media is stopped first; any
            // other command for a different episode just broadcasts 6 and is ignored.
            if (!currentEpisode.getEpisodeGuid().equals(episodeExtra.getEpisodeGuid())) {
                if (playCommand != 1) {
                    broadcastPlayState(6);
                    return;
                }
                currentEpisode = episodeExtra;
                exoPlayer.stop();
            } else {
                // Command and state numbers overlap on purpose: play (1) while playing (1) only
                // rebroadcasts the state, but play while buffering (3) loads the episode again.
                if (currentEpisode.getEpisodeGuid().equals(episodeExtra.getEpisodeGuid())
                        && playCommand == playState) {
                    broadcastPlayState(playState);
                    return;
                }
            }

            if (playCommand == 1) {
                // play command
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    broadcastPlayState(7);
                    stopPlayback();
                    return;
                }

                if (!requestAudioFocus()) {
                    stopPlayback();
                    return;
                }

                // Buffering is broadcast before loading, so the UI reacts even if the load later
                // fails.
                playState = 3;
                currentEpisode = episodeExtra;
                broadcastPlayState(3);

                Uri uri = null;

                try {
                    uri = Uri.parse(currentEpisode.getMediaUrl()).buildUpon().build();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Relative URIs cannot be streamed and are reported as a playback error, which
                // stops the service as the other errors do.
                if (uri == null || !uri.isAbsolute()) {
                    broadcastError(new Exception(getString(R.string.playback_error)));
                    stopPlayback();
                    return;
                }

                // The query has no filter, so every download is scanned, and the loop keeps going,
                // so the last row whose remote URL equals the media URL provides the local URI.
                Cursor downloadCursor = null;

                try {
                    downloadCursor = downloadManager.query(new DownloadManager.Query());
                } catch (Exception e) {
                    // no downloads available; stream instead
                }

                // prefer a downloaded copy of the episode over streaming
                while (downloadCursor != null && downloadCursor.moveToNext()) {
                    String remoteUrl = downloadCursor.getString(downloadCursor.getColumnIndex(DownloadManager.COLUMN_URI));
                    String localUri = downloadCursor.getString(downloadCursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

                    if (episodeExtra.getMediaUrl().equals(remoteUrl)) {
                        ListenerEventLogger.logListenerEvent(PlayerService.this, "tap_player_play_downloaded_episode");
                        uri = Uri.parse(localUri);
                    }
                }

                if (downloadCursor != null) {
                    downloadCursor.close();
                }

                // Casting always loads the episode's remote media URL, not the downloaded file,
                // and no episode notification is shown in that case.
                if (castState == CastState.CONNECTED) {
                    castHandler.sendEmptyMessage(11);
                } else {
                    MediaMetadata mediaMetadata = new MediaMetadata.Builder()
                            .setArtist(episodeExtra.getPodcastTitle())
                            .setTitle(episodeExtra.getTitle())
                            .setDescription(episodeExtra.getDescription())
                            .setArtworkUri(Uri.parse(NetworkUtils.getArtworkUrl(episodeExtra)))
                            .build();
                    MediaItem mediaItem = new MediaItem.Builder()
                            .setMediaMetadata(mediaMetadata)
                            .setUri(uri)
                            .build();

                    // The saved position is applied before prepare, so playback begins where it
                    // last left off, in milliseconds.
                    exoPlayer.setMediaItem(mediaItem);
                    long startPos = getSavedPosition();
                    exoPlayer.seekTo(startPos);
                    exoPlayer.prepare();
                    exoPlayer.setPlayWhenReady(true);

                    // One seekbar thread per service: a later play reuses it, and onDestroy ends it.
                    if (!(seekbarHandler instanceof SeekbarHandler)) {
                        HandlerThread seekbarThread = new HandlerThread("SeekbarHandler");
                        seekbarThread.start();
                        seekbarHandler = new SeekbarHandler(seekbarThread.getLooper());
                    }
                    // The first progress tick comes one second after the play starts;
                    // SeekbarHandler then keeps rescheduling itself.
                    seekbarHandler.sendEmptyMessageDelayed(0, 1000L);

                    showNotification(currentEpisode);
                }
            } else if (playCommand == 5) {
                // seek command
                if (data.containsKey("argEpisodeSeekPosition")) {
                    ListenerEventLogger.logListenerEvent(PlayerService.this, "tap_player_seek");

                    int seekTo = data.getInt("argEpisodeSeekPosition");
                    if (castState == CastState.CONNECTED) {
                        Message castMsg = new Message();
                        castMsg.what = 12;
                        castMsg.arg1 = seekTo;
                        castHandler.sendMessage(castMsg);
                    } else {
                        exoPlayer.seekTo(seekTo * 1000L);
                        // The new position is saved at once, so a status request, which reads the
                        // saved value, reports it even while paused.
                        savePlayerPosition();
                    }

                    // A seek sent while nothing is playing saves the position and then ends the
                    // service it started.
                    if (playState != 1 && playState != 3) {
                        stopPlayback();
                    }
                }
            }
        }
    }

    // messages: 11 load, 12 seek, anything else stops casting
    final class CastHandler extends Handler {
        /**
         * Runs on the main looper: 11 loads the current episode on the Cast session, 12 seeks, and
         * any other value saves the Cast position and stops the remote player.
         */
        CastHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 11:
                        ListenerEventLogger.logListenerEvent(PlayerService.this, "tap_chromecast_play");
                        final com.google.android.gms.cast.MediaMetadata mediaMetadata = new com.google.android.gms.cast.MediaMetadata(com.google.android.gms.cast.MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
                        mediaMetadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_TITLE, currentEpisode.getTitle());
                        mediaMetadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_ARTIST, currentEpisode.getPodcastTitle());
                        mediaMetadata.addImage(new WebImage(Uri.parse(NetworkUtils.getArtworkUrl(currentEpisode))));

                        // The duration is converted from seconds to milliseconds, and the content
                        // type is always audio/mp3 whatever the URL points to.
                        final MediaInfo mediaInfo = new MediaInfo.Builder(currentEpisode.getMediaUrl())
                                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                                .setContentType("audio/mp3")
                                .setMetadata(mediaMetadata)
                                .setStreamDuration(currentEpisode.getDuration() * 1000L)
                                .build();

                        try {
                            // A missing session makes this chain throw, which the catch below
                            // turns into a player error and a stopped service.
                            remoteClient = CastContext.getSharedInstance(getApplicationContext()).getSessionManager().getCurrentCastSession().getRemoteMediaClient();
                            long startPos = getSavedPosition();
                            remoteClient.load(mediaInfo, true, startPos);

                            // The field is replaced by a main-looper handler, which onDestroy
                            // leaves running because it is not a SeekbarHandler.
                            seekbarHandler = new CastSeekbarHandler(getMainLooper());
                            seekbarHandler.sendEmptyMessageDelayed(0, 1000L);
                            // Playing is reported as soon as the load is requested; the Cast path
                            // never sets buffering.
                            playState = 1;
                            broadcastPlayState(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed load or a missing session ends the play like a player error.
                            broadcastError(e);
                            stopPlayback();
                        }
                        break;

                    case 12:
                        ListenerEventLogger.logListenerEvent(PlayerService.this, "tap_chromecast_seek");
                        int seekTo = msg.arg1;
                        remoteClient.seek(seekTo * 1000L);
                        break;

                    // The position is saved before the remote stop so that the next play on either
                    // player resumes from it; the new stopped state is not broadcast here.
                    default:
                        ListenerEventLogger.logListenerEvent(PlayerService.this, "tap_chromecast_stop");
                        if (remoteClient != null) {
                            saveCastPosition();
                            remoteClient.stop();
                        }
                        playState = 2;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ticks arrive on the seekbar thread but are forwarded to the player thread, and each tick
     * schedules the next one only while playing or buffering, so the loop stops by itself when
     * playback stops.
     */
    private final class SeekbarHandler extends Handler {
        public SeekbarHandler(Looper looper) {
            super(looper);
        }

        private void reportProgress() {
            if (playState == 1 || playState == 3) {
                // Milliseconds are cut to whole seconds; for example 61500 is sent as 61.
                int position = (int) (exoPlayer.getCurrentPosition() / 1000);
                broadcastSeekbar(position, currentEpisode.getDuration());
                // Reschedules through the field, which is this handler unless a Cast load has
                // replaced it, in which case the local loop ends.
                seekbarHandler.sendEmptyMessageDelayed(0, 1000L);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // the player may only be read on its own looper
            playerHandler.post(this::reportProgress);
        }
    }

    /**
     * Polls the Cast client once a second on the main looper and keeps going only while playState
     * is 1, the only active state the Cast path sets.
     */
    private final class CastSeekbarHandler extends Handler {
        public CastSeekbarHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            if (playState == 1) {
                // The approximate stream position is in milliseconds and is cut to whole seconds
                // for the broadcast.
                int position = (int) (remoteClient.getApproximateStreamPosition() / 1000);
                broadcastSeekbar(position, currentEpisode.getDuration());
                seekbarHandler.sendEmptyMessageDelayed(0, 1000L);
            }

        }
    }

}
