/*
 * Shows one episode's player screen and drives playback by sending numbered commands to
 * PlayerService rather than playing audio itself. PlayerService reports back through local
 * broadcasts, which playerReceiver turns into the play/pause icon, spinner and seek bar position.
 * Seek bar changes in turn update the elapsed-time label, mark the episode played and send seek
 * commands. refreshEpisode loads the server's like, played and comment state and runs again after
 * each like toggle. onStart registers the receiver and the Cast listener and, after a short delay,
 * sends the initial play command; onStop undoes the registrations.
 */
package com.sellelor.SelleLor.Dev.ui.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.mediarouter.app.MediaRouteButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sellelor.SelleLor.Dev.R;
import com.sellelor.SelleLor.Dev.network.RestBridge;
import com.sellelor.SelleLor.Dev.network.objects.BlankRequest;
import com.sellelor.SelleLor.Dev.network.objects.Episode;
import com.sellelor.SelleLor.Dev.network.objects.SingleEpisodeRequest;
import com.sellelor.SelleLor.Dev.network.objects.UserEpisode;
import com.sellelor.SelleLor.Dev.service.PlayerService;
import com.sellelor.SelleLor.Dev.service.SleepTimerIntentService;
import com.sellelor.SelleLor.Dev.ui.custom.CircularProgressView;

import app.analytics.ListenerEventLogger;
import callback.EmptyCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Locale;

/**
 * Must be built through newInstance, because onCreate reads the episode and start flag from the
 * arguments without a null check, and onClick writes back into them.
 */
public class PlayerFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, SessionManagerListener<Session> {

    /**
     * Argument keys: newInstance writes both, onCreate reads them back.
     */
    private static final String ARG_EPISODE_EXTRA = "argEpisodeExtra";
    private static final String ARG_START_PLAYING = "argStartPlaying";

    /**
     * Implemented by the hosting activity, which onAttach casts to; the info, playlist and comment
     * taps are handed to it instead of navigating from here.
     */
    public interface PlayerHost {
        void showInfo(Episode episode);

        void addToPlaylist(Episode episode);

        void openComments(String episodeGuid);
    }

    private PlayerHost host;

    private CircularProgressView progressView;

    private ImageView playButtonIcon;
    private SeekBar seekBar;
    private TextView commentCountView;
    private TextView currentTimeView;
    private ImageView likeIcon;
    private View likeButton;
    private ImageView sleepTimerIcon;

    /**
     * Starts as the argument copy and is replaced by the server's copy on each successful refresh;
     * every later command, request and share uses the current one.
     */
    private Episode episode;
    /**
     * When true, the delayed start in onStart sends command 1 and logs a play tap; otherwise it
     * sends command 4.
     */
    private boolean startPlaying;

    /**
     * Server state from refreshEpisode. isLiked picks removeFavorite or addFavorite on a like tap,
     * and isPlayed keeps onProgressChanged from reporting the episode played when it already is.
     */
    private boolean isLiked;
    private boolean isPlayed;

    private RestBridge restBridge;

    /**
     * Stays null if CastContext could not be obtained; onStart and onStop then skip the session
     * listener.
     */
    private SessionManager sessionManager;

    /**
     * Registered in onStart and unregistered in onStop, so it only touches the screen while
     * started; isAdded still guards a broadcast delivered after detach.
     */
    private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null || !isAdded()) {
                return;
            }

            // Each handled state sets both an icon and a tag: tag 2 goes with the pause icon, tag
            // 1 with the play icon, and onClick reads the tag to pick its command. Only state 1
            // turns the elapsed time red, only state 3 runs the spinner, and state 7 also shows
            // the not-on-wifi snackbar; other values change nothing.
            if (intent.getAction().equals("com.sellelor.SelleLor.Dev.player.PlayStateChanged")) {
                int playerState = intent.getIntExtra("com.sellelor.SelleLor.Dev.player.PlayStateChanged", -1);
                if (playButtonIcon != null) {
                    switch (playerState) {
                        case 1:
                            progressView.stop();
                            playButtonIcon.setTag(2);
                            playButtonIcon.setImageResource(R.drawable.ic_pause_black_24dp);
                            currentTimeView.setTextColor(getResources().getColor(R.color.red));
                            break;
                        case 3:
                            progressView.start();
                            playButtonIcon.setTag(2);
                            playButtonIcon.setImageResource(R.drawable.ic_pause_black_24dp);
                            currentTimeView.setTextColor(getResources().getColor(R.color.secondaryText));
                            break;
                        case 2:
                        case 6:
                            progressView.stop();
                            playButtonIcon.setTag(1);
                            playButtonIcon.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                            currentTimeView.setTextColor(getResources().getColor(R.color.secondaryText));
                            break;
                        case 7:
                            progressView.stop();
                            playButtonIcon.setTag(1);
                            playButtonIcon.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                            currentTimeView.setTextColor(getResources().getColor(R.color.secondaryText));
                            Snackbar.make(getView(), getString(R.string.not_on_wifi), Snackbar.LENGTH_LONG).show();
                            break;
                    }
                }
            } else if (intent.getAction().equals("com.sellelor.SelleLor.Dev.player.SeekbarChanged")) {
                // Position updates for any episode other than the one shown are dropped by
                // comparing guids.
                Episode episode = (Episode) intent.getSerializableExtra("com.sellelor.SelleLor.Dev.player.Episode");
                String episodeGuid = episode.getEpisodeGuid();
                if (episodeGuid == null || PlayerFragment.this.episode == null
                        || !episodeGuid.equals(PlayerFragment.this.episode.getEpisodeGuid())) {
                    return;
                }

                if (seekBar == null) {
                    return;
                }

                int current = intent.getIntExtra("com.sellelor.SelleLor.Dev.player.SeekbarCurrent", 0);
                int duration = intent.getIntExtra("com.sellelor.SelleLor.Dev.player.SeekbarTotal", 0);

                // The max is applied before the progress because setProgress clamps to the current
                // max: progress 900 against a stale max of 600 would be held at 600.
                if (seekBar.getMax() != duration) {
                    seekBar.setMax(duration);
                }

                // setProgress calls onProgressChanged with fromUser false, which updates the time
                // label and may mark the episode played.
                seekBar.setProgress(current);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // If the activity is not a PlayerHost, the cast throws; the exception is only printed
            // and host stays null for the info, playlist and comment taps.
            host = (PlayerHost) getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fragment_player_play) {
            ListenerEventLogger.logListenerEvent(getContext(), "tap_player_play");
            // setTag(1) and setTag(2) autobox through Integer.valueOf, which returns cached
            // instances for small values, so this reference comparison matches the receiver's
            // tags. Until a state broadcast sets an Integer tag, neither branch matches and the
            // tap only logs.
            if (playButtonIcon.getTag() == Integer.valueOf(1)) {
                PlayerService.sendPlayCommand(getContext(), 1, episode);
            } else if (playButtonIcon.getTag() == Integer.valueOf(2)) {
                // Clearing startPlaying means a later onStart sends command 4 instead of command
                // 1, so coming back to the screen does not restart playback the user stopped. The
                // arguments keep it for a screen restored after a recreation.
                startPlaying = false;
                getArguments().putBoolean(ARG_START_PLAYING, false);
                PlayerService.sendPlayCommand(getContext(), 2, episode);
            }
        } else if (id == R.id.fragment_player_forward) {
            ListenerEventLogger.logListenerEvent(getContext(), "tap_player_fast_forward");
            // Progress counts seconds (onProgressChanged shows it as minutes and seconds), so this
            // seeks 60 seconds ahead, e.g. 125 becomes 185.
            int addSeekSecs = seekBar.getProgress() + 60;
            PlayerService.sendSeekCommand(getContext(), 5, episode, addSeekSecs);
        } else if (id == R.id.fragment_player_rewind) {
            ListenerEventLogger.logListenerEvent(getContext(), "tap_player_rewind");
            // No bounds are applied here: at progress 30 the command carries -30.
            int subSeekSecs = seekBar.getProgress() - 60;
            PlayerService.sendSeekCommand(getContext(), 5, episode, subSeekSecs);
        } else if (id == R.id.fragment_player_playlist_add) {
            ListenerEventLogger.logListenerEvent(getContext(), "tap_player_add_to_playlist");
            host.addToPlaylist(episode);
        } else if (id == R.id.fragment_player_like) {
            ListenerEventLogger.logListenerEvent(getContext(), "tap_player_like");
            // The like control is greyed out and disabled until refreshEpisode succeeds. Only a
            // successful refresh makes it clickable again and sets the icon from the server's like
            // state; a failed like or unlike request gives it back unchanged.
            likeIcon.setColorFilter(Color.GRAY);
            likeButton.setClickable(false);

            if (isLiked) {
                // Retrofit calls onResponse for any HTTP reply, error codes included, so the
                // refresh runs whenever the server answered and its result decides the icon.
                restBridge.removeFavorite(episode.getEpisodeGuid()).enqueue(new Callback<BlankRequest>() {
                    @Override
                    public void onResponse(@NonNull Call<BlankRequest> call, @NonNull Response<BlankRequest> response) {
                        refreshEpisode();
                    }

                    @Override
                    public void onFailure(@NonNull Call<BlankRequest> call, @NonNull Throwable t) {
                        // Nothing changed on the server, so the control is given back as it was
                        // (the view's resources, as the fragment may be gone by now).
                        likeIcon.setColorFilter(likeIcon.getResources().getColor(R.color.white));
                        likeButton.setClickable(true);
                    }
                });
            } else {
                restBridge.addFavorite(episode.getEpisodeGuid()).enqueue(new Callback<BlankRequest>() {
                    @Override
                    public void onResponse(@NonNull Call<BlankRequest> call, @NonNull Response<BlankRequest> response) {
                        refreshEpisode();
                    }

                    @Override
                    public void onFailure(@NonNull Call<BlankRequest> call, @NonNull Throwable t) {
                        // Nothing changed on the server, so the control is given back as it was
                        // (the view's resources, as the fragment may be gone by now).
                        likeIcon.setColorFilter(likeIcon.getResources().getColor(R.color.white));
                        likeButton.setClickable(true);
                    }
                });
            }
        } else if (id == R.id.fragment_player_back) {
            getActivity().onBackPressed();
        } else if (id == R.id.fragment_player_info) {
            ListenerEventLogger.logListenerEvent(getContext(), "tap_player_info");
            host.showInfo(episode);
        } else if (id == R.id.fragment_player_comment) {
            ListenerEventLogger.logListenerEvent(getContext(), "tap_player_open_comments");
            host.openComments(episode.getEpisodeGuid());
        } else if (id == R.id.fragment_player_sleep_timer) {
            // The alarm-off icon marks an active timer, so a tap cancels it and restores the
            // snooze icon; otherwise the minute picker opens.
            if (SleepTimerIntentService.isSleepTimerActive()) {
                SleepTimerIntentService.cancelSleepTimer(getContext());
                sleepTimerIcon.setImageResource(R.drawable.ic_snooze_black_24dp);
            } else {
                showSleepTimerDialog();
            }
        } else if (id == R.id.fragment_player_share) {
            ListenerEventLogger.logListenerEvent(getContext(), "tap_player_share");
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text, episode.getTitle(), episode.getPermalinkUrl()));
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(sendIntent, getString(R.string.how_to_send)));
        }
    }

    /**
     * The only place the arguments are set; the episode and start flag travel in them so onCreate
     * can restore both after a recreation.
     */
    public static PlayerFragment newInstance(Episode episode, boolean startPlaying) {
        PlayerFragment fragment = new PlayerFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_EPISODE_EXTRA, episode);
        args.putBoolean(ARG_START_PLAYING, startPlaying);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        episode = (Episode) getArguments().getSerializable(ARG_EPISODE_EXTRA);
        startPlaying = getArguments().getBoolean(ARG_START_PLAYING, false);

        restBridge = RestBridge.getInstance(getContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);

        // Falls back to the large image when the XL URL is null or empty.
        String imageUrl = !TextUtils.isEmpty(episode.getXlImageUrl()) ? episode.getXlImageUrl() : episode.getLargeImageUrl();

        ImageView podcastImage = view.findViewById(R.id.fragment_player_image);
        Glide.with(getContext()).load(imageUrl)
                .apply(new RequestOptions().transforms(new CenterCrop()).placeholder(R.drawable.light_grey_rect))
                .transition(DrawableTransitionOptions.withCrossFade()).into(podcastImage);

        progressView = view.findViewById(R.id.fragment_player_circular_progress);
        playButtonIcon = view.findViewById(R.id.fragment_player_play_icon);
        view.findViewById(R.id.fragment_player_play).setOnClickListener(this);

        likeButton = view.findViewById(R.id.fragment_player_like);
        likeButton.setOnClickListener(this);
        likeIcon = view.findViewById(R.id.fragment_player_like_image);
        // Only greyed here: setOnClickListener left the button clickable, so a tap before the
        // first refresh finishes sends addFavorite because isLiked is still false.
        likeIcon.setColorFilter(Color.GRAY);

        TextView episodeTitle = view.findViewById(R.id.fragment_player_title);
        episodeTitle.setText(episode.getTitle());

        TextView podcastInfo = view.findViewById(R.id.fragment_player_subinfo);
        podcastInfo.setText(getString(R.string.podcast_by_artist, episode.getPodcastTitle(), episode.getProfile().getProfileName()));

        view.findViewById(R.id.fragment_player_comment).setOnClickListener(this);
        commentCountView = view.findViewById(R.id.fragment_player_comment_count);
        commentCountView.setText(String.valueOf(episode.getCommentCount()));

        seekBar = view.findViewById(R.id.fragment_player_seekbar);
        seekBar.setOnSeekBarChangeListener(this);

        view.findViewById(R.id.fragment_player_info).setOnClickListener(this);

        view.findViewById(R.id.fragment_player_playlist_add).setOnClickListener(this);

        currentTimeView = view.findViewById(R.id.fragment_play_current_time);
        currentTimeView.setText(R.string.start_playtime);
        // Total length split into minutes and zero-padded seconds for R.string.time, e.g. a
        // duration of 3725 gives 62 and 05.
        String seconds = String.format(Locale.US, "%02d", episode.getDuration() % 60);
        TextView totalPlayTimeTextView = view.findViewById(R.id.fragment_play_total_time);
        totalPlayTimeTextView.setText(getString(R.string.time, String.valueOf(episode.getDuration() / 60), seconds));

        view.findViewById(R.id.fragment_player_rewind).setOnClickListener(this);
        view.findViewById(R.id.fragment_player_forward).setOnClickListener(this);
        view.findViewById(R.id.fragment_player_back).setOnClickListener(this);

        sleepTimerIcon = view.findViewById(R.id.fragment_player_sleep_timer_icon);
        view.findViewById(R.id.fragment_player_sleep_timer).setOnClickListener(this);

        // The timer state comes from a static call on SleepTimerIntentService; it is read here and
        // again in onResume.
        if (SleepTimerIntentService.isSleepTimerActive()) {
            sleepTimerIcon.setImageResource(R.drawable.ic_alarm_off_black_24dp);
        } else {
            sleepTimerIcon.setImageResource(R.drawable.ic_snooze_black_24dp);
        }

        // If getSharedInstance throws, the exception is swallowed and sessionManager stays null.
        try {
            sessionManager = CastContext.getSharedInstance(getContext()).getSessionManager();
        } catch (Exception e) {

        }

        view.findViewById(R.id.fragment_player_share).setOnClickListener(this);
        MediaRouteButton mediaRouteButton = view.findViewById(R.id.fragment_player_cast);
        CastButtonFactory.setUpMediaRouteButton(getActivity(), mediaRouteButton);

        // Fills in the server's like, played and comment state and makes the like control usable.
        refreshEpisode();

        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // Marks the episode as played once a minute of playback has passed
            if (!isPlayed && !fromUser && progress >= 60) {
                // Set before the request so later updates do not repeat it; fromUser excludes
                // drags, so only positions reported by the service count.
                isPlayed = true;
                restBridge.markEpisodePlayed(episode.getEpisodeGuid()).enqueue(new EmptyCallback<>());
            }
            // Same minutes-and-seconds split as the total time, e.g. 75 gives 1 and 15. getString
            // throws when the fragment is not attached, which the catch absorbs.
            String seconds = String.format(Locale.US, "%02d", progress % 60);
            currentTimeView.setText(getString(R.string.time, String.valueOf(progress / 60), seconds));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks only when the drag ends; during the drag onProgressChanged just moves the time
        // label.
        PlayerService.sendSeekCommand(getContext(), 5, episode, seekBar.getProgress());
    }

    @Override
    public void onSessionStarting(Session session) {
    }

    @Override
    public void onSessionStarted(Session session, String sessionId) {
        // Starting and ending a Cast session both send command 2, the same command onClick sends
        // while the pause icon is shown.
        PlayerService.sendPlayCommand(getContext(), 2, episode);
    }

    @Override
    public void onSessionStartFailed(Session session, int i) {
    }

    @Override
    public void onSessionEnding(Session session) {
    }

    @Override
    public void onSessionEnded(Session session, int error) {
        PlayerService.sendPlayCommand(getContext(), 2, episode);
    }

    @Override
    public void onSessionResuming(Session session, String s) {

    }

    @Override
    public void onSessionResumed(Session session, boolean wasSuspended) {

    }

    @Override
    public void onSessionResumeFailed(Session session, int i) {

    }

    @Override
    public void onSessionSuspended(Session session, int i) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Null before onCreateView. The timer may have run out while the screen was hidden, so the
        // icon is read again here.
        if (sleepTimerIcon != null) {
            if (SleepTimerIntentService.isSleepTimerActive()) {
                sleepTimerIcon.setImageResource(R.drawable.ic_alarm_off_black_24dp);
            } else {
                sleepTimerIcon.setImageResource(R.drawable.ic_snooze_black_24dp);
            }
        }
    }

    private void startPlayback(final Context context) {
        // Runs 250 ms after onStart, by which time the fragment may have been removed.
        if (!isAdded() || isDetached()) {
            return;
        }
        if (startPlaying) {
            PlayerService.sendPlayCommand(context, 1, episode);
            ListenerEventLogger.logListenerEvent(getContext(), "tap_player_play");
        } else {
            PlayerService.sendPlayCommand(context, 4, episode);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The application context is captured by the delayed start below. If there is no context,
        // Crashlytics gets a report and none of the registrations happen.
        final Context context = getContext() != null ? getContext().getApplicationContext() : null;
        if (context == null) {
            FirebaseCrashlytics.getInstance().log("onStart player fragment");
            FirebaseCrashlytics.getInstance().recordException(new Exception("context is null?"));
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sellelor.SelleLor.Dev.player.PlayStateChanged");
        filter.addAction("com.sellelor.SelleLor.Dev.player.PlayerError");
        filter.addAction("com.sellelor.SelleLor.Dev.player.SeekbarChanged");
        LocalBroadcastManager.getInstance(context).registerReceiver(playerReceiver, filter);

        // The delay runs on the view's handler and startPlayback rechecks attachment when it
        // fires. onStart runs each time the screen comes back, so the start command is sent again
        // each time.
        requireView().postDelayed(() -> startPlayback(context), 250);
        if (sessionManager != null) {
            sessionManager.addSessionManagerListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // LocalBroadcastManager keys its instance on the application context, so this reaches the
        // same instance onStart registered with.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(playerReceiver);
        if (sessionManager != null) {
            sessionManager.removeSessionManagerListener(this);
        }
    }

    private void showSleepTimerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.sleep_timer);

        // The fragment view is passed only for layout params; attachToRoot false keeps the dialog
        // layout out of it.
        View dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sleep_timer, (ViewGroup) getView(), false);
        final NumberPicker picker = dialogLayout.findViewById(R.id.dialog_sleep_timer_number_picker);
        // Choices are 1 to 60 minutes, and wrapping lets the wheel go from 60 straight to 1.
        picker.setMinValue(1);
        picker.setMaxValue(60);
        picker.setWrapSelectorWheel(true);
        builder.setView(dialogLayout);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Minutes to milliseconds as a long, e.g. 15 gives 900000.
                long sleepTimerTime = picker.getValue() * DateUtils.MINUTE_IN_MILLIS;
                SleepTimerIntentService.scheduleSleepTimer(getContext(), episode, sleepTimerTime);
                sleepTimerIcon.setImageResource(R.drawable.ic_alarm_off_black_24dp);
                ListenerEventLogger.logListenerEvent(getContext(), "tap_player_set_sleep_timer");
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /**
     * Called from onCreateView and after each like or unlike reply. It is the only place isLiked
     * and the episode are set from the server and the only place the like control is enabled.
     */
    private void refreshEpisode() {
        restBridge.getEpisode(episode.getEpisodeGuid()).enqueue(new Callback<SingleEpisodeRequest>() {
            @Override
            public void onResponse(@NonNull Call<SingleEpisodeRequest> call, @NonNull Response<SingleEpisodeRequest> response) {
                try {
                    SingleEpisodeRequest episodeRequest = response.body();
                    // The body, the HTTP status and the RestBridge check must all pass; otherwise
                    // nothing changes and the like control keeps its current state.
                    if (episodeRequest != null && response.isSuccessful() && restBridge.checkResponse(episodeRequest)) {
                        UserEpisode userEpisode = episodeRequest.getUserEpisode();
                        isLiked = userEpisode.getIsLiked();
                        isPlayed = userEpisode.getIsPlayed();
                        episode = episodeRequest.getEpisode();
                        commentCountView.setText(String.valueOf(episode.getCommentCount()));
                        if (isLiked) {
                            likeIcon.setImageResource(R.drawable.ic_favorite_black_24dp);
                        } else {
                            likeIcon.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                        }
                        likeIcon.setColorFilter(getResources().getColor(R.color.white));
                        likeButton.setClickable(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<SingleEpisodeRequest> call, @NonNull Throwable t) {

            }
        });
    }
}
